/*
 * Scales and fades each page by its distance from the centre: pages more than one page away sit at
 * 0.9 scale and 0.6 alpha, and inside that range both rise linearly to 1 at the centre.
 */
package com.jk.eastlending.view.jazzyviewpager;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 翻页时离开中间的页面略微缩小、变淡
 */
public class JazzyPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.9f;
    private static final float MIN_ALPHA = 0.6f;

    @Override
    public void transformPage(View page, float position) {
        if (position < -1 || position > 1) {
            page.setAlpha(MIN_ALPHA);
            page.setScaleX(MIN_SCALE);
            page.setScaleY(MIN_SCALE);
            return;
        }
        float fraction = 1 - Math.abs(position);
        // For example, position 0.5 gives fraction 0.5, scale 0.95 and alpha 0.8.
        float scale = MIN_SCALE + (1 - MIN_SCALE) * fraction;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(MIN_ALPHA + (1 - MIN_ALPHA) * fraction);
    }
}
