/*
 * Saves the user's province, city and area codes. setPosition stores the three codes, and
 * buildRequest copies them into a SavePositionReq inside a BaseRequest envelope before initMac and
 * JSON serialization. The reply is read as a String.
 */
package com.jk.eastlending.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jk.eastlending.data.Url;
import com.jk.eastlending.model.BaseRequest;
import com.jk.eastlending.model.requestdata.SavePositionReq;

/**
 * 保存用户位置
 */

public class SavePositionRequest extends ApiRequest<String> {

    private String provinceCode;
    private String cityCode;
    private String areaCode;

    /**
     * All three codes stay null until setPosition is called.
     */
    public SavePositionRequest() {
    }

    public void setPosition(String provinceCode, String cityCode, String areaCode) {
        this.provinceCode = provinceCode;
        this.cityCode = cityCode;
        this.areaCode = areaCode;
    }

    @Override
    protected String getUrl() {
        return Url.USER_SAVE_POSITION;
    }

    @Override
    protected String buildRequest(Context context) {

        // A new SavePositionReq is built on each call, so calling setPosition between builds
        // changes what the next body carries.
        SavePositionReq positionReq = new SavePositionReq();
        positionReq.setProvinceCode(provinceCode);
        positionReq.setCityCode(cityCode);
        positionReq.setAreaCode(areaCode);

        BaseRequest<SavePositionReq> req = new BaseRequest<>(context);
        req.setData(positionReq);
        req.initMac();

        return JSON.toJSONString(req);
    }

    @Override
    protected String getTitle() {
        return "保存用户位置";
    }
}
