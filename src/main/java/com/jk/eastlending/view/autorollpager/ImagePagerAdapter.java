/*
 * Supplies ViewPager pages as ImageViews, filled either from a list of image URLs loaded through
 * xUtils BitmapUtils or from an array of drawable resource ids, depending on which constructor
 * built the adapter. Each page is a fresh center-cropped ImageView that is added to the container
 * and returned as its own page key, so isViewFromObject compares by identity and destroyItem just
 * removes that view.
 */
package com.jk.eastlending.view.autorollpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * 图片页：图片来自网址列表或图片资源
 */
public class ImagePagerAdapter extends PagerAdapter {
    private final Context context;
    /**
     * Only one of imageUrls and imageResources is set per instance; whenever imageUrls is non-null
     * it decides both the page count and the page content.
     */
    private List<String> imageUrls;
    private int[] imageResources;
    private BitmapUtils bitmapUtils;

    public ImagePagerAdapter(Context context, List<String> imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
        // BitmapUtils is created only in URL mode; the resource branch of instantiateItem never
        // uses it.
        this.bitmapUtils = new BitmapUtils(context);
    }

    public ImagePagerAdapter(Context context, int[] imageResources) {
        this.context = context;
        this.imageResources = imageResources;
    }

    @Override
    public int getCount() {
        if (imageUrls != null) {
            return imageUrls.size();
        }
        // With no URL list, a null resource array yields zero pages.
        return imageResources == null ? 0 : imageResources.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (imageUrls != null) {
            bitmapUtils.display(imageView, imageUrls.get(position));
        } else {
            imageView.setImageResource(imageResources[position]);
        }
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
