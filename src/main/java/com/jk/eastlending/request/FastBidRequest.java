/*
 * Turns password-free bidding on or off: update stores the switch and its value, and both the
 * endpoint and the title follow that switch.
 */
package com.jk.eastlending.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jk.eastlending.data.Url;
import com.jk.eastlending.model.BaseRequest;

public class FastBidRequest extends ApiRequest<String> {
    private boolean enabled;
    private String value;

    public void update(boolean enabled, String value) {
        this.enabled = enabled;
        this.value = value;
    }

    @Override
    protected String getUrl() {
        // With the default false, a request built before update goes to the close endpoint with a
        // null data value.
        return enabled ? Url.ZHS_FASTBID : Url.ZHS_FASTBID_CLOSE;
    }

    @Override
    protected String buildRequest(Context context) {
        BaseRequest<String> baseRequest = new BaseRequest<>(context);
        baseRequest.setData(value);
        baseRequest.initMac();
        return JSON.toJSONString(baseRequest);
    }

    @Override
    protected String getTitle() {
        return enabled ? "开启免密投标" : "关闭免密投标";
    }
}
