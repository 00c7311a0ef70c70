/*
 * Fetches the risk assessment questionnaire as a PersonQuestRsult; it needs no parameters and
 * sends null as data in a BaseRequest serialised to JSON.
 */
package com.jk.eastlending.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jk.eastlending.data.Url;
import com.jk.eastlending.model.BaseRequest;
import com.jk.eastlending.model.resultdata.PersonQuestRsult;

/**
 * 风险评估问卷信息 data = null
 */
public class RiskQuestionnaireRequest extends ApiRequest<PersonQuestRsult>{

    @Override
    protected String getUrl() {
        return Url.RISKQUEST_URL;
    }

    @Override
    protected String buildRequest(Context context) {
        BaseRequest<String> baseRequest = new BaseRequest<String >(context);
        // The data is null here, while several other requests send an empty string; the
        // BaseRequest<String> still accepts null.
        baseRequest.setData(null);
        baseRequest.initMac();
        return JSON.toJSONString(baseRequest);
    }

    @Override
    protected String getTitle() {
        return "获取风险评估问卷";
    }
}
