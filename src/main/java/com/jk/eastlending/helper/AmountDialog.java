/*
 * Success dialog for a gift transfer that shows the target user and the whole-number amount.
 * Confirm and cancel both finish the activity that was passed in. startTransfer only shows the
 * dialog, so setTransferInfo fills the text before it.
 */
package com.jk.eastlending.helper;

import android.app.Activity;

import com.jk.eastlending.dialog.BaseDialog;
import com.jk.eastlending.dialog.CommonDialog;

/**
 * 转赠健康币的帮助类：转赠提交成功后显示转赠的数额和接收的用户，关闭后结束转赠页面
 */
public class AmountDialog extends CommonDialog {

	public AmountDialog(final Activity activity) {
		super(activity, 0.8f, new BaseDialog.DialogClickListener() {
			@Override
			public void onConfirm() {
				activity.finish();
			}

			@Override
			public void onCancel() {
				activity.finish();
			}
		});
	}

	public void setTransferInfo(double amount, String targetUserId) {
		setTitle("转赠成功");
		setContent(String.format("已向%s转赠%,.0f健康币", targetUserId, amount));
	}

	public void startTransfer() {
		show();
	}
}
