/*
 * Turns a double into display text with optional grouping and fixed decimals, optionally styling
 * the decimal part.
 */
package com.jk.eastlending.view.countmoney;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;

import java.util.Locale;

class NumberFormatter {
	public static String format(double d, boolean showComma, int afterDotDigits) {
		String formatter = "%" + (showComma ? "," : "") + "." + afterDotDigits
				+ "f";
		// Example: 1234.5 with comma and 2 digits builds "%,.2f" and gives "1,234.50" in a locale
		// with comma grouping.
		return String.format(Locale.getDefault(), formatter, d);
	}

	public static SpannableString formatWithStyle(Context context, double d,
			boolean showComma, int afterDotDigits, int decimalAppearance) {
		String s = NumberFormatter.format(d, showComma, afterDotDigits);
		SpannableString spannableString = new SpannableString(s);

		// The span covers the last afterDotDigits characters, the decimals; with 0 it is empty.
		spannableString.setSpan(
				new TextAppearanceSpan(context, decimalAppearance),
				s.length() - afterDotDigits, s.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannableString;
	}
}
