/*
 * Fetches the account summary and stores each result that reaches onData in a disk cache under the
 * request URL. buildRequest keeps the Context it receives so that onData can later open the
 * DiskCache. onData therefore relies on buildRequest having run first on the same instance.
 */
package com.jk.eastlending.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jk.eastlending.base.DiskCache;
import com.jk.eastlending.data.Url;
import com.jk.eastlending.model.BaseRequest;
import com.jk.eastlending.model.resultdata.ZhsAccountResult;

public class ZhsAccountRequest extends ApiRequest<ZhsAccountResult> {

    /**
     * Set only in buildRequest, so it is still null if onData runs before that.
     */
    private Context context;

    @Override
    protected void onData(ZhsAccountResult zhsAccountResult) {
        // The parent handling runs first, then the result is written to the object cache keyed by
        // getRequestUrl().
        super.onData(zhsAccountResult);

        DiskCache
                .open(context, DiskCache.CacheMode.OBJECT)
                .put(getRequestUrl(), zhsAccountResult);
    }

    @Override
    protected String getUrl() {

        return Url.ZHS_ACCOUNT;
    }

    @Override
    protected String buildRequest(Context context) {

        this.context = context;

        BaseRequest<String> actionRequest = new BaseRequest<>(context);

        // Sends an empty string as data, as BankTradeRequest does.
        actionRequest.setData("");
        actionRequest.initMac();

        return JSON.toJSONString(actionRequest);
    }

    @Override
    protected String getTitle() {
        return "浙商账户";
    }
}
