/*
 * Fetches the Huifu account summary and, once data arrives, writes the result to the object disk
 * cache keyed by the request URL.
 */
package com.jk.eastlending.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jk.eastlending.base.DiskCache;
import com.jk.eastlending.data.Url;
import com.jk.eastlending.model.BaseRequest;
import com.jk.eastlending.model.resultdata.HuifuAccountResult;

public class HuifuAccountRequest extends ApiRequest<HuifuAccountResult> {
    /**
     * Set by buildRequest and read by onData, so data handling relies on the request having been
     * built first with a Context.
     */
    private Context context;

    @Override
    protected void onData(HuifuAccountResult result) {
        super.onData(result);
        DiskCache diskCache = DiskCache.open(context, DiskCache.CacheMode.OBJECT);
        diskCache.put(getRequestUrl(), result);
    }

    @Override
    protected String getUrl() {
        return Url.HUIFU_ACCOUNT;
    }

    @Override
    protected String buildRequest(Context context) {
        this.context = context;
        BaseRequest<String> baseRequest = new BaseRequest<>(context);
        baseRequest.setData("");
        baseRequest.initMac();
        return JSON.toJSONString(baseRequest);
    }

    @Override
    protected String getTitle() {
        return "汇付账户";
    }
}
