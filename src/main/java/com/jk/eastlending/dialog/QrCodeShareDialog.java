/*
 * Offers a share panel with three targets, each posting the same invite text, title and URL
 * through ShareHelper and then closing the dialog. The constructor inflates the layout and calls
 * bindViews. bindViews sends every clickable item to this class's onClick, sizes the root to 80%
 * of the screen width and builds the ShareHelper from the given Activity. onCreate lets the back
 * key or a touch outside also close it.
 */
package com.jk.eastlending.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jk.eastlending.R;
import com.jk.eastlending.analytics.ShareHelper;
import com.jk.eastlending.data.AppState;
import com.jk.eastlending.util.CommonUtils;

public class QrCodeShareDialog extends BaseDialog implements View.OnClickListener {
	
	private ShareHelper shareHelper;

	private String inviteText = "好友邀请您来投资，快速注册云石金服！";
	private String shareTitle = "云石金服系示例控股集团旗下综合性互联网金融平台，是国有四大资产管理公司中第一家组建的互联网金融资产交易服务平台。";
	private String shareUrl;
	/**
	 * Computed once in bindViews, e.g. a 1080 px screen gives 864 px.
	 */
	private int dialogWidth;
	
	public QrCodeShareDialog(Activity ctx, String url) {
		super(ctx, R.style.my_dialog, View.inflate(ctx, R.layout.dialog_qrcode, new LinearLayout(ctx)));
		this.shareUrl = url;
		bindViews(ctx);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
	}
	
	/** 绑定视图 */
	private void bindViews(Activity ctx) {
		final View rootView = contentView.findViewById(R.id.vg_rootview);
		final View weChatView = contentView.findViewById(R.id.ll_wechat);
		final View weChatCircleView = contentView.findViewById(R.id.ll_wechat_circle); 
		final View qqView = contentView.findViewById(R.id.ll_qqfriend);
		final ImageView closeView = (ImageView) contentView.findViewById(R.id.iv_close);
		
		weChatView.setOnClickListener(this);
		weChatCircleView.setOnClickListener(this);
		qqView.setOnClickListener(this);
		closeView.setOnClickListener(this);
		//计算对话框的宽度
		ViewGroup.LayoutParams lp = rootView.getLayoutParams();
		dialogWidth = (int) (CommonUtils.getScreenWidth(AppState.appContext) * 0.8f);
		lp.width = dialogWidth;
		rootView.setLayoutParams(lp);
		
		//初始化分享配置
		initShare(ctx);
	}
	
	private void initShare(Activity ctx){
		shareHelper = new ShareHelper(ctx);
		shareHelper.setShareFlags(13);
		// shareUrl is passed in two argument positions. It has to be assigned before bindViews
		// runs, and the constructor sets it first.
		shareHelper.setShareContent(inviteText, shareTitle, shareUrl, shareUrl);
	}

	
	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		// Ids not listed fall through to default and do nothing. Each share branch posts first and
		// then cancels.
		switch (viewId){
		case R.id.iv_close:
			cancel();
			break;
		case R.id.ll_wechat:
			shareHelper.postToPlatform(4);
			cancel();
			break;
		case R.id.ll_wechat_circle:
			shareHelper.postToPlatform(8);
			cancel();
			break;
		case R.id.ll_qqfriend:
			shareHelper.postToPlatform(1);
			cancel();
			break;
		default:
			break;
		}
		
	}

}
