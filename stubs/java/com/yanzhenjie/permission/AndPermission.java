// Stand-in for AndPermission (com.yanzhenjie.permission), the runtime-permission helper.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

public class AndPermission {

    public static Request with(Activity activity) {
        return new Request(activity);
    }

    /**
     * 在Activity的onRequestPermissionsResult中调用，全部授予回调onSucceed，否则onFailed
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                  int[] grantResults, PermissionListener listener) {
        if (listener == null) {
            return;
        }
        boolean allGranted = grantResults.length > 0;
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
            }
        }
        if (allGranted) {
            listener.onSucceed(requestCode);
        } else {
            listener.onFailed(requestCode);
        }
    }
}
