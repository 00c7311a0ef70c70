/*
 * Displays a money amount as a horizontal row of child TextViews, static or animated. Settings
 * come from XML attributes in init and from setters, and setValue rebuilds the children each time.
 * It uses one interpolating AnimatedNumberView, a row of slot-machine DigitViews, or one static
 * DigitView with the formatted, optionally decimal-styled text. The last value is kept so the next
 * animation starts from it. Style setters affect only children created afterwards, since
 * applyStyle runs when a child is made.
 */
package com.jk.eastlending.view.countmoney;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.StyleRes;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jk.eastlending.R;

import java.text.DecimalFormatSymbols;

public class CountMoneyView extends LinearLayout {
	private int textColor;
	private int textSize;
	private int textStyle;
	private int animType;
	/**
	 * Milliseconds added per digit position, so digits further right roll longer and settle later.
	 */
	private int digitSpacing = 200;
	private double value = 0;
	private boolean showComma = true;
	private int afterPoint = 2;
	private int decimalAppearance = 0;

	public static final int STYLE_NORMAL = 0;
	public static final int STYLE_BOLD = 1;
	public static final int STYLE_ITALIC = 2;

	/**
	 * Simple number animator, put a number into the TextView and animates the
	 * value as the text is changed
	 */
	public static final int ANIM_NUMBER = 1;

	/**
	 * Slot Machine style animator, each digit of the number animates to its
	 * value
	 */
	public static final int ANIM_DIGIT = 2;
	Context context;

