/*
 * Collects a recharge amount, checks it, and opens the recharge web page for that amount with the
 * session token. Confirm reports bad input through the host's state message. A valid amount closes
 * the dialog before WebviewActivity is launched. Dismissing for any reason clears the field and
 * hides the keyboard.
 */
package com.jk.eastlending.dialog;

import android.content.DialogInterface;
import android.content.Intent;

import com.jk.eastlending.R;
import com.jk.eastlending.act.WebviewActivity;
import com.jk.eastlending.base.BaseActivity;
import com.jk.eastlending.data.LoginSession;
import com.jk.eastlending.data.Url;
import com.jk.eastlending.util.CommonUtils;
import com.jk.eastlending.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class RechargeDialog extends EditableDialog {

	private BaseActivity host;

	public RechargeDialog(BaseActivity host) {
		super(host, null);
		this.host = host;
		initViews();
	}

	private void initViews() {
		setListener(new DialogClickListener() {

			@Override
			public void onConfirm() {
				// Commas are removed so a formatted entry such as "1,500" parses as 1500. Empty
				// input is caught before any parsing.
				String amountStr = getInputField().getText().toString()
						.replace(",", "").trim();

				if (StringUtils.isEmptyOrNull(amountStr)) {
					host.showStateMessage(getRootView(), "请输入充值金额");
				} else if (Double.parseDouble(amountStr) < 100) {
					host.showStateMessage(getRootView(), "请输入不小于100(元)的金额");
				} else {
					RechargeDialog.this.cancel();
					String url = "";
					try {
						// The URL is RECHARGE_URL, then the amount as typed without commas, a
						// slash, and the token URL-encoded as UTF-8.
						url = Url.RECHARGE_URL + amountStr + "/"
								+ URLEncoder.encode(LoginSession.getToken(), "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					Intent intent = new Intent(host, WebviewActivity.class);
					intent.putExtra("title", host.getResources().getString(R.string.recharge));
					intent.putExtra("url", url);
					host.startActivity(intent);
				}
			}

			@Override
			public void onCancel() {
			}
		});
		
		setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				getInputField().setText("");
				host.hideKeyboard();
			}
		});
		
		CommonUtils.addAmountFormatter(getInputField());
		getInputField().setHint(R.string.dialog_input_recharge_money);
	}

}
