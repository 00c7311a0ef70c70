/*
 * Collects stateless static helpers: display metrics and dp conversion, package and manifest
 * lookups, process and network state, MD5 hashing, file copy and APK install, money formatting and
 * interest calculation, and EditText watchers that reformat text as it is typed. The only mutable
 * state is inside each FormatWatcher instance, one per attached field. Both input formatters
 * extend FormatWatcher, which calls the subclass's format on every change and rewrites the text
 * while keeping the cursor the same distance from the end. The interest helpers compute in
 * BigDecimal and return plain strings.
 */
package com.jk.eastlending.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

/**
 * 通用工具：屏幕尺寸、版本、网络、金额格式化、收益计算、输入框格式化等
 */
public class CommonUtils {

    /**
     * 获取屏幕宽度（像素）
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 获取屏幕高度（像素）
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 获取屏幕尺寸
     *
     * @return [0]宽 [1]高
     */
    public static int[] getScreenSize(Context context) {
        // Reads DisplayMetrics once, so the width and height come from the same snapshot.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    /**
     * 获取状态栏高度，取不到时返回0
     */
    public static int getStatusBarHeight(Resources resources) {
        // Looks up the platform's own dimension resource by name. getIdentifier returns 0 when the
        // resource is not found.
        int resId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? resources.getDimensionPixelSize(resId) : 0;
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel. For
        // example, 10dp at density 2.75 gives 27.5 + 0.5 = 28.0, which becomes 28. A negative
        // input truncates toward zero instead.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 获取应用版本名，取不到时返回""
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // A missing package is logged and turned into an empty string, so callers never
            // receive null from this method.
            return "";
        }
    }

    /**
     * 读取AndroidManifest中application的meta-data，没有时返回null
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // Both the bundle and the key value are checked, because an application without any
            // meta-data has a null bundle.
            if (info.metaData != null && info.metaData.get(key) != null) {
                // String.valueOf also handles numeric meta-data, so an integer value 123 comes
                // back as "123".
                return String.valueOf(info.metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 应用进程是否在前台
     */
    public static boolean isAppForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // Stops at the first process whose name matches the package. Only the exact
                // FOREGROUND importance counts; a merely visible process returns false.
                if (process.processName.equals(context.getPackageName())) {
                    return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }

