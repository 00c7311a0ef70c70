/*
 * Bottom sheet that offers share targets for the app plus a cancel button. The constructor wires
 * every target view to this click handler and prepares a ShareHelper with fixed flags, title, text
 * and link. Each target tap passes its own platform value to postToPlatform and then hides the
 * sheet with the exit animation, while cancel only hides it.
 */
package com.jk.eastlending.popup;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.jk.eastlending.R;
import com.jk.eastlending.analytics.ShareHelper;

public class ShareAppPopup extends BottomPopupWindow implements View.OnClickListener {


    private ShareHelper shareHelper;
    private String shareTitle = "邀您下载东方汇";
    private String shareContent = "国有互联网金融平台，值得信赖。项目安全，信息透明，收益无风险。";

    public ShareAppPopup(Activity activity) {
        super(activity,View.inflate(activity, R.layout.popup_shareapp,null));
        // initView runs after the base constructor has placed content in the sheet, so
        // findViewById on content can find the share rows.
        initView();
    }

    private void initView() {
        View wechat = content.findViewById(R.id.ll_wechat);
        View weibo = content.findViewById(R.id.ll_weibo);
        View wechatCircle = content.findViewById(R.id.ll_wechat_circle);
        View qqFriend = content.findViewById(R.id.ll_qqfriend);
        View qqcircle = content.findViewById(R.id.ll_qqspace);
        Button cancel = (Button) content.findViewById(R.id.btn_cancel);

        wechat.setOnClickListener(this);
        weibo.setOnClickListener(this);
        wechatCircle.setOnClickListener(this);
        qqFriend.setOnClickListener(this);
        qqcircle.setOnClickListener(this);
        cancel.setOnClickListener(this);
        initShare();
    }

    private void initShare() {
        shareHelper = new ShareHelper(activity);
        // The helper is configured once here. Every later postToPlatform call reuses this same
        // title, text and link.
        shareHelper.setShareFlags(31);
        shareHelper.setShareContent(shareTitle, shareContent,
                "http://a.app.qq.com/o/simple.jsp?pkgname=com.jk.eastlending",
                "http://a.app.qq.com/o/simple.jsp?pkgname=com.jk.eastlending");
    }

    @Override
    public void onClick(View v) {
        // hide is used instead of dismiss, so the sheet slides out and blocks touches until it is
        // gone.
        switch (v.getId()) {
            //取消
            case R.id.btn_cancel:
                hide();
                break;
            case R.id.ll_wechat:
                shareHelper.postToPlatform(4);
                hide();
                break;
            case R.id.ll_wechat_circle:
                shareHelper.postToPlatform(8);
                hide();
                break;
            case R.id.ll_qqfriend:
                shareHelper.postToPlatform(1);
                hide();
                break;
            case R.id.ll_weibo:
                shareHelper.postToPlatform(16);
                hide();
                break;
            case R.id.ll_qqspace:
                shareHelper.postToPlatform(2);
                hide();
                break;

            default:
                break;
        }
    }
}
