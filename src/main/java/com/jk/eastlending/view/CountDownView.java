/*
 * A LinearLayout that runs a one-second CountDownTimer and reports each tick to a registered
 * CountDownListener. On each tick the remaining time is split into days, hours, minutes and
 * seconds. start cancels any running timer, builds a new one, calls onCountStart with the total
 * and then starts the timer. stop cancels the timer and drops it. The listener can be set at any
 * time and is checked for null before each callback.
 */
package com.jk.eastlending.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class CountDownView extends LinearLayout {

	
	long dayMillis=24*3600*1000;
	long hourMillis=3600*1000;
	long minuteMillis=60*1000;
	long secondMillis=1000;
	private CountDownListener countListener;

	public CountDownView(Context context) {
		super(context);
	}

	public CountDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCountView(View view) {
		CountDownView.this.addView(view);
	}

	private CountDownTimer timer;

	public void start(long millisInFuture) {
		if (timer != null) {
			timer.cancel();
		}
		timer = new CountDownTimer(millisInFuture, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				// Splits the remainder by successive division and modulo: 90061000 ms gives 1 day,
				// then 3661000 gives 1 hour, 61000 gives 1 minute and 1000 gives 1 second.
				int day = (int) (millisUntilFinished / dayMillis);
				long dayMod = millisUntilFinished % dayMillis;
				int hour = (int) (dayMod / hourMillis);
				long hourMod = dayMod % hourMillis;
				int minute = (int) (hourMod / minuteMillis);
				long minuteMod = hourMod % minuteMillis;
				int second = (int) (minuteMod / secondMillis);
				if (countListener != null)
					countListener.onCountTick(CountDownView.this,
							millisUntilFinished, day, hour, minute, second);
			}

			@Override
			public void onFinish() {
				if (countListener != null)
					countListener.onCountFinish(CountDownView.this);
			}
		};
		if (countListener != null)
			countListener.onCountStart(CountDownView.this, millisInFuture);
		timer.start();
	}

	public void stop() {
		if (timer != null)
			timer.cancel();
		timer = null;
	}

	public void setOnCountListener(CountDownListener listener) {
		this.countListener = listener;
	}

	public interface CountDownListener {
		void onCountTick(CountDownView countView, long millisInFuture, int day,
				int hour, int minute, int second);

		void onCountFinish(CountDownView countView);

		void onCountStart(CountDownView countView, long total);
	}

}
