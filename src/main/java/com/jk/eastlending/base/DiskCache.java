/*
 * Stores Java-serialized objects in a DiskLruCache, one directory per CacheMode under the app's
 * external or internal cache dir. open() builds the cache, and put() and get() map a string key to
 * one hashed entry holding a single serialized value. clear() deletes the whole cache. Every I/O
 * or serialization error is printed and swallowed: put() then stores nothing and get() returns
 * null, which is also its result for a missing key.
 */
package com.jk.eastlending.base;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.jakewharton.disklrucache.DiskLruCache;
import com.jk.eastlending.util.CommonUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class DiskCache {
    private DiskLruCache diskLruCache;
    /**
     * 10 << 20 is 10,485,760 bytes (10 MiB), the size DiskLruCache stays under by evicting least
     * recently used entries.
     */
    private static final int MAX_SIZE = 10 << 20;

    private DiskCache() {

    }

    private static File getDiskCacheDir(Context context, String uniqueName) {
        String cachePath;
        // External cache is used when storage is mounted or cannot be removed and the directory
        // is available; otherwise the internal cache directory is used.
        File externalCacheDir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            externalCacheDir = context.getExternalCacheDir();
        }
        if (externalCacheDir != null) {
            cachePath = externalCacheDir.getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        return new File(cachePath + File.separator + uniqueName);
    }

    private static int getAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Fallback when the package can't be looked up; it equals the fixed version that modes
        // kept across updates always use.
        return 1;
    }

    public static DiskCache open(Context context, CacheMode cacheMode) {
        DiskLruCache lruCache = null;
        try {
            File cacheDir = getDiskCacheDir(context, cacheMode.getUniqueName());
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            // DiskLruCache discards stored entries when the given app version differs from the one
            // in its journal. Modes with clearWhenUpdate therefore start empty after an app
            // update, while DATA always passes 1 and keeps its data. Each entry holds one value,
            // written and read at index 0. If opening fails, lruCache stays null, and the returned
            // object's methods hit a null cache, catch the exception and do nothing.
            lruCache = DiskLruCache.open(cacheDir,
                    cacheMode.isClearWhenUpdate() ? getAppVersion(context) : 1, 1, MAX_SIZE);
        } catch (IOException e) {
            e.printStackTrace();
        }
        DiskCache diskCache = new DiskCache();
        diskCache.diskLruCache = lruCache;
        return diskCache;
    }

    public void put(String key, Object value) {
        // Hashing and lowercasing map any string, whatever its characters or length, to a fixed
        // entry name, and the same key always reaches the same entry.
        String newKey = CommonUtils.md5(key).toLowerCase();
        DiskLruCache.Editor editor = null;
        OutputStream out = null;
        ObjectOutputStream objectOut = null;
        try {
            // edit() returns null while the entry is already being edited, which makes the next
            // line throw; the catch turns that into a skipped write.
            editor = diskLruCache.edit(newKey);
            out = editor.newOutputStream(0);
            objectOut = new ObjectOutputStream(out);
            // value must be Serializable; otherwise writeObject throws and the entry is never
            // committed.
            objectOut.writeObject(value);
            objectOut.flush();
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                if (objectOut != null) {
                    objectOut.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (editor != null) {
            // Rolls back an edit that failed before commit(), so the entry is left unchanged and
            // unlocked. After a successful commit it does nothing.
            editor.abortUnlessCommitted();
        }
    }

    public Object get(String key) {
        String newKey = CommonUtils.md5(key).toLowerCase();
        Object obj = null;
        DiskLruCache.Snapshot snapshot = null;
        InputStream in = null;
        ObjectInputStream objectIn = null;
        try {
            snapshot = diskLruCache.get(newKey);
            if (snapshot == null) {
                return null;
            }
            in = snapshot.getInputStream(0);
            objectIn = new ObjectInputStream(in);
            obj = objectIn.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (objectIn != null) {
                    objectIn.close();
                }
                if (snapshot != null) {
                    snapshot.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return obj;
    }

    public void clear() {
        try {
            // delete() also closes the cache, so later put() and get() calls on this instance fail
            // inside their catch blocks.
            diskLruCache.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public enum CacheMode {
        OBJECT("object"), MUTABLE("mutable"), DATA("data", false);

        private String mUniqueName;
        private boolean clearWhenUpdate;

        CacheMode(String uniqueName) {
            this(uniqueName, true);
        }

        CacheMode(String uniqueName, boolean clearWhenUpdate) {
            mUniqueName = uniqueName;
            this.clearWhenUpdate = clearWhenUpdate;
        }

        public String getUniqueName() {
            return mUniqueName;
        }

        public boolean isClearWhenUpdate() {
            return clearWhenUpdate;
        }
    }
}
