package com.jk.eastlending.service;

import android.graphics.Bitmap;

import com.a.a.f_2;
import com.a.a.j;
import com.a.a.s;

import java.util.Hashtable;

public final class QrCodeUtils {

    private static final int DEFAULT_SIZE = 320;
    private static final int BLACK = 0xFF000000;

    public static Bitmap encodeQrBitmap(String str, int size) throws s {
        Hashtable<f_2, String> hints = new Hashtable<f_2, String>();
        hints.put(f_2.b, "utf-8");
        j matrixWriter = new j();
        com.a.a.b.b_2 matrix = matrixWriter.a(str, com.a.a.a_2.a, size, size);
        int width = matrix.c();
        int height = matrix.d();
        // The array starts all zero, which is fully transparent, so only set modules become opaque
        // black. It is row-major: with width 320, module (x 5, y 2) lands at 2*320+5 = 645.
        int[] pixels = new int[width * height];
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++)
                if (matrix.a(j, i))
                    pixels[(i * width + j)] = BLACK;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The stride equals width because pixels holds whole rows with no padding.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    public static Bitmap encodeQrBitmap(String str) throws s {
        return encodeQrBitmap(str, DEFAULT_SIZE);
    }
}
