/*
 * Shows swipeable full-screen feature images before the user enters the app. FeaturePagerAdapter
 * inflates one page per drawable and decodes each image through loadBitmap. It recycles that
 * bitmap when the pager destroys the page, and JazzyViewPager keeps the view for each position
 * between those two calls. Only the last page shows the entry area and the experience-plan
 * checkbox. Tapping the entry area saves the checkbox state and leaves through
 * SplashActivity.navigateToEntry, and back leaves the same way.
 */
package com.jk.eastlending.act;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.jk.eastlending.R;
import com.jk.eastlending.act.more.ExperiencePlanActivity;
import com.jk.eastlending.base.BaseActivity;
import com.jk.eastlending.util.CommonUtils;
import com.jk.eastlending.util.PreferenceUtil;
import com.jk.eastlending.view.jazzyviewpager.JazzyViewPager;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.IOException;
import java.io.InputStream;

/**
 * 程序引导
 */

public class GuideActivity extends BaseActivity {

	public static final int PAGE_COUNT = 7;
	private CirclePageIndicator pageIndicator;
	private JazzyViewPager viewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires requestWindowFeature to run before content is added, so it comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		statusBarEnabled = false;
		setContentView(R.layout.activity_guide);

		initViews();

	}

	@Override
	protected void initViews() {
		viewPager = (JazzyViewPager) findViewById(R.id.jvp_guide_content);
		viewPager.setTransitionEffect(JazzyViewPager.TransitionEffect.Standard);
		FeaturePagerAdapter oppAdapter = new FeaturePagerAdapter();
		viewPager.setAdapter(oppAdapter);

		pageIndicator = (CirclePageIndicator) findViewById(R.id.cpi_indicator);
		pageIndicator.setViewPager(viewPager);
		pageIndicator.setRadius(CommonUtils.dpToPx(this, 5f));
		pageIndicator.setGap(CommonUtils.dpToPx(this, 10f));
		// The current page's dot is opaque white; the other dots are white with alpha 0x77.
		pageIndicator.setFillColor(0xFFFFFFFF);
		pageIndicator.setPageColor(0x77FFFFFF);
		pageIndicator.setStrokeWidth(0f);
	}

	@Override
	public void onBackPressed() {
		// Back skips the rest of the guide and enters the app, as the last page's entry area does.
		enterApp();
	}

	private void enterApp() {
		SplashActivity.navigateToEntry(this);
	}

	public static Bitmap loadBitmap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 uses two bytes per pixel and no alpha, half of ARGB_8888, which lowers the
		// memory each full-screen image takes.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		InputStream is = context.getResources().openRawResource(resId);
		Bitmap bitmap;
		try {
			bitmap = BitmapFactory.decodeStream(is, null, opt);
		} finally {
			// The stream is closed in finally even if decoding throws, and a failed close is
			// ignored.
			try {
				is.close();
			} catch (IOException e) {
				// ignore
			}
		}
		return bitmap;
	}

	class FeaturePagerAdapter extends PagerAdapter {
		private int[] featureImages;
		public FeaturePagerAdapter() {
			super();
			featureImages = new int[] { R.drawable.newfeature_01,
					R.drawable.newfeature_02, R.drawable.newfeature_03,
					R.drawable.newfeature_04 };
		}

		@Override
		public int getCount() {
			return featureImages.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(final ViewGroup container, final int position) {
			View view = View.inflate(GuideActivity.this,
					R.layout.view_guide_newfeature, null);
			ImageView iv = (ImageView) view
					.findViewById(R.id.iv_guide_newfeature);
			View hotView = view.findViewById(R.id.v_guide_gotohome);
			View experienceLayout = view.findViewById(R.id.ll_experience);
			iv.setImageBitmap(loadBitmap(GuideActivity.this,
					featureImages[position]));
			// Only the last position gets the entry and experience controls; every other page
			// hides them.
			if (position == featureImages.length - 1) {
				final CheckBox agreeBox = (CheckBox) experienceLayout.findViewById(R.id.cb_agree);
				View tvExperience = experienceLayout.findViewById(R.id.tv_experience);
				tvExperience.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(GuideActivity.this, ExperiencePlanActivity.class);
						intent.putExtra("toggle", false);
						startActivity(intent);
					}
				});
				hotView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The checkbox state is stored under experiencePlan only when the user
						// enters through this area, not when leaving with back.
						PreferenceUtil.put("experiencePlan", Boolean.valueOf(agreeBox.isChecked()));
						enterApp();
					}
				});
				
				hotView.setVisibility(View.VISIBLE);
				experienceLayout.setVisibility(View.VISIBLE);
			} else {
				hotView.setVisibility(View.GONE);
				experienceLayout.setVisibility(View.GONE);
			}
			container.addView(view);
			// Registers the view so destroyItem can find it by position through
			// findViewFromObject.
			viewPager.setObjectForPosition(view, position);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object obj) {
			View view = viewPager.findViewFromObject(position);
			ImageView iv = (ImageView) view
					.findViewById(R.id.iv_guide_newfeature);
			Drawable d = iv.getDrawable();
			// The cast holds because instantiateItem set the image with setImageBitmap, which
			// wraps it in a BitmapDrawable.
			Bitmap bmp = ((BitmapDrawable) d).getBitmap();
			// 释放内存
			iv.setImageDrawable(null);
			// The drawable was detached first, so the ImageView is not left holding the bitmap
			// once it is recycled.
			if (bmp != null && !bmp.isRecycled()) {
				bmp.recycle();
			}
			container.removeView(view);
		}

	}
}
