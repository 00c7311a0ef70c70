// Stand-in for xUtils' BitmapUtils: no network loading, display() shows the configured loading image.
package com.lidroid.xutils;

import android.content.Context;
import android.view.animation.Animation;
import android.widget.ImageView;

public class BitmapUtils {
    private int loadingImageResId;

    public BitmapUtils(Context context) {
    }

    public BitmapUtils configDefaultLoadingImage(int resId) {
        loadingImageResId = resId;
        return this;
    }

    /**
     * This and the next three settings are dropped here; xUtils keeps them as display() defaults.
     */
    public BitmapUtils configDefaultLoadFailedImage(int resId) {
        return this;
    }

    public BitmapUtils configDefaultImageLoadAnimation(Animation animation) {
        return this;
    }

    public BitmapUtils configDefaultReadTimeout(int readTimeout) {
        return this;
    }

    public BitmapUtils configDefaultConnectTimeout(int connectTimeout) {
        return this;
    }

    /**
     * 显示占位图，不从网络加载
     */
    public void display(ImageView imageView, String uri) {
        if (loadingImageResId != 0) {
            imageView.setImageResource(loadingImageResId);
        }
    }
}
