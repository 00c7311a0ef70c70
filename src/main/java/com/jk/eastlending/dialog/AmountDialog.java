/*
 * Titles the dialog with the amount, grouped and rounded to a whole number (12345.6 shows as
 * 12,346健康币), and shows the fee as the content.
 */
package com.jk.eastlending.dialog;

import android.content.Context;

/**
 * 显示一笔健康币的数额和手续费
 */
public class AmountDialog extends CommonDialog {

	public AmountDialog(Context context) {
		super(context, 0.8f);
	}

	public void setAmount(double amount, String tax) {
		setTitle(String.format("%,.0f健康币", amount));
		setContent("手续费：" + tax);
	}

	public void showDialog() {
		show();
	}
}
