/*
 * Shows one digit that rolls upward and settles on a target, like a slot-machine reel: animateTo
 * animates an int upward and setValue shows only its last decimal digit.
 */
package com.jk.eastlending.view.countmoney;

import android.content.Context;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.nineoldandroids.animation.ValueAnimator;

class DigitView extends TextView {
	private int value;
	private int duration = 300;

	public DigitView(Context context) {
		super(context);
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void animateTo(int value) {
		// rolls through duration / 10 numbers and stops on the given digit
		ValueAnimator animator = ValueAnimator.ofInt(
				new int[] { 0, duration / 10 + value });
		// Example: duration 300 and digit 7 animate 0 to 37, and the last frame, 37, shows 7.
		animator.setDuration(duration);
		animator.setInterpolator(new DecelerateInterpolator());
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(
					ValueAnimator animation) {
				int value = (Integer) animation.getAnimatedValue();
				setValue(value);
			}
		});
		animator.start();
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
		String stringValue = String.valueOf(value);
		// Only the final character is shown; for -3 that is 3.
		setText(stringValue.substring(stringValue.length() - 1));
	}
}
