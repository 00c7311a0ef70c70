package com.jk.eastlending.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jk.eastlending.data.Url;
import com.jk.eastlending.model.BaseRequest;
import com.jk.eastlending.model.requestdata.PersonRiskScoreReq;
import com.jk.eastlending.model.resultdata.PersonRiskInfoAndCommitResult;

import java.util.ArrayList;
import java.util.HashMap;

public class PersonRiskScoreRequest extends ApiRequest<PersonRiskInfoAndCommitResult> {
    //存放问题及对应分数的集合
    private ArrayList<PersonRiskScoreReq> scores = new ArrayList<>();
    public PersonRiskScoreRequest() {
    }
    /**
     * Reads keys 0 to size-1 in order, so answers must be keyed by consecutive indices starting at
     * 0. A missing key adds null. The answers of an earlier call are cleared first.
     */
    public void setScores(HashMap<Integer,PersonRiskScoreReq> answers){
        scores.clear();
        for(int i = 0;i < answers.size();i++){
            scores.add(i,answers.get(i));
        }
    }
    @Override
    protected String getUrl() {
        return Url.RISKPERSONSCORE_URL;
    }

    @Override
    protected String buildRequest(Context context) {
        BaseRequest<ArrayList<PersonRiskScoreReq>> baseRequest = new BaseRequest<ArrayList<PersonRiskScoreReq>>(context);
        baseRequest.setData(scores);
        baseRequest.initMac();
        return JSON.toJSONString(baseRequest);
    }

    @Override
    protected String getTitle() {
        return "提交评测结果";
    }
}
