/*
 * Asks the server for the PDF plugin download address and gets back a plain String; whatever
 * string setData stored is sent as the payload.
 */
package com.jk.eastlending.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jk.eastlending.data.Url;
import com.jk.eastlending.model.BaseRequest;

public class PdfPluginUrlRequest extends ApiRequest<String> {
    /**
     * 请求数据
     */
    private String data;

    public void setData(String data){
        this.data = data;
    }
    @Override
    protected String getUrl() {
        return Url.PDF_PLUGIN;
    }

    @Override
    protected String buildRequest(Context context) {
        BaseRequest<String> baseRequest = new BaseRequest<String>(context);
        // data is null unless setData was called, and it is passed through unchanged.
        baseRequest.setData(data);
        baseRequest.initMac();
        return JSON.toJSONString(baseRequest);
    }

    @Override
    protected String getTitle() {
        return "获取pdf插件下载地址";
    }
}
