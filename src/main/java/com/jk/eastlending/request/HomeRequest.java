/*
 * Loads the home page data and, on success, saves it to the disk cache. The Context stored in
 * buildRequest is the one onData later uses to open both caches.
 */
package com.jk.eastlending.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jk.eastlending.base.DiskCache;
import com.jk.eastlending.data.Url;
import com.jk.eastlending.model.BaseRequest;
import com.jk.eastlending.model.resultdata.HomeResult;

public class HomeRequest extends ApiRequest<HomeResult> {
    @Override
    protected String getUrl() {
        return Url.HOMEPAGE_ZHS_URL;
    }

    private Context context;

    @Override
    protected void onData(HomeResult result) {
        super.onData(result);
        // The whole result goes to the object cache keyed by its request URL, while its activity
        // part goes to the mutable cache under "app_activity".
        DiskCache diskCache = DiskCache.open(context, DiskCache.CacheMode.OBJECT);
        diskCache.put(getRequestUrl(), result);
        diskCache = DiskCache.open(context, DiskCache.CacheMode.MUTABLE);
        diskCache.put("app_activity", result.getActivity());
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
        return "首页";
    }
}
