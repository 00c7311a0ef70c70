/*
 * Static text helpers: emptiness and equality checks, span highlighting, human-readable byte sizes
 * and durations, digit, amount and Chinese-character checks, and thousands grouping for number
 * strings. The methods share no state; several treat whitespace-only text or the word null as
 * empty through isEmptyOrNull.
 */
package com.jk.eastlending.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

    public static final String DEFAULT_CHARSET = "utf-8";

    /**
     * 判断字符串是否为null、空或"null"。
     */
    public static boolean isEmptyOrNull(String distStr) {
        // Trimming first means "   " and " NULL " both count as empty, not just null and "".
        return (distStr == null) || "".equalsIgnoreCase(distStr.trim())|| "null".equalsIgnoreCase(distStr.trim()) ;
    }

    public static boolean areAllEqualIgnoreCase(String... strArgs) {
        String mPrevStr = null;
        // No arguments, or a single non-empty one, gives true; any empty argument gives false even
        // when all are equal.
        for (String str : strArgs) {
            if (isEmptyOrNull(str)) {
                return false;
            }
            if (mPrevStr != null) {
                if (!str.equalsIgnoreCase(mPrevStr)) {
                    return false;
                }
            }
            mPrevStr = str;

        }

        return true;
    }

    /**
     * 设置高亮显示
     */
    public static CharSequence highlightText(String text, int color, int start, int end) {
        final CharSequence content;
        if (TextUtils.isEmpty(text)) {
            content = "";
        } else {
            int startIndex = start;
            int endIndex = end;
            // start is raised to 0 and end lowered to the length; e.g. text "abcdef" with start -2
            // and end 10 highlights 0 to 6.
            startIndex = (startIndex < 0) ? 0 : startIndex;
            endIndex = (endIndex > text.length()) ? text.length() : endIndex;
            SpannableString spannableString = new SpannableString(text);
            spannableString.setSpan(new ForegroundColorSpan(color), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            content = spannableString;
        }
        return content;
    }

    public static String formatFileSize(long bytes) {
        return formatFileSizeLocalized(bytes, false);
    }

    public static String formatFileSizeLocalized(long bytes, boolean isUSLocale) {
        String ret;
        DecimalFormat usf = new DecimalFormat("#.00");
        DecimalFormat sf = new DecimalFormat("#.0");
        float result;
        // Sizes fall into eight bands; long division truncates before the float conversion, so
        // 5000 bytes gives 5000*100/1024 = 488, printed as 4.88KB.
        if (bytes < 1024) {
            ret = String.valueOf(bytes + "B");
        } else if (bytes < (10 * 1024)) {
            result = bytes * 100 / 1024;
            ret = String.valueOf(result / 100) + "KB";
        } else if (bytes < (100 * 1024)) {
            result = bytes * 10 / 1024;
            ret = String.valueOf(result / 10) + "KB";
        } else if (bytes < (1024 * (1024))) {
            // From 100KB to under 1MB only whole kilobytes are shown, e.g. 512000 bytes gives
            // 500KB.
            ret = String.valueOf((bytes / 1024)) + "KB";
        } else if (bytes < (10 * 1024 * 1024)) {
            result = bytes * 100 / (1024 * 1024);
            // The US form pads to two decimals, so 2621440 bytes gives 2.50MB, while
            // String.valueOf gives 2.5MB.
            if (isUSLocale) {
                ret = usf.format(result / 100) + "MB";
            } else {
                ret = String.valueOf(result / 100) + "MB";
            }
        } else if (bytes < (100 * 1024 * 1024)) {
            result = bytes * 10 / (1024 * 1024);
            if (isUSLocale) {
                ret = sf.format(result / 10) + "MB";
            } else {
                ret = String.valueOf(result / 10) + "MB";
            }
        } else if (bytes < (1024 * 1024 * 1024)) {
            ret = String.valueOf((bytes / 1024 / 1024)) + "MB";
        } else {
            // The divisions stay in long arithmetic until the last step; 1610612736 bytes gives
            // 150, printed as 1.5GB.
            result = bytes * 100 / (1024 * 1024) / 1024;
            ret = String.valueOf(result / 100.0F) + "GB";
        }
        return ret;
    }

    /***
     * @param mss 单位为毫秒
     */
    public static String formatDuration(int mss) {

        String ret;
        // Under a minute reports whole seconds, otherwise whole minutes, both truncated; e.g.
        // 125000 ms gives 2 minutes.
        if (mss < 1000 * 60) {
            int seconds = mss / 1000;
            ret = String.format("%1$d%2$s", seconds, "秒钟");
        } else {
            int minutes = mss / (1000 * 60);
            ret = String.format("%1$d%2$s", minutes, "分钟");
        }

        return ret;
    }

    public static boolean isDigitsOnly(String dist) {

        // The star lets an empty string count as digits only.
        String regEx="[0-9]*";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(dist);
        return m.matches();
    }

    /**
     * 金额文本转为数字，不是数字时（如只有"."）返回-1
     */
    public static double parseAmount(String amount) {
        try {
            // Double.parseDouble also accepts forms such as "1e3" or surrounding spaces; null
            // throws NullPointerException, which this catch does not cover.
            return Double.parseDouble(amount);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public static boolean containsChinese(String str) {
        // find succeeds on the first character in the common CJK range, so "abc中" gives true.
        Pattern p = Pattern.compile("[\\u4e00-\\u9fa5]");
        Matcher m = p.matcher(str);
        return m.find();
    }

    public static Boolean isAllChinese(String str) {
        Boolean isAllChinese=true;

        // An empty, blank or "null" string is reported as all Chinese; this wider range also
        // admits Greek letters and full-width symbols.
        if (!StringUtils.isEmptyOrNull(str)) {
            for (int i = 0; i < str.length(); i++) {
                String temp = str.substring(i, i + 1);
                if (!temp.matches("[\\u0391-\\uFFE5]")) {
                    isAllChinese=false;
                }

            }
        }

        return isAllChinese;
    }

    public static int getDisplayWidth(String str) {

        int width = 0;
        if (!StringUtils.isEmptyOrNull(str)) {
            for (int i = 0; i < str.length(); i++) {
                String temp = str.substring(i, i + 1);

                // Characters in that range count as two columns and others as one; e.g. "ab中"
                // gives 4.
                if (temp.matches("[\\u0391-\\uFFE5]"))
                    width += 2;
                else
                    width += 1;
            }

        }

        return width;
    }

    public static String formatThousands(String digitalStr) {
        StringBuilder sb = new StringBuilder();
        int last;
        // Only the part before the first dot is grouped; the rest is appended untouched.
        if(digitalStr.contains(".")) {
            last=digitalStr.indexOf(".");
        } else{
            last=digitalStr.length();
        }

        String integerStr=digitalStr.substring(0, last);
        int i = integerStr.length();

        // Groups of three are taken from the right; e.g. "1234567.89" gives 1,234,567.89.
        while(i > 3) {
            sb.insert(0, integerStr.subSequence(i - 3, i));
            sb.insert(0, ",");
            i = i - 3;
        }

        sb.insert(0, integerStr.subSequence(0, i));

        //后面的是小数部分，不做逗号分格处理
        sb.append(digitalStr.substring(last,digitalStr.length()));

        return sb.toString();
    }
}
