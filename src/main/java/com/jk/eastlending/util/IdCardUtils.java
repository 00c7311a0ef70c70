/*
 * Checks an ID number of 15 or 18 characters. Fifteen digits pass when characters 6 to 11 form a
 * real, non-future date in the 1900s. Eighteen characters must be 17 digits plus a digit or X,
 * with a real, non-future date at 6 to 13 and a check character that matches the weighted digit
 * sum.
 */
package com.jk.eastlending.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 身份证号码校验
 */
public class IdCardUtils {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * 校验15位或18位身份证号码：数字、出生日期和18位的校验码
     */
    public static boolean isValid(String idCard) {
        if (idCard == null) {
            return false;
        }
        // Trimming and upper-casing let surrounding spaces and a lowercase x check character pass.
        String id = idCard.trim().toUpperCase(Locale.US);
        if (id.matches("\\d{15}")) {
            // The short form carries a two-digit year, so "19" is prefixed to make yyyyMMdd.
            return isValidDate("19" + id.substring(6, 12));
        }
        if (!id.matches("\\d{17}[0-9X]") || !isValidDate(id.substring(6, 14))) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        // The weighted sum of the first 17 digits, modulo 11, indexes CHECK_CODES; for example, a
        // remainder of 2 expects 'X'.
        return CHECK_CODES[sum % 11] == id.charAt(17);
    }

    private static boolean isValidDate(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        // Non-lenient parsing rejects impossible dates such as 19990230 instead of rolling them
        // into March.
        format.setLenient(false);
        try {
            Date date = format.parse(yyyyMMdd);
            // Today's date parses to midnight and passes, while any later date is rejected.
            return !date.after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }
}
