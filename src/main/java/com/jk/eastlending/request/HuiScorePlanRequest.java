/*
 * Fetches the details of one points plan by id. While building the body, it also captures the IMEI
 * that BaseRequest reports so callers can check it. buildRequest must run before isImeiValid,
 * because imei is only filled there.
 */
package com.jk.eastlending.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jk.eastlending.data.Url;
import com.jk.eastlending.model.BaseRequest;
import com.jk.eastlending.model.resultdata.HuiScoreDetailsResult;
import com.jk.eastlending.util.StringUtils;

import java.io.Serializable;

/**
 * 汇分详情
 */

public class HuiScorePlanRequest extends ApiRequest<HuiScoreDetailsResult> {
    private String planId;

    /**
     * Copied from the envelope during buildRequest and null before that.
     */
    private String imei;

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    @Override
    protected String getUrl() {
        return Url.HUISCORE_PLAN_URL;
    }

    @Override
    protected String buildRequest(Context context) {

        PlanIdData planIdData = new PlanIdData();
        planIdData.setId(planId);

        BaseRequest<PlanIdData> req = new BaseRequest<>(context);
        req.setData(planIdData);
        req.initMac();

        // Read after initMac, so it holds whatever the envelope carries once fully prepared.
        imei = req.getImei();

        return JSON.toJSONString(req);
    }

    /**
     * Reflects only the value captured by the most recent buildRequest call.
     */
    public boolean isImeiValid() {
        return !StringUtils.isEmptyOrNull(imei);
    }

    @Override
    protected String getTitle() {
        return "汇积分详情";
    }

    /**
     * Static nested payload holding only the plan id, which fastjson serializes through getId.
     */
    public static class PlanIdData implements Serializable{
        private String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
