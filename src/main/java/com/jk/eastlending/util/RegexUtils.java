package com.jk.eastlending.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Whole-string format checks for phone numbers, QQ numbers, e-mail, postal codes and organization
 * codes; each method compiles its pattern on every call and none accepts null.
 */
public class RegexUtils {
    public static boolean isMobile(String mobile) {
        // Eleven digits, a 1 followed by one of 3, 4, 5, 7 or 8; e.g. 13800000000 matches.
        String regEx = "^(1[34578]\\d{9})$";
        Pattern  mPattern=Pattern.compile(regEx);
        Matcher mm =  mPattern.matcher(mobile);
        return mm.matches();
    }

    public static boolean isQqNumber(String qqNumber) {
        String regEx = "^\\d{5,10}$";
        Pattern  mPattern=Pattern.compile(regEx);
        return mPattern.matcher(qqNumber).matches();
    }

    public static boolean isEmail(String email) {
        String regEx="^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}" +
                "\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+" +
                "\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        Pattern  mPattern=Pattern.compile(regEx);
        return mPattern.matcher(email).matches();
    }

    /**
     * 判断是否为手机号或5到10位数字
     */
    public static boolean isMobileOrPhone(String phoneNumber) {
    	// Either a mobile number from the listed prefix ranges or any plain run of 5 to 10 digits.
    	String regEx="^((134[0-8]\\d{7})|(14[57]\\d{8})|(1[35][0-35-9]\\d{8})|(17(0[059]\\d{7}|[6-8]\\d{8}))|(18\\d{9}))$|^\\d{5,10}$";
    	
    	Pattern  mPattern=Pattern.compile(regEx);
		return mPattern.matcher(phoneNumber).matches();
	}
    
    public static boolean isPhoneNumber(String phoneNumber){
    	// The landline part allows an optional 3 or 4 digit area code with an optional hyphen
    	// before 7 to 9 digits, e.g. 02112345678.
    	String phoneNumberRegex=	"^(\\d{3,4}-?)?\\d{7,9}$"//固话
    			+"|^((134[0-8]\\d{7})|(14[57]\\d{8})|(1[35][0-35-9]\\d{8})|(17(0[059]\\d{7}|[6-8]\\d{8}))|(18\\d{9}))$";//常见手机
    	
    	Pattern mPattern=Pattern.compile(phoneNumberRegex);
		return mPattern.matcher(phoneNumber).matches();
    	
    }

    public static boolean isLandline(String landlineNumber) {
        // Here the area code starting with 0 and its hyphen are required, with an optional country
        // prefix and 3-digit extension, e.g. 010-12345678-123.
        final String landline =  "^(([0\\+]\\d{2,3}-)?(0\\d{2,3})-)(\\d{7,8})(-(\\d{3}))?$";
        return Pattern.compile(landline).matcher(landlineNumber).matches();
    }

    public static boolean isPostalCode(String str) {
        return str.matches("\\p{Digit}{6}");
    }

    public static boolean isOrganizationCode(String orgCode) {
        int[] wi = { 3, 7, 9, 10, 5, 8, 4, 2 };
        String verifyCode = "X";
        if (orgCode.matches("^([0-9A-Z]){8}-[0-9|X]$")) {
            String xx = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
            int qz = 0;
            // Each of the first eight characters is weighted by its index in xx (digits 0-9,
            // letters 10-35); e.g. 12345678 sums to 201.
            for (int i = 0; i < 8; i++) {
                qz += xx.indexOf(String.valueOf(orgCode.charAt(i))) * wi[i];
            }
            // 201 % 11 is 3, so fm is 8 and 12345678-8 passes; a remainder of 1 gives 10, written
            // X, and 0 gives 11, written 0.
            int fm = 11 - (qz % 11);
            if (fm == 10) {
                verifyCode = "X";
            } else if (fm == 11) {
                verifyCode = "0";
            } else {
                verifyCode = String.valueOf(fm);
            }
            if (verifyCode.equals(String.valueOf(orgCode.charAt(9)))) {
                return true;
            }
        }
        return false;
    }

}
