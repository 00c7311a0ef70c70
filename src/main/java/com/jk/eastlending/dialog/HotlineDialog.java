/*
 * A CommonDialog preset with the hotline title, message and a dial button. Confirm asks for
 * CALL_PHONE through AndPermission under request code 101. When permission is granted it dials the
 * service number with ACTION_CALL; when it is refused it shows a toast. The result arrives through
 * a listener stored on the activity, so the request code is checked before acting.
 */
package com.jk.eastlending.dialog;

import android.content.Intent;
import android.net.Uri;

import com.jk.eastlending.R;
import com.jk.eastlending.base.BaseActivity;

/**
 * Description : 拨打热线对话框
 */
public class HotlineDialog extends CommonDialog {

    private BaseActivity activity;
    private final int permissionRequestCode = 101;

    public HotlineDialog(BaseActivity activity, float widthRatio) {
        // The click listener is passed as null here and set in initViews; CommonDialog closes the
        // dialog before calling onConfirm.
        super(activity, widthRatio, null);
        this.activity = activity;
        initViews();
    }

    private void initViews() {
        setTitle(R.string.hotline);
        setContent(R.string.hotline_tips);
        setConfirmText(R.string.dial);
        setListener(new CallConfirmListener());
    }

    private void requestCallPermission() {
        activity.setPermissionListener(new com.yanzhenjie.permission.PermissionListener() {
            @Override
            public void onSucceed(int requestCode) {
                // The activity holds a single permission listener, so checking the code makes sure
                // only results for this request dial or show the toast.
                if (requestCode == permissionRequestCode)
                    dialPhone();
            }

            @Override
            public void onFailed(int requestCode) {
                if (requestCode == permissionRequestCode)
                    activity.showToast(R.string.error_no_permission_call);
            }
        });
        com.yanzhenjie.permission.AndPermission.with(activity).requestCode(permissionRequestCode).permission(new String[]{"android.permission.CALL_PHONE"}).send();
    }

    /**
     * 触发拨打电话事件
     */
    private void dialPhone() {
        // ACTION_CALL places the call without showing the dialer, unlike ACTION_DIAL, which is why
        // the CALL_PHONE permission is requested first.
        Intent intent = new Intent(Intent.ACTION_CALL,
                Uri.parse("tel:" + activity.getResources().getString(R.string.servicePhone)));
        activity.startActivity(intent);
    }

    private class CallConfirmListener implements DialogClickListener {

        @Override
        public void onConfirm() {
            requestCallPermission();
        }

        @Override
        public void onCancel() {
        }
    }

}
