/*
 * Produces one identifier string for the device by trying, in order, the telephony device ID (only
 * with phone-state permission), the MAC address read from the wlan0 or eth0 sysfs file, the
 * Android ID, and finally a random UUID kept in an INSTALLATION file in the app's files directory.
 * getUniqueId takes the first non-null, non-empty result and caches it in a static field for the
 * life of the process, so later calls skip every lookup.
 */
package com.jk.eastlending.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

public class DeviceUtils {
	/**
	 * Volatile so the unlocked first check in getUniqueId sees a value fully published by the
	 * thread that set it inside the lock.
	 */
	private static volatile String cachedUniqueId;

	public static String getUniqueId(Context context) {
		if(null==cachedUniqueId) {
			synchronized (DeviceUtils.class) {
				// Checked again under the lock so two threads racing past the outer check don't
				// both run the lookups; the later one falls through and returns the cached value.
				if(cachedUniqueId==null) {
					String id=getImei(context);
					if (id != null && !id.isEmpty()) {
						cachedUniqueId=id;
						LogUtils.logDebugDefault("uId get, it is "+id);
						return id;
					}

					id=getMacAddress();
					if (id != null && !id.isEmpty()) {
						cachedUniqueId=id;
						LogUtils.logDebugDefault("uId get, it is "+id);
						return id;
					}

					id= getAndroidId(context);
					if (id != null && !id.isEmpty()) {
						cachedUniqueId=id;
						LogUtils.logDebugDefault("uId get, it is "+id);
						return id;
					}

					// Last resort, taken without an emptiness check; any failure here surfaces as
					// the RuntimeException thrown by getInstallationId.
					id=getInstallationId(context);
					cachedUniqueId=id;
					LogUtils.logDebugDefault("uId get, it is "+id);

					return id;
				}
			}
		}

		return cachedUniqueId;
	}

	public static String getImei(Context context) {
		TelephonyManager mTelephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Without the permission the result is null, which getUniqueId treats like an empty ID and
		// moves on to the MAC address.
		if (CommonUtils.checkPermissionGranted(context,"android.permission.READ_PHONE_STATE")) { //检查权限
			return mTelephony.getDeviceId();
		}else {
			return null;
		}
	}

	public static String getMacAddress() {
		String macAddress = null;

		try {
			FileReader fstream = null;

			try {
				fstream = new FileReader("/sys/class/net/wlan0/address");
			} catch (FileNotFoundException e) {
				// If wlan0 has no address file, eth0 is tried; if that is missing too, its
				// FileNotFoundException reaches the outer catch and the method returns null.
				fstream = new FileReader("/sys/class/net/eth0/address");
			}

			BufferedReader in = null;

			try {
				if (fstream != null) {
					in = new BufferedReader(fstream, 1024);
					macAddress = in.readLine();
					// readLine gives null on an empty file; the NullPointerException from trim is
					// caught by the outer catch, leaving macAddress null.
					macAddress=macAddress.trim();
				}
			} catch (IOException e) {
				return null;
			} finally {
				if (fstream != null) {
					try {
						fstream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return macAddress;
	}

	public static String getAndroidId(Context context) {
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

		// Mapping that one value to null makes getUniqueId fall through to the installation file.
		if ("9774d56d682e549c".equals(androidId)) {//该固定值不作为设备标识
			androidId = null;
		}

		return androidId;
	}

	/**
	 * Synchronized on the class, the same lock getUniqueId holds, so two callers can't both find
	 * the file absent and each write a different UUID.
	 */
	public synchronized static String getInstallationId(Context context) {
		File installationFile = new File(context.getFilesDir(), "INSTALLATION");
		try {
			if (!installationFile.exists()) {
				createInstallationFile(installationFile);
			}

			return readFile(installationFile);
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	private static String readFile(File file) throws IOException {
		RandomAccessFile randomAccessFile =new RandomAccessFile(file, "r");
		// The whole file is read into one buffer sized from its length and decoded with the
		// platform default charset; for the 36-character UUID written below that is 36 bytes.
		byte[] bts = new byte[(int)randomAccessFile.length()];

		randomAccessFile.readFully(bts);
		randomAccessFile.close();

		return new String(bts);
	}

	private static void createInstallationFile(File installationFile) throws IOException {
		FileOutputStream out = new FileOutputStream(installationFile);
		String id = UUID.randomUUID().toString();
		out.write(id.getBytes());
		out.close();
	}


}
