/*
 * Fetches the user's bank card list as a list of BankCardResult, choosing endpoint and title from
 * type. buildRequest sends an empty string as data and also stores the Context that onData later
 * uses to open the object cache. When type is 1 and the result is non-empty, the first card is
 * cached under this request's URL.
 */
package com.jk.eastlending.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jk.eastlending.base.DiskCache;
import com.jk.eastlending.data.Url;
import com.jk.eastlending.model.BaseRequest;
import com.jk.eastlending.model.resultdata.BankCardResult;

import java.util.List;

/**
 *
 * 获取银行卡列表
 *
 */

public class BankCardListRequest extends ApiRequest<List<BankCardResult>> {

    private Context context;
    /**
     * Defaults to 2, and the no-argument constructor keeps that value.
     */
    private int type = 2;

    public BankCardListRequest(){}

    public BankCardListRequest(int type){this.type = type;}

    @Override
    protected void onData(List<BankCardResult> list) {
        super.onData(list);
        // type 为 1 时缓存第一张银行卡
        if (type == 1 && list != null && !list.isEmpty()) {
            // context is assigned only in buildRequest, so this relies on buildRequest having run
            // on this same instance before the data arrives; the cache key is whatever the
            // inherited getRequestUrl returns.
            DiskCache diskCache2 = DiskCache.open(context, DiskCache.CacheMode.OBJECT);
            diskCache2.put(getRequestUrl(), list.get(0));
        }
    }


    @Override
    protected String getUrl() {
        String bankcardListUrl = "";
        // Only 2 selects BANKCARD_LIST_URL; 1 and any other value fall through to ZHS_BANKCARD.
        switch (type){
            case 2:bankcardListUrl = Url.BANKCARD_LIST_URL;
                break;
            default:bankcardListUrl = Url.ZHS_BANKCARD;
        }
        return bankcardListUrl;
    }

    @Override
    protected String buildRequest(Context context) {
        this.context = context;
        BaseRequest<String> baseRequest = new BaseRequest<String>(context);
        baseRequest.setData("");
        baseRequest.initMac();
        return JSON.toJSONString(baseRequest);
    }

    @Override
    protected String getTitle() {
        return type == 2 ? "汇付我的银行卡":"浙商我的银行卡";
    }
}
