/*
 * Shares a title, text and link through the system chooser. Callers set a bit mask of allowed
 * platforms and the content, then call postToPlatform. A platform outside the mask is only logged.
 * An allowed platform opens a plain-text ACTION_SEND chooser titled with that platform's display
 * name.
 */
package com.jk.eastlending.analytics;

import android.app.Activity;
import android.content.Intent;

import com.jk.eastlending.util.LogUtils;

/**
 * 分享封装。应用没有接入分享SDK，分享内容交给系统的分享界面。
 * 平台：1 QQ好友，2 QQ空间，4 微信好友，8 微信朋友圈，16 新浪微博
 */
public class ShareHelper {

    private final Activity activity;
    private int shareFlags;
    private String title;
    private String content;
    private String url;

    public ShareHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * @param flags 可分享的平台，各平台值之和
     */
    public void setShareFlags(int flags) {
        this.shareFlags = flags;
    }

    /**
     * @param imageUrl 分享的图片地址，系统分享界面只分享文字，不使用它
     */
    public void setShareContent(String title, String content, String url, String imageUrl) {
        this.title = title;
        this.content = content;
        this.url = url;
    }

    /**
     * 分享到指定平台，平台不在shareFlags中时不分享
     */
    public void postToPlatform(int platform) {
        // Bit test against the mask. With flags 12 (4 + 8), platform 4 passes because 12 & 4 = 4,
        // and platform 1 is dropped because 12 & 1 = 0.
        if ((shareFlags & platform) == 0) {
            LogUtils.logDebugDefault("share platform " + platform + " not enabled");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // Text and link are joined by one space; a null value appears as the word null.
        intent.putExtra(Intent.EXTRA_TEXT, content + " " + url);
        activity.startActivity(Intent.createChooser(intent, getPlatformName(platform)));
    }

    private String getPlatformName(int platform) {
        switch (platform) {
            case 1:
                return "QQ好友";
            case 2:
                return "QQ空间";
            case 4:
                return "微信好友";
            case 8:
                return "微信朋友圈";
            case 16:
                return "新浪微博";
            default:
                return "分享";
        }
    }
}
