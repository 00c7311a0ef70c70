/*
 * Renders text as a QR code bitmap. The text is encoded with UTF-8 into a square bit matrix, and
 * each set module becomes an opaque black pixel. The one-argument form uses a 320-pixel side.
 */
package com.jk.eastlending.service;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.Hashtable;

public final class QrCodeUtils {

    private static final int DEFAULT_SIZE = 320;
    private static final int BLACK = 0xFF000000;

    public static Bitmap encodeQrBitmap(String str, int size) throws WriterException {
        Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        MultiFormatWriter matrixWriter = new MultiFormatWriter();
        BitMatrix matrix = matrixWriter.encode(str, BarcodeFormat.QR_CODE, size, size, hints);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        // The array starts at zero, which is fully transparent in ARGB, so only dark modules are
        // drawn and the background shows through.
        int[] pixels = new int[width * height];
        for (int i = 0; i < height; i++) {
            // Indexing is row-major: in a 320-wide matrix, column 5 of row 2 lands at index
            // 2*320+5=645.
            for (int j = 0; j < width; j++)
                if (matrix.get(j, i))
                    pixels[(i * width + j)] = BLACK;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    public static Bitmap encodeQrBitmap(String str) throws WriterException {
        return encodeQrBitmap(str, DEFAULT_SIZE);
    }
}
