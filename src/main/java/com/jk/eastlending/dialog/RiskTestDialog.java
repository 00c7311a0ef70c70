/*
 * Explains why the user's risk assessment blocks an action and offers the next step: retaking the
 * test, or calling customer service once no attempts remain. Callers can run the static isPassed
 * check first. showResult then fills the message and confirm label and sets the inner listener's
 * flag. That flag decides whether confirm opens RiskTestActivity or requests CALL_PHONE and dials
 * the service number.
 */
package com.jk.eastlending.dialog;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;

import com.jk.eastlending.R;
import com.jk.eastlending.act.account.RiskTestActivity;
import com.jk.eastlending.base.BaseActivity;
import com.jk.eastlending.model.resultdata.PersonRiskInfoAndCommitResult;
import com.jk.eastlending.util.StringUtils;

public class RiskTestDialog extends CommonDialog {
	
	private final RiskTestListener listener2;
	
	public RiskTestDialog(BaseActivity host) {
		super(host, 0.7f);
		listener2 = new RiskTestListener(host);
		setListener(listener2);
		initViews();
	}
	
	private void initViews() {
		
	}
	
	
	public void showResult(PersonRiskInfoAndCommitResult result, String acceptableLevelStr){
		// getCountLeft must be numeric; a non-numeric or null value makes parseInt throw before
		// anything is shown.
		int leftCount = Integer.parseInt(result.getCountLeft());
		if (StringUtils.isEmptyOrNull(result.getScore())){
			// Three reasons are checked in order: no score, an invalid result, then a level
			// outside the acceptable string. If none applies, the content is left unchanged. Each
			// message adds the remaining attempt count, plus the service number when that count is
			// zero.
			setContent(getContext().getString(R.string.no_risk) + "\n"
							+ getContext().getString(R.string.risk_remain_times, leftCount)
							+ (leftCount == 0 ? "\n\n" + getContext().getString(R.string.service_num) : ""));
		} else if (!result.isValid()){
			setContent(getContext().getString(R.string.risk_overdue) + "\n" 
							+ getContext().getString(R.string.risk_remain_times, leftCount) 
							+ (leftCount == 0 ? "\n\n" + getContext().getString(R.string.service_num) : ""));
		} else if (!acceptableLevelStr.contains(result.getLevelStr())){
			setContent(getContext().getString(R.string.risk_result_is, result.getLevelStr()) + "\n" 
							+ getContext().getString(R.string.risk_remain_times, leftCount) 
							+ (leftCount == 0 ? "\n\n" + getContext().getString(R.string.service_num) : "")
			);
		}
		
		// With zero attempts left the flag is set to true, so onConfirm requests the call
		// permission. Otherwise onConfirm opens the test screen.
		if (leftCount == 0){
			setConfirmText(R.string.dial_phone);
			listener2.setPermissionGranted(true);
		} else {
			setConfirmText(R.string.to_risk_test);
			listener2.setPermissionGranted(false);
		}
	}
	
	public static boolean isPassed(PersonRiskInfoAndCommitResult result, String acceptableLevelStr){
		// Passing needs all three: a non-empty score, a level found by substring match in
		// acceptableLevelStr (e.g. level "B" inside "A,B"), and a valid result.
		if (!StringUtils.isEmptyOrNull(result.getScore()) 
				&& acceptableLevelStr.contains(result.getLevelStr()) 
				&& result.isValid()){
			return true;
		} else {
			return false;
		}
	}
	
	private class RiskTestListener implements DialogClickListener{
		
		private BaseActivity host;
		private final int requestCode = 101;
		private boolean permissionGranted = false;
		
		public RiskTestListener(BaseActivity host) {
			this.host = host;
		}
		
		public void setPermissionGranted(boolean permissionGranted){
			this.permissionGranted = permissionGranted;
		}

		@Override
		public void onConfirm() {
			if (permissionGranted){
				requestCallPermission();
			} else {
				Intent intent = new Intent(host, RiskTestActivity.class);
				host.startActivity(intent);				
			}
		}

		@Override
		public void onCancel() {
		}
		
		
		/***********
		 * 相关权限
		 ************/
		// 请求相关权限
		private void requestCallPermission() {
			host.setPermissionListener(new com.yanzhenjie.permission.PermissionListener() {
				@Override
				public void onSucceed(int requestCode) {
					// Results are filtered by this listener's requestCode, 101, so callbacks
					// carrying any other code do nothing.
					if (requestCode == RiskTestListener.this.requestCode)
						callServicePhone();
				}

				@Override
				public void onFailed(int requestCode) {
					if (requestCode == RiskTestListener.this.requestCode)
						host.showToast(R.string.error_no_permission_call);
				}
			});

			com.yanzhenjie.permission.AndPermission.with(host).requestCode(requestCode).permission(new String[]{Manifest.permission.CALL_PHONE}).send();
		}

		private void callServicePhone() {
			Intent intent = new Intent(Intent.ACTION_CALL,
					Uri.parse("tel:" + host.getResources().getString(R.string.servicePhone)));
			host.startActivity(intent);
		}
	}

}
