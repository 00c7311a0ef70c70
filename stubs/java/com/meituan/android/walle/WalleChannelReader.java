// Stand-in for Walle's WalleChannelReader: this build writes no channel into the APK, so there is none to read.
package com.meituan.android.walle;

import android.content.Context;

public class WalleChannelReader {

    /**
     * APK中写入的渠道，没有时返回null
     */
    public static String getChannel(Context context) {
        return null;
    }
}
