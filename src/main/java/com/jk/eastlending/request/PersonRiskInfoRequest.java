/*
 * Fetches the user's risk assessment info with a null payload and, on success, caches it in the
 * object DiskCache under the key "personrisk". It also patches the cached main account result,
 * keyed by a MainAccountTask's request URL, so that its risk part matches the new data.
 * buildRequest stores the Context that onData uses, so it must run first.
 */
package com.jk.eastlending.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jk.eastlending.base.DiskCache;
import com.jk.eastlending.data.Url;
import com.jk.eastlending.model.BaseRequest;
import com.jk.eastlending.model.resultdata.MainAccountResult;
import com.jk.eastlending.model.resultdata.PersonRiskInfoAndCommitResult;

public class PersonRiskInfoRequest extends ApiRequest<PersonRiskInfoAndCommitResult> {
    private Context context;
    @Override
    protected void onData(PersonRiskInfoAndCommitResult list) {
        super.onData(list);
        //保存个人风险评估信息
        DiskCache cache = DiskCache.open(context, DiskCache.CacheMode.OBJECT);
        cache.put("personrisk", list);
        //更新resulr中riskResult 的部分
        String mainUrl = new MainAccountTask().getRequestUrl();
        // If nothing is cached yet for the main account, only the "personrisk" entry is written.
        MainAccountResult result = (MainAccountResult) cache.get(mainUrl);
        if (result != null) {
            result.setRiskResult(list);
            cache.put(mainUrl, result);
        }
    }

    @Override
    protected String getUrl() {
        return Url.RISKPERSONINFO_URL;
    }

    @Override
    protected String buildRequest(Context context) {
        this.context = context;
        BaseRequest<String> baseRequest = new BaseRequest<String >(context);
        baseRequest.setData(null);
        baseRequest.initMac();
        return JSON.toJSONString(baseRequest);
    }

    @Override
    protected String getTitle() {
        return "个人风险投资评估信息";
    }
}
