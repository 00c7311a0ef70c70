// Stand-in for AndPermission's PermissionListener (result of a runtime-permission request).
package com.yanzhenjie.permission;

public interface PermissionListener {

    void onSucceed(int requestCode);

    void onFailed(int requestCode);
}
