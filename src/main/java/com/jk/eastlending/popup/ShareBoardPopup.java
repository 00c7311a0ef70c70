/*
 * Plain popup with four share targets and a cancel button, driven by a ShareHelper that the caller
 * supplies and configures. Each target tap posts to its platform value and dismisses the window at
 * once, with no exit animation; cancel only dismisses.
 */
package com.jk.eastlending.popup;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.jk.eastlending.R;
import com.jk.eastlending.analytics.ShareHelper;

public class ShareBoardPopup extends PopupWindow implements View.OnClickListener {


    private final Activity activity;
    private ShareHelper shareHelper;

    /**
     * The caller must pass a ShareHelper that already holds the share content, because this class
     * never sets it. A null helper fails on the first target tap.
     */
    public ShareBoardPopup(Activity context, ShareHelper shareHelper) {
        super(context);
        this.activity = context;
        this.shareHelper = shareHelper;
       initView(context);
    }

    private void initView(Context context) {
        // Inflating with a null parent drops the root's layout params. The window's own
        // MATCH_PARENT width and WRAP_CONTENT height then decide its size.
        View shareView = LayoutInflater.from(context).inflate(R.layout.popup_share_board, null);
        shareView.findViewById(R.id.wechat).setOnClickListener(this);
        shareView.findViewById(R.id.sina).setOnClickListener(this);
        shareView.findViewById(R.id.wechat_circle).setOnClickListener(this);
        shareView.findViewById(R.id.qqfriend).setOnClickListener(this);
        shareView.findViewById(R.id.btn_cancel).setOnClickListener(this);
        setContentView(shareView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setTouchable(true);
    }

    @Override
    public void onClick(View v) {
        // Every branch closes the window directly with dismiss. No background drawable or exit
        // animation is set here.
        switch (v.getId()) {
            //取消
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.wechat:
                shareHelper.postToPlatform(4);
                dismiss();
                break;
            case R.id.wechat_circle:
                shareHelper.postToPlatform(8);
                dismiss();
                break;
            case R.id.qqfriend:
                shareHelper.postToPlatform(1);
                dismiss();
                break;
            case R.id.sina:
                shareHelper.postToPlatform(16);
                dismiss();
                break;
            default:
                break;
        }
    }

}
