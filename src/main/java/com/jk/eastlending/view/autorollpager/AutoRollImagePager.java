/*
 * Shows a rolling pager of images taken from either a list of URLs or an array of resource ids.
 * The setters only store the source, and startRolling builds the adapter from it before the parent
 * class starts rolling.
 */
package com.jk.eastlending.view.autorollpager;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;

public class AutoRollImagePager extends AutoRollViewPager{

	private List<String> imageUrls;
	private int[] imageResources;

	public AutoRollImagePager(Context context) {
		super(context);
	}

	public AutoRollImagePager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AutoRollImagePager(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setImageUrl(List<String> imageUrls){
		this.imageUrls = imageUrls;
	}

	public void setImageResource(int[] imageResources){
		this.imageResources = imageResources;
	}

	@Override
	public void startRolling() {
		// URLs win when both sources are set. If neither is set, the adapter gets the null
		// resource array.
		if(imageUrls != null)
			setRollAdapter(new ImagePagerAdapter(getContext(),imageUrls));
		else
			setRollAdapter(new ImagePagerAdapter(getContext(),imageResources));

		super.startRolling();
	}
}
