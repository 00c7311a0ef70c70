// Stand-in for the Umeng push SDK's UTrack (reports push statistics; this stand-in reports nothing).
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UTrack {
    private static UTrack instance;

    private UTrack() {
    }

    public static synchronized UTrack getInstance(Context context) {
        if (instance == null) {
            instance = new UTrack();
        }
        return instance;
    }

    /**
     * 统计消息点击，无推送服务时不做任何事
     */
    public void trackMsgClick(UMessage message) {
    }
}
