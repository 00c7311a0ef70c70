/*
 * Updates the user's referrer. setRecommendInfo stores an organisation name and user info, and
 * buildRequest sends them in a RecommendInfo, the same type that RecommendInfoRequest returns. The
 * result is a plain String.
 */
package com.jk.eastlending.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jk.eastlending.data.Url;
import com.jk.eastlending.model.BaseRequest;
import com.jk.eastlending.model.resultdata.RecommendInfo;

/**
 * 设置推荐人信息
 *
 */

public class RecommendModifyRequest extends ApiRequest<String>{

    private String organName;
    private String userInfo;

    public void setRecommendInfo(String organName, String userInfo){
        this.organName = organName;
        this.userInfo = userInfo;
    }
    @Override
    protected String getUrl() {
        return Url.RECOMMEND_MODIFY;
    }

    @Override
    protected String buildRequest(Context context) {
        RecommendInfo recommendInfo = new RecommendInfo();
        // Both fields are null unless setRecommendInfo ran first, and they are sent without any
        // checks.
        recommendInfo.setOrganName(organName);
        recommendInfo.setUserInfo(userInfo);
        BaseRequest<RecommendInfo> baseRequest = new BaseRequest<RecommendInfo>(context);
        baseRequest.setData(recommendInfo);
        baseRequest.initMac();
        return JSON.toJSONString(baseRequest);
    }

    @Override
    protected String getTitle() {
        return "修改推荐人信息";
    }
}
