/*
 * Keeps the on-disk cache in StorageDirs' temp directory in step with the byte count held in
 * FileCache.currentSize, and adds helpers that decode a downscaled bitmap and write bytes to a
 * file. init sets the count from the files already present. trimCache deletes files oldest first
 * until the count is within FileCache.maxSize. clearCache empties the directory and zeroes the
 * count. All three go through listCacheFiles, which gives an empty array when the directory is
 * missing, and trimCache acts on the stored count, so init should run first.
 */
package com.jk.eastlending.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jk.eastlending.data.StorageDirs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;

/**
 * 文件缓存的磁盘操作：缓存目录为StorageDirs的temp目录，大小记在FileCache.currentSize中
 */
public class FileCacheHelper {

    /**
     * 统计缓存目录中已有文件的大小
     */
    public static void init() {
        int size = 0;
        for (File file : listCacheFiles()) {
            size += file.length();
        }
        FileCache.currentSize = size;
    }

    /**
     * 从最旧的文件开始删除，直到缓存大小不超过FileCache.maxSize
     */
    public static void trimCache() {
        File[] files = listCacheFiles();
        // Sorting by ascending lastModified puts the least recently written files first, so they
        // are the ones deleted.
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File f1, File f2) {
                return Long.compare(f1.lastModified(), f2.lastModified());
            }
        });
        for (File file : files) {
            // The limit is checked before every deletion, so trimming stops as soon as the count
            // fits; with maxSize 100, currentSize 130 and oldest files of 20 and 15 bytes, two
            // deletions bring it to 95 and the loop ends.
            if (FileCache.currentSize <= FileCache.maxSize) {
                break;
            }
            // The length is read before deleting because a deleted file reports 0, and the count
            // drops only when delete succeeds.
            long length = file.length();
            if (file.delete()) {
                FileCache.currentSize -= length;
            }
        }
    }

    /**
     * 删除缓存目录中的所有文件
     */
    public static void clearCache() {
        for (File file : listCacheFiles()) {
            file.delete();
        }
        // The count is reset to zero even if some deletions failed.
        FileCache.currentSize = 0;
    }

    private static File[] listCacheFiles() {
        File dir = StorageDirs.getTempDir();
        // listFiles returns null when the path is not a readable directory, and the empty array
        // lets every caller's loop simply do nothing.
        File[] files = dir == null ? null : dir.listFiles();
        return files == null ? new File[0] : files;
    }

    /**
     * 读取图片并缩放到不超过width * height，保持宽高比
     *
     * @param sampleSize 最小的采样率，1为不缩小
     * @return 读取失败时返回null
     */
    public static Bitmap loadScaledBitmap(File file, int sampleSize, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only fills outWidth and outHeight, without allocating pixel memory.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        int inSampleSize = Math.max(1, sampleSize);
        // The sample size doubles while the image decoded at the next size would still cover both
        // targets; 1600x1200 for 300x300 starting at 1 goes to 2 (800x600), then to 4 (400x300),
        // and stops because 200 < 300.
        while (options.outWidth / (inSampleSize * 2) >= width && options.outHeight / (inSampleSize * 2) >= height) {
            inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        // A failed decode is returned as null, and a bitmap that already fits is returned
        // unscaled.
        if (bitmap == null || (bitmap.getWidth() <= width && bitmap.getHeight() <= height)) {
            return bitmap;
        }
        // One factor for both axes keeps the aspect ratio; continuing the example, 400x300 into
        // 300x300 gives min(0.75, 1.0) = 0.75, so the result is 300x225.
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        // Math.max keeps each side at least one pixel when the ratio is extreme.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                Math.max(1, (int) (bitmap.getHeight() * scale)), true);
    }

    /**
     * 把数据写入文件，已有的文件被覆盖
     *
     * @param createDirs 是否创建不存在的上级目录
     * @return 是否成功
     */
    public static boolean saveBytesToFile(String path, byte[] data, boolean createDirs) {
        File file = new File(path);
        File parent = file.getParentFile();
        // The mkdirs result is not checked; if the directory still does not exist, opening the
        // stream throws FileNotFoundException, an IOException, and the method returns false.
        if (createDirs && parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(data);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Closing in finally releases the stream on both paths, and a close failure is only
            // logged, so it does not change a true result that was already returned.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
