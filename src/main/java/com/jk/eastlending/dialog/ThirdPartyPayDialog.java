/*
 * Points the user to third-party payment and, on confirm, opens the recharge web page with amount
 * 0 and the session token. openPayPage is static, so it can open the same page without the dialog.
 * PayDialogListener only keeps the Context it needs for that call.
 */
package com.jk.eastlending.dialog;

import android.content.Context;
import android.content.Intent;

import com.jk.eastlending.R;
import com.jk.eastlending.act.WebviewActivity;
import com.jk.eastlending.data.LoginSession;
import com.jk.eastlending.data.Url;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ThirdPartyPayDialog extends CommonDialog {

	public ThirdPartyPayDialog(Context ctx) {
		super(ctx, 0.7f, new PayDialogListener(ctx));
		initViews();
	}

	private void initViews() {
		setContent(R.string.dialog_3party_pay);
	}
	
	public static void openPayPage(Context ctx){
		String url = "";
		try {
			// "0" fills the amount path segment that RechargeDialog fills with the typed amount.
			url = Url.RECHARGE_URL + "0" + "/"
					+ URLEncoder.encode(LoginSession.getToken(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		Intent intent = new Intent(ctx, WebviewActivity.class);
		intent.putExtra("title",ctx.getResources().getString(R.string.thridPartyPayment));
		intent.putExtra("url", url);
		intent.putExtra("showhotline", true);
		ctx.startActivity(intent);
	}
	
	private static class PayDialogListener implements DialogClickListener{
		private Context ctx;

		public PayDialogListener(Context ctx) {
			this.ctx = ctx;
		}
		
		@Override
		public void onConfirm() {
			openPayPage(ctx);
		}

		@Override
		public void onCancel() {
		}
	}

}
