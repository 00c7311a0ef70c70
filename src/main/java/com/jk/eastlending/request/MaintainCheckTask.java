/*
 * Checks whether the server is under maintenance before the app goes on. The request is sent
 * unencrypted, with an empty body and no error toast. checkMaintain runs it through executeAlt and
 * opens a web page with the maintenance URL only when the code is 00 and whcheck is true; on any
 * other code, when whcheck is false, or on failure, it runs the fallback if one was given.
 */
package com.jk.eastlending.request;

import android.content.Context;
import android.content.Intent;

import com.jk.eastlending.R;
import com.jk.eastlending.act.WebviewActivity;
import com.jk.eastlending.base.BaseActivity;
import com.jk.eastlending.data.Url;
import com.jk.eastlending.model.resultdata.MaintainStatusResult;

public class MaintainCheckTask extends
		ApiRequest<MaintainStatusResult> {

	private Runnable fallback;

	public MaintainCheckTask(Runnable fallback) {
		// Set in the constructor, so both switches are in place before any execute call.
		this.encrypted=false;
		this.showErrorToast=false;
		this.fallback = fallback;
	}

	@Override
	protected String getUrl() {
		return Url.MAINTAINADDR_URL;
	}

	@Override
	protected String buildRequest(Context context) {
		return "";
	}

	@Override
	protected String getTitle() {
		return "服务器维护查询";
	}

	public void checkMaintain(BaseActivity activity) {
		executeAlt(activity, new ResultCallback<MaintainStatusResult>() {

			@Override
			public void onSuccess(String code, String message,
					MaintainStatusResult data) {
				if (code.equals("00")) {
					if(data.isWhcheck()){
						openWebview(data.getForwordurl());
					}else{
						if (fallback != null) {
							fallback.run();
						}
					}
				} else {
					if (fallback != null) {
						fallback.run();
					}
				}

			}

			@Override
			public void onFailure(int errorno, String message, Throwable cause) {
				if (fallback != null) {
					fallback.run();
				}
			}
		});
	}
	
	private void openWebview(String url){
		// Skips the launch when the activity is already finishing; the web page receives
		// 2click_exit set to true.
		if (!activity.isFinishing()) {
			Intent intent = new Intent(activity, WebviewActivity.class);
			intent.putExtra(
					"title",
					activity.getResources().getString(
							R.string.tip_server_maintain));
			intent.putExtra("url", url);
			intent.putExtra("2click_exit",true);
			activity.startActivity(intent);
		}
	}

}
