/*
 * Shows a failed P2P investment, with the reason taken from the "msg" extra. One button opens a
 * hotline dialog, built once and reused; the other returns to the investor home page.
 */
package com.jk.eastlending.act.invest;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jk.eastlending.R;
import com.jk.eastlending.act.InvesterBaseActivity;
import com.jk.eastlending.base.BaseActivity;
import com.jk.eastlending.dialog.CommonDialog;
import com.jk.eastlending.dialog.HotlineDialog;

public class P2pInvestFailActivity extends BaseActivity implements
		View.OnClickListener {
	private HotlineDialog failDialog;
	private CommonDialog dialog;
	private Button goAccountButton;
	private Button goHomeButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_p2p_invest_fail);
		setTitleText(R.string.grab_mark);

		getTitleBar().setBackgroundColor(
				getResources().getColor(R.color.imminvest_titlebg));
		getStatusBarHelper().setStatusBarColor(
				getResources().getColor(R.color.imminvest_titlebg));
		initViews();
	}

	@Override
	protected void initViews() {
		TextView tv_fail = (TextView) findViewById(R.id.tv_fail);
		TextView tv = (TextView) findViewById(R.id.tv_fail_reason);
		goAccountButton = (Button) findViewById(R.id.btn_goaccount);
		goHomeButton = (Button) findViewById(R.id.btn_gohome);
		goAccountButton.setOnClickListener(this);
		goHomeButton.setOnClickListener(this);
		Intent intent = getIntent();
		String msgStr = intent.getStringExtra("msg");
		// The reason is shown exactly as passed in the intent.
		tv.setText(msgStr);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_goaccount:
			// Despite the button's id, this button opens the hotline dialog and does not navigate
			// anywhere.
			showHotlineDialog();
			break;
		case R.id.btn_gohome:
			goToInvester(0);
			break;
		default:
			break;
		}
	}
	
	/**
	 * CLEAR_TOP brings an existing InvesterBaseActivity forward, with "jumpTo" read by that
	 * activity. This screen does not call finish; it is removed only if it sits above that
	 * activity in the task.
	 */
	private void goToInvester(int jumpTo) {
		Intent intent = new Intent(this, InvesterBaseActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("jumpTo", jumpTo);
		startActivity(intent);
	}

	/**
	 * @Description 显示客服电话对话框
	 */
	private void showHotlineDialog() {
		if (failDialog == null) {
			failDialog = new HotlineDialog(this, 0.8f);
		}
		failDialog.show();
	}

}
