/*
 * Fetches subscription details for one product. setProductId stores the id, and buildRequest wraps
 * it in a SimpleProductIdReq inside a BaseRequest, calls initMac and serializes it. The reply is
 * parsed as a FinanceSubscribeInfoResult.
 */
package com.jk.eastlending.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jk.eastlending.data.Url;
import com.jk.eastlending.model.BaseRequest;
import com.jk.eastlending.model.requestdata.SimpleProductIdReq;
import com.jk.eastlending.model.resultdata.FinanceSubscribeInfoResult;

/**
 * 认购信息
 */

public class FinanceSubscribeInfoRequest extends ApiRequest<FinanceSubscribeInfoResult> {

    private String productId;

    @Override
    protected String getUrl() {
        return Url.FINANCE_SUBSCRIBEINFO_URL;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    @Override
    protected String buildRequest(Context context) {

        // The product id is passed through setId of the shared SimpleProductIdReq payload rather
        // than a product-specific field.
        SimpleProductIdReq idReq = new SimpleProductIdReq();
        idReq.setId(productId);
        BaseRequest<SimpleProductIdReq> request = new BaseRequest<>(context);
        request.setData(idReq);
        request.initMac();
        return JSON.toJSONString(request);
    }

    @Override
    protected String getTitle() {
        return "理财产品认购信息";
    }
}