	public CountMoneyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		setOrientation(HORIZONTAL);

		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.CountMoneyView);
		boolean animate = typedArray.getBoolean(
				R.styleable.CountMoneyView_numerical_animation, false);
		textColor = typedArray.getColor(R.styleable.CountMoneyView_textColor,
				Color.WHITE);
		textSize = typedArray.getDimensionPixelSize(
				R.styleable.CountMoneyView_textSize, 30);
		textStyle = typedArray.getInt(R.styleable.CountMoneyView_textStyle,
				STYLE_NORMAL);
		animType = typedArray.getInt(R.styleable.CountMoneyView_animType,
				ANIM_NUMBER);
		afterPoint=typedArray.getInt(R.styleable.CountMoneyView_after_point, 2);
		showComma=typedArray.getBoolean(R.styleable.CountMoneyView_show_comma, true);
		decimalAppearance=typedArray.getResourceId(R.styleable.CountMoneyView_decimal_appearance, 0);
		
		String value = typedArray.getString(R.styleable.CountMoneyView_value);
		typedArray.recycle();

		// The string is parsed with Double.valueOf, so a non-numeric value throws; since
		// this.value is still 0, a nonzero value animates up from 0 when numerical_animation is
		// set.
		if (value != null) {
			setValue(Double.valueOf(value), animate);
		}
	}
	
	public void setShowComma(boolean comma){
		this.showComma=comma;
	}

	/**
	 * Sets the number of digits after the point
	 * 
	 * @param afterPoint
	 */
	public void setAfterPoint(int afterPoint) {
		this.afterPoint = afterPoint;
	}

	/**
	 * Sets the text appearance of the digits after the point
	 * 
	 * @param decimalAppearance
	 */
	public void setDecimalAppearance(@StyleRes int decimalAppearance) {
		this.decimalAppearance = decimalAppearance;
	}

	/**
	 * Sets the value of the number to animate to
	 * 
	 * @param value
	 * @param useUpdateValue
	 */
	public void setValue(double value, boolean useUpdateValue) {
		updateValue(value, useUpdateValue);
	}

	private void updateValue(double value, boolean useUpdateValue) {
		removeAllViews();
		// Animates only when asked, when the new value is nonzero and when it differs from the
		// current one; otherwise the text appears at once. An animType other than the two
		// constants adds no child.
		if (useUpdateValue && value != 0 && this.value != value) {
			switch (animType) {
			case ANIM_NUMBER:
				animateNumber(this.value, value);
				break;
			case ANIM_DIGIT:
				// The digit animation uses plain formatting, so decimalAppearance is not applied
				// here.
				buildDigits(NumberFormatter.format(value, showComma,
						afterPoint));
				break;
			}
		} else {
			setTextInternal(decimalAppearance==0 ?NumberFormatter.format(value, showComma,
					afterPoint) : NumberFormatter.formatWithStyle(context, value,
					showComma, afterPoint, decimalAppearance));
		}
		// Stored after the animation starts, so animateNumber above receives the previous value as
		// its start.
		this.value = value;
	}

	/**
	 * To set a text title rather than a number for the view. The effort used to
	 * set a number will not be used. You can switch back to number animation
	 * with a numerical value
	 * 
	 * @param text
	 */
	public void setText(String text) {
		// value is left unchanged, so a later setValue animates from the last number, not from
		// this text.
		removeAllViews();
		setTextInternal(text);
	}

	private void animateNumber(double startValue, double endValue) {
		AnimatedNumberView tv = createNumberView();
		tv.animateValue(startValue, endValue, decimalAppearance);
		addView(tv);
	}

	private void buildDigits(String s) {
		// Same default locale that NumberFormatter uses, so the separator matches the formatted
		// string.
		char point = DecimalFormatSymbols.getInstance().getDecimalSeparator();
		int dot = s.indexOf(point);
		if (dot == -1) {
			dot = s.length();
		}
		String numberPart = s.substring(0, dot);

		for (int i = 0; i < numberPart.length(); i++) {
			String c = numberPart.substring(i, i + 1);
			DigitView dv = createDigitView();
			// Example: "1,234.50" gives the integer part "1,234", whose characters get 200, 400,
			// 600, 800 and 1000 ms.
			dv.setDuration(digitSpacing * (i + 0 + 1));
			try {
				dv.animateTo(Integer.valueOf(c));
			} catch (Exception e) {
				// Grouping commas and a minus sign make Integer.valueOf throw and are shown as
				// fixed text.
				dv.setText(c);
			}
			addView(dv);
		}

		int divisor = numberPart.length();

		if (dot < s.length()) {
			dot += 1;
			String decimals = s.substring(dot);
			DigitView decimal = createDigitView();
			decimal.setText(String.valueOf(point));
			addView(decimal);

			// the decimals
			for (int i = 0; i < decimals.length(); i++) {
				String c = decimals.substring(i, i + 1);
				DigitView dv = createDigitView();
				// Decimals continue the count after the integer part: in the example "50" gets
				// 1200 and 1400 ms.
				dv.setDuration(digitSpacing * (i + divisor + 1));
				// The characters after the separator come from %f as digits, so they parse.
				dv.animateTo(Integer.valueOf(c));
				addView(dv);
			}
		}
	}

	private void setTextInternal(CharSequence text) {
		DigitView view = createDigitView();
		view.setText(text);
		addView(view);
	}

	private DigitView createDigitView() {
		DigitView v = new DigitView(getContext());
		applyStyle(v);
		return v;
	}

	private AnimatedNumberView createNumberView() {
		AnimatedNumberView view = new AnimatedNumberView(getContext(),
				showComma, afterPoint);
		applyStyle(view);
		return view;
	}

	private void applyStyle(TextView view) {
		if (textStyle == STYLE_BOLD) {
			view.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		} else if (textStyle == STYLE_ITALIC) {
			view.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
		} else {
			view.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		}
		view.setTextColor(textColor);
		view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
	}

	public int getTextColor() {
		return textColor;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public int getTextSize() {
		return textSize;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	public int getTextStyle() {
		return textStyle;
	}

	public void setTextStyle(int textStyle) {
		this.textStyle = textStyle;
	}

	public int getAnimType() {
		return animType;
	}

	public void setAnimType(int animType) {
		this.animType = animType;
	}
}
