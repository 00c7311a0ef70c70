/*
 * Fetches one page of loan listings, 15 items per page, for the product chosen by loanType.
 * setLoanType has to be called before getUrl or getTitle, because both branch on it. page starts
 * at 1 and can be moved with setPage, and buildRequest sends page, pageSize and loanType in an
 * InvestListReq wrapped in a BaseRequest.
 */
package com.jk.eastlending.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jk.eastlending.data.Url;
import com.jk.eastlending.model.BaseRequest;
import com.jk.eastlending.model.requestdata.InvestListReq;
import com.jk.eastlending.model.resultdata.CommonListResult;
import com.jk.eastlending.model.resultdata.P2pListResult;

/**
 * 投标列表（标的列表）
 */
public class InvestListRequest extends ApiRequest<CommonListResult<P2pListResult>> {
    /**
     * 页数
     */
    private int page = 1;
    /**
     * 每页显示条数
     */
    private final int pageSize = 15;
    /**
     * 产品
     */
    private String loanType;

    public void setLoanType(String loanType) {
        this.loanType = loanType;
    }

    @Override
    protected String getUrl() {
        // loanType must be set before this runs, or equals throws NullPointerException.
        // "bid" and "historyhf" select P2PINVEST_LIST_URL, and every other value, including
        // "historyzhf", selects ZHS_HISTORY_LIST.
        return (loanType.equals("bid") || loanType.equals("historyhf")) ?Url.P2PINVEST_LIST_URL:Url.ZHS_HISTORY_LIST ;
    }

    @Override
    protected String buildRequest(Context context) {
        InvestListReq request = new InvestListReq();
        request.setPage(page);
        request.setPageSize(pageSize);
        request.setLoanType(loanType);
        BaseRequest<InvestListReq> baseRequest = new BaseRequest<>(context);
        baseRequest.setData(request);
        baseRequest.initMac();
        return JSON.toJSONString(baseRequest);
    }

    @Override
    protected String getTitle() {
        String loanTypeName = "";
        // A switch on a null String throws NullPointerException, so loanType must be set here as
        // well; an unrecognised value leaves the title as an empty string.
        switch (loanType){
            case "bid":
                loanTypeName = "P2P可投资列表";
                break;
            case "historyhf":
                loanTypeName = "理财历史标列表";
                break;
            case "historyzhf":
                loanTypeName = "浙商历史标列表";
                break;
        }
        return loanTypeName;
    }

    /**
     * The page is taken as given, with no range check; for example, setPage(3) sends page 3 with
     * pageSize 15.
     */
    public void setPage(int page) {
        this.page = page;
    }

}
