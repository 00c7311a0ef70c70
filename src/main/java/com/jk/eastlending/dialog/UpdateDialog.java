/*
 * Shows an app-update prompt at full width at the bottom of the screen, with an animated
 * background, the new version and its release notes. The constructor stores its arguments and then
 * runs bindViews before setup, because setup writes into the bound views. In forced mode the
 * cancel button reads as exit and a tip is shown. Either button cancels the dialog and then
 * reports to the inherited listener, if one is set.
 */
package com.jk.eastlending.dialog;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jk.eastlending.R;
import com.jk.eastlending.data.AppState;
import com.jk.eastlending.util.CommonUtils;

public class UpdateDialog extends BaseDialog {

	private View rootView;
	private TextView forceTipView;
	private TextView versionView;
	private TextView updateInfoView;
	private TextView cancelView;
	private TextView sureView;
	private ImageView bgView;

	private String title;
	private String version;
	private String updateInfo;
	private boolean forceUpdate;

	public UpdateDialog(Context context, String title, String updateInfo, String version, boolean forceUpdate) {
		super(context, R.style.my_dialog, View.inflate(context, R.layout.dialog_update, new LinearLayout(context)));
		this.title 		 = title;
		this.updateInfo  = updateInfo;
		this.version 	 = version;
		this.forceUpdate = forceUpdate;
		bindViews();
		setup();
	}
	
	private void bindViews(){
		rootView = contentView.findViewById(R.id.vg_rootview);
		forceTipView = (TextView) contentView.findViewById(R.id.tv_force_tips);
		versionView = (TextView) contentView.findViewById(R.id.tv_newversion);
		updateInfoView = (TextView) contentView.findViewById(R.id.tv_updateinfo);
		cancelView = (TextView) contentView.findViewById(R.id.tv_cancel);
		sureView = (TextView) contentView.findViewById(R.id.tv_sure);
		bgView   = (ImageView) contentView.findViewById(R.id.iv_bg);
	}
	
	private void setup(){
		
		// Formatting with %s turns a null version into the text "null" instead of failing.
		versionView.setText(String.format("%s", version));
		updateInfoView.setText(updateInfo);
		//强制更新情况下
		if(forceUpdate){
			setCancelText(R.string.exit);
			setConfirmText(R.string.diglog_sure);
			forceTipView.setVisibility(View.VISIBLE);
		}else{
			setCancelText(R.string.update_cancel);
			setConfirmText(R.string.diglog_sure);
			forceTipView.setVisibility(View.GONE);
		}
		
		//设置背景动画
		AnimationDrawable ad = (AnimationDrawable)bgView.getDrawable();
		ad.start();
		
		sureView.setOnClickListener(new SureClickListener());
		cancelView.setOnClickListener(new CancelClickListener());
		
		ViewGroup.LayoutParams lp = rootView.getLayoutParams();
		lp.width = CommonUtils.getScreenWidth(AppState.appContext);
		rootView.setLayoutParams(lp);
		
		final WindowManager.LayoutParams windowParams = getWindow().getAttributes();
		// 将window放置在底部
		windowParams.gravity = Gravity.BOTTOM;
		getWindow().setAttributes(windowParams);
	}
	

	@Override
	public void setTitle(int strId) {
		super.setTitle(strId);
	}
	
	@Override
	public void setConfirmText(int strId) {
		sureView.setText(strId);
	}
	
	@Override
	public void setCancelText(int strId) {
		cancelView.setText(strId);
	}
	
	class SureClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// The dialog is cancelled before the callback, so listener code runs with the prompt
			// already closing. CancelClickListener follows the same order.
			cancel();
			if(listener != null){
				listener.onConfirm();
			}
		}
		
	}
	
	class CancelClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			cancel();
			if(listener != null){
				listener.onCancel();
			}
		}
		
	}

}
