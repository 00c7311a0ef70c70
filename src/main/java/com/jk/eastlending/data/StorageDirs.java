/*
 * Resolves the app's storage locations: a native library path under the private app_libs
 * directory, and a root folder named EastLending under external files. The root has subfolders for
 * pdfs, apks, temp files, head images and errors. init must run first. Each subfolder getter
 * creates its folder on demand and returns null when external storage or folder creation is
 * unavailable.
 */
package com.jk.eastlending.data;

import android.content.Context;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jk.eastlending.R;
import com.jk.eastlending.base.TextToast;

import java.io.File;

public class StorageDirs {

    private static String pdfDirName = File.separator + "pdfs";
    private static String apkDirName = File.separator + "apk";
    private static String tempDirName = File.separator + "temp";
    private static String headDirName = File.separator + "head";
    private static String errorDirName = File.separator + "errors";

    private static String rootPath; // <external-files-dir>/EastLending
    private static String nativeLibPath; // /data/data/<package-name>/app_libs/<lib-name>

    public static void init(Context context) {
        File libDir = context.getDir("libs", Context.MODE_PRIVATE);
        // getNativeLibPath returns this value, so it is null until init has run.
        nativeLibPath = libDir.getAbsolutePath() + File.separator + "libmupdf.so";

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            ensureRootDir(AppState.appContext);
        else
            TextToast.create(context).showTextRes(R.string.error_no_sdcard);
    }

    private static boolean ensureRootDir(Context context) {
        boolean result = false;
        File exDir = context.getExternalFilesDir(null);
        if (exDir != null) {
            rootPath = exDir.getPath() + File.separator + "EastLending";
            File rootDir = new File(rootPath);
            // mkdirs returns false when the folder already exists, so isDirectory is checked too;
            // for example, on a second launch mkdirs is false, isDirectory is true, and the result
            // is true.
            result = rootDir.mkdirs() || rootDir.isDirectory();
        }
        return result;
    }

    @Nullable
    private static File ensureSubDir(String sub) {
        File result = null;
        // Retries the root lazily when init could not set it; new File(rootPath, "/pdfs") yields
        // rootPath/pdfs.
        if (rootPath != null || ensureRootDir(AppState.appContext)) {
            File dir = new File(rootPath, sub);
            if (dir.mkdirs() || dir.isDirectory())
                result = dir;
        }
        return result;
    }

    @Nullable
    private static File resolveSubDir(String sub) {
        if (rootPath != null || ensureRootDir(AppState.appContext))
            return new File(rootPath, sub);
        else
            return null;
    }

    @NonNull
    public static String getNativeLibPath() {
        return nativeLibPath;
    }

    @Nullable
    public static File getPdfDir() {
        return ensureSubDir(pdfDirName);
    }

    @Nullable
    public static File getApkDir() {
        return ensureSubDir(apkDirName);
    }

    @Nullable
    public static File getTempDir() {
        return ensureSubDir(tempDirName);
    }

    @Nullable
    public static File getHeadDir() {
        return ensureSubDir(headDirName);
    }

    @Nullable
    public static File getErrorDir() {
        return ensureSubDir(errorDirName);
    }
}