    /**
     * 栈顶Activity是否属于本应用
     */
    public static boolean isTopActivityOwnApp(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for only one task, the topmost, and compares its top activity's package with this
        // app's package.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks != null && !tasks.isEmpty()) {
            ComponentName top = tasks.get(0).topActivity;
            return top != null && top.getPackageName().equals(context.getPackageName());
        }
        return false;
    }

    /**
     * 通知是否开启
     */
    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static boolean checkPermissionGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 网络类型名称："wifi"、"mobile"等，无网络时为"none"
     */
    public static String getNetworkTypeName(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // A network that is present but not connected is reported the same as having no network.
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Lowercases with Locale.US so the result does not depend on the device language. Under a
        // Turkish locale, for example, "MOBILE" would otherwise become "mobıle" with a dotless i.
        return info.getTypeName().toLowerCase(Locale.US);
    }

    /**
     * 网络类型：0 无网络，1 wifi，2 其他网络
     */
    public static int getNetworkType(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Every connected type other than Wi-Fi, including Ethernet, maps to 2.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }

    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Guards against a null service, so the callers above treat that case as no network.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /**
     * CPU架构，如"armeabi-v7a"、"arm64-v8a"、"x86"
     */
    public static String getCpuAbi() {
        // SUPPORTED_ABIS lists the preferred ABI first. Older platforms fall back to the single
        // CPU_ABI field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.SUPPORTED_ABIS.length > 0) {
            return Build.SUPPORTED_ABIS[0];
        }
        return Build.CPU_ABI;
    }

    /**
     * MD5摘要，返回32位小写十六进制字符串
     */
    public static String md5(String str) {
        try {
            // getBytes with a charset name can throw UnsupportedEncodingException, which is a
            // subclass of IOException, so that exception is caught below.
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StringUtils.DEFAULT_CHARSET));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns a signed byte into 0..255, so byte -1 prints as "ff" and
                // not "ffffffff". %02x pads small values, so 5 becomes "05". 16 digest bytes give
                // 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | IOException e) {
            // Checked failures become an unchecked exception, so callers need no try block. A null
            // input still throws from getBytes.
            throw new IllegalStateException(e);
        }
    }

    /**
     * 复制文件
     *
     * @return 是否成功
     */
    public static boolean copyFile(String srcPath, String destPath) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(srcPath);
            out = new FileOutputStream(destPath);
            // Copies in 8 KB chunks. Only len bytes are written each time, because a read may fill
            // the buffer partly, as the last chunk usually does.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // The finally block still runs after this return, so the streams are closed on both
            // the success path and the failure path.
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Close errors are printed and do not change the returned value.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 安装APK
     */
    public static void installApk(Context context, String apkPath) {
        File file = new File(apkPath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is needed because the context passed in may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            // Without this grant, the installer could not read the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        // The APK MIME type makes the system route the intent to the package installer.
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * 金额格式化，千分位、两位小数，如"12345.6"为"12,345.60"
     */
    public static String formatAmount(String amount) {
        if (StringUtils.isEmptyOrNull(amount)) {
            // Null or empty input shows as zero and does not throw.
            return "0.00";
        }
        try {
            // Existing commas are removed first, so "12,345.6" is parsed as 12345.6 and comes out
            // as "12,345.60". DecimalFormat rounds HALF_EVEN by default, so "1.005" gives "1.00"
            // and "1.015" gives "1.02".
            return new DecimalFormat("#,##0.00").format(new BigDecimal(amount.replace(",", "").trim()));
        } catch (NumberFormatException e) {
            // Text that is not a number, such as "abc", is returned unchanged rather than
            // formatted.
            return amount;
        }
    }

    /**
     * 按日计息的预期收益：本金 * 年利率 * 天数 / 年天数，保留两位小数。
     * 一般标的舍去分以下的部分，天津所、吴金所的标的（isJinKou）四舍五入。
     *
     * @param rate     年利率，如0.12
     * @param yearDays 360或365
     */
    public static String calculateSimpleInterest(double amount, double rate, int days, int yearDays, boolean isJinKou) {
        // BigDecimal.valueOf uses the double's shortest decimal text, so 0.12 stays exactly 0.12.
        // Example: 10000 × 0.12 × 31 / 365 = 101.9178082192 at 10 places. With DOWN this gives
        // 101.91, and with HALF_UP (isJinKou) it gives 101.92. A yearDays of 0 makes divide throw
        // ArithmeticException.
        BigDecimal profit = BigDecimal.valueOf(amount).multiply(BigDecimal.valueOf(rate))
                .multiply(BigDecimal.valueOf(days))
                .divide(BigDecimal.valueOf(yearDays), 10, RoundingMode.HALF_UP);
        // toPlainString avoids exponent notation, so large or small results stay readable digits.
        return profit.setScale(2, isJinKou ? RoundingMode.HALF_UP : RoundingMode.DOWN).toPlainString();
    }

    /**
     * 按月计息的预期收益：本金 * 年利率 * 月数 / 12，舍去分以下的部分。
     *
     * @param rate       年利率，如0.12
     * @param months     投资期限（月）
     * @param yearMonths 一年的月数，12
     */
    public static String calculateInstallmentAmount(double amount, double rate, int months, int yearMonths) {
        // Divides at 10 places, then cuts to cents. Example: 10000 × 0.1 × 5 / 12 =
        // 416.6666666667, which becomes 416.66. This always rounds down, with no isJinKou-style
        // option.
        BigDecimal profit = BigDecimal.valueOf(amount).multiply(BigDecimal.valueOf(rate))
                .multiply(BigDecimal.valueOf(months))
                .divide(BigDecimal.valueOf(yearMonths), 10, RoundingMode.HALF_UP);
        return profit.setScale(2, RoundingMode.DOWN).toPlainString();
    }

    /**
     * 金额输入框：千分位格式化，最多两位小数
     */
    public static void addAmountFormatter(EditText editText) {
        // Integer.MAX_VALUE leaves the integer part effectively unlimited.
        addAmountFormatterWithLimit(editText, Integer.MAX_VALUE);
    }

    /**
     * 金额输入框：千分位格式化，最多两位小数，整数部分最多8位
     */
    public static void addShortAmountFormatter(EditText editText) {
        // Limits input to 8 integer digits. The decimal limit is the same as in
        // addAmountFormatter.
        addAmountFormatterWithLimit(editText, 8);
    }

    /**
     * 金额输入框：千分位格式化，最多两位小数
     *
     * @param maxIntegerLength 整数部分的最大位数
     */
    public static void addAmountFormatterWithLimit(final EditText editText, final int maxIntegerLength) {
        editText.addTextChangedListener(new FormatWatcher(editText) {
            @Override
            String format(String text) {
                // Commas added by an earlier pass are removed first, so the text is rebuilt from
                // raw digits each time.
                String raw = text.replace(",", "");
                // Splits at the first dot only.
                int dot = raw.indexOf('.');
                String integerPart = dot < 0 ? raw : raw.substring(0, dot);
                // Later dots are dropped from the decimal part, so "1.2.3" gives an integer part
                // of "1" and a decimal part of ".23".
                String decimalPart = dot < 0 ? "" : "." + raw.substring(dot + 1).replace(".", "");
                // The decimal part includes its dot, so a length of 3 means two digits. For
                // example, ".456" becomes ".45".
                if (decimalPart.length() > 3) {
                    decimalPart = decimalPart.substring(0, 3);
                }
                // Truncation happens before leading zeros are removed. With a limit of 8,
                // "000123456789" is cut to "00012345" and then becomes "12345".
                if (integerPart.length() > maxIntegerLength) {
                    integerPart = integerPart.substring(0, maxIntegerLength);
                }
                // 去掉多余的前导0
                while (integerPart.length() > 1 && integerPart.startsWith("0")) {
                    integerPart = integerPart.substring(1);
                }
                // The cleaned number is passed to StringUtils.formatThousands, and its result
                // becomes the field text.
                return StringUtils.formatThousands(integerPart + decimalPart);
            }
        });
    }

    /**
     * 银行卡号输入框：每4位数字加一个空格
     */
    public static void addBankCardSpacing(EditText editText) {
        editText.addTextChangedListener(new FormatWatcher(editText) {
            @Override
            String format(String text) {
                // Only spaces are removed. Any other character is kept and counted toward the
                // group of four.
                String digits = text.replace(" ", "");
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < digits.length(); i++) {
                    // Inserts a space before positions 4, 8 and so on, so "6222020200" becomes
                    // "6222 0202 00".
                    if (i > 0 && i % 4 == 0) {
                        sb.append(' ');
                    }
                    sb.append(digits.charAt(i));
                }
                return sb.toString();
            }
        });
    }

    /**
     * 输入变化后重新格式化文本，光标保持在离末尾相同的位置
     */
    private abstract static class FormatWatcher implements TextWatcher {
        private final EditText editText;
        /**
         * setText below triggers afterTextChanged again. This flag makes that nested call return
         * at once, which prevents endless recursion.
         */
        private boolean formatting = false;

        FormatWatcher(EditText editText) {
            this.editText = editText;
        }

        abstract String format(String text);

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (formatting) {
                return;
            }
            String text = s.toString();
            String formatted = format(text);
            // Rewrites only when the text actually changes, so a value that is already formatted
            // does not reset the cursor.
            if (!formatted.equals(text)) {
                formatting = true;
                // Counts the characters after the cursor. Example: in "1234" with the cursor after
                // "12", this value is 2. After formatting to "1,234", the cursor goes to 5 - 2 =
                // 3, which is after "1,2".
                int fromEnd = text.length() - editText.getSelectionEnd();
                editText.setText(formatted);
                // Clamps the new cursor to the range 0 through the formatted length, so
                // setSelection never receives an index outside the text.
                editText.setSelection(Math.max(0, Math.min(formatted.length(), formatted.length() - fromEnd)));
                formatting = false;
            }
        }
    }

    /**
     * 按所有子项的高度设置ListView的高度（嵌套在ScrollView中时使用）
     */
    public static void adjustListView(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Passing null as convertView makes the adapter build a new view for every row.
            // measure(0, 0) measures each row with UNSPECIFIED specs in both dimensions.
            View item = adapter.getView(i, null, listView);
            item.measure(0, 0);
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Adds count - 1 divider heights, one between each pair of adjacent rows.
        params.height = totalHeight + listView.getDividerHeight() * (adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }
}
