/*
 * Fetches the list of bank branches for one bank code and one city code. The caller sets both
 * through setBankQuery. buildRequest then wraps them in a BaseRequest, calls initMac and
 * serializes the envelope with fastjson for the branch-list URL. The reply is read as a list of
 * BankBranchResult.
 */
package com.jk.eastlending.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jk.eastlending.data.Url;
import com.jk.eastlending.model.BaseRequest;
import com.jk.eastlending.model.resultdata.BankBranchResult;

import java.io.Serializable;
import java.util.List;

/**
 * 根据银行代码和城市代码获取支行列表
 */

public class BankBranchRequest extends ApiRequest<List<BankBranchResult>> {

    /**
     * Stays null until setBankQuery runs, so that call must come before buildRequest.
     */
    private BankBranchQuery query;

    /**
     * Replaces any earlier query with a new object rather than editing the old one in place.
     */
    public void setBankQuery(String bankCode, String cityCode) {
        query = new BankBranchQuery();
        query.setBankCode(bankCode);
        query.setCityCode(cityCode);
    }

    @Override
    protected String getUrl() {
        return Url.ZHS_BANK_BRANCH;
    }

    @Override
    protected String buildRequest(Context context) {
        BaseRequest<BankBranchQuery> request = new BaseRequest<>(context);
        request.setData(query);
        request.initMac();
        return JSON.toJSONString(request);
    }

    @Override
    protected String getTitle() {
        return "银行支行列表";
    }


    /**
     * Non-static inner class that fastjson serializes through its getters, so the JSON keys follow
     * getBankCode and getCityCode.
     */
    class BankBranchQuery implements Serializable {
        //银行代码
        private String bankCode;
        //城市代码
        private String cityCode;

        public String getBankCode() {
            return bankCode;
        }

        public void setBankCode(String bankCode) {
            this.bankCode = bankCode;
        }

        public String getCityCode() {
            return cityCode;
        }

        public void setCityCode(String cityCode) {
            this.cityCode = cityCode;
        }
    }
}
