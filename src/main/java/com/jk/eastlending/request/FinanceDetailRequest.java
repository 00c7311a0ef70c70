/*
 * Fetches the investment detail of one finance product whose id the caller stores with
 * setProductId. buildRequest wraps that id in a SimpleProductIdReq and serialises the envelope to
 * JSON.
 */
package com.jk.eastlending.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jk.eastlending.data.Url;
import com.jk.eastlending.model.BaseRequest;
import com.jk.eastlending.model.requestdata.SimpleProductIdReq;
import com.jk.eastlending.model.resultdata.FinanceDetailResult;

public class FinanceDetailRequest extends ApiRequest<FinanceDetailResult> {
    @Override
    protected String getUrl() {
        return Url.FINANCE_DETAIL;
    }

    private String productId;

    /**
     * If this is not called before the request is built, the id sent in the body is null.
     */
    public void setProductId(String productId) {
        this.productId = productId;
    }

    @Override
    protected String buildRequest(Context context) {
        SimpleProductIdReq simpleProductIdReq = new SimpleProductIdReq();
        // The id is copied into the request object only at build time, so a later setProductId
        // affects only the next build.
        simpleProductIdReq.setId(productId);
        BaseRequest<SimpleProductIdReq> baseRequest = new BaseRequest<>(context);
        baseRequest.setData(simpleProductIdReq);
        baseRequest.initMac();
        return JSON.toJSONString(baseRequest);
    }

    @Override
    protected String getTitle() {
        return "理财产品投资详情";
    }
}
