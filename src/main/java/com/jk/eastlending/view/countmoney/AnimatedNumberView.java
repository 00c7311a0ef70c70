/*
 * Shows a number and animates it between two values, reformatting the text on each frame.
 * animateValue records the decimal style, then runs a ValueAnimator over doubles that hands each
 * frame to setValue, which formats through NumberFormatter, plainly or with the decimals styled.
 */
package com.jk.eastlending.view.countmoney;

import android.content.Context;
import android.support.annotation.StyleRes;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import com.nineoldandroids.animation.TypeEvaluator;
import com.nineoldandroids.animation.ValueAnimator;

class AnimatedNumberView extends TextView {
	private double value;
	private int duration = 1200;
	private int decimalDigits = 2;
	/**
	 * 0 means plain text; otherwise a style resource applied to the decimal digits.
	 */
	private int decimalAppearance = 0;
	private boolean showComma;
	Context context;

	public AnimatedNumberView(Context context) {
		this(context, true, 2);
	}

	public AnimatedNumberView(Context context, boolean showComma,
			int decimalDigits) {
		super(context);
		this.showComma = showComma;
		this.context = context;
		this.decimalDigits = decimalDigits;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void animateValue(double oldValue, double newValue,
			@StyleRes int appearance) {
		this.decimalAppearance = appearance;
		ValueAnimator animator = ValueAnimator.ofObject(
				new TypeEvaluator<Double>() {

					@Override
					public Double evaluate(float fraction, Double start,
							Double end) {
						// Linear blend: from 0 to 100 at fraction 0.25 gives 25.0; the
						// accelerate-decelerate interpolator shapes the fraction.
						return start + (end - 
								start) * fraction;
					}
				}, oldValue, newValue);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(
					ValueAnimator animation) {
				Double value = (Double) animation.getAnimatedValue();
				setValue(value);
			}
		});

		// In milliseconds; 1200 unless setDuration was called before animateValue.
		animator.setDuration(duration);
		animator.setInterpolator(new AccelerateDecelerateInterpolator());
		animator.start();
	}

	public double getValue() {
		return value;
	}

	public void setValue(double value) {
		this.value = value;

		if (decimalAppearance == 0) {
			setText(NumberFormatter.format(value, showComma, decimalDigits));
		} else {
			setText(NumberFormatter.formatWithStyle(context, value, showComma,
					decimalDigits, decimalAppearance));
		}
	}
};
