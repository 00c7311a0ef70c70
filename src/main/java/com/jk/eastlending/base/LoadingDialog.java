/*
 * Shows a centred, non-cancelable modal with a spinning ProgressWheel while work runs. showLoading
 * and dismissLoading start and stop the wheel together with the dialog, and setMessage changes the
 * text in the layout.
 */
package com.jk.eastlending.base;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

import com.jk.eastlending.R;
import com.missmess.swipeloadview.ProgressWheel;

public class LoadingDialog extends Dialog {
	private ProgressWheel progressWheel;

	public LoadingDialog(Context context) {
		super(context, R.style.JkProgressDialog);
		initView();
	}

	private void initView() {
		setContentView(R.layout.dialog_progressdialog);
		getWindow().getAttributes().gravity = Gravity.CENTER;
		// Back presses cannot cancel it, so only dismissLoading takes it down.
		setCancelable(false);
		progressWheel = (ProgressWheel) findViewById(R.id.progressBarCircularIndetermininate);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// 有意不处理焦点变化
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 拦截所有触摸事件
		return true;
	}

	public void showLoading() {
		// Guarded so that repeated calls neither show the dialog again nor restart the wheel.
		if (!isShowing()) {
			show();
			progressWheel.spin();
		}
	}

	public void dismissLoading() {
		if (isShowing()) {
			dismiss();
			progressWheel.stopSpinning();
		}
	}

	public LoadingDialog setHint(String string) {
		// 不做任何处理，仅支持链式调用
		return this;
	}

	public LoadingDialog setMessage(String string) {
		// Returns this for chaining; when the layout has no message view, the text is dropped
		// without error.
		TextView tvMsg = (TextView) findViewById(R.id.id_tv_loadingmsg);
		if (tvMsg != null) {
			tvMsg.setText(string);
		}
		return this;
	}
}
