/*
 * Lists repayment records for one account kind and one status, page by page. The constructor fixes
 * the status and page size, and setMode picks the account. Mode 2 selects one pair of URLs and
 * titles, and any other mode, including the default 0, selects the other pair. Within each pair,
 * status "unrepaid" picks the pending list and any other status picks the repaid list, while the
 * body is the same SimplePageReq for all four URLs.
 */
package com.jk.eastlending.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jk.eastlending.data.Url;
import com.jk.eastlending.model.BaseRequest;
import com.jk.eastlending.model.requestdata.SimplePageReq;
import com.jk.eastlending.model.resultdata.CommonListResult;
import com.jk.eastlending.model.resultdata.RepayMentResult;

/**
 * 回款明细请求
 */

public class RepaymentListRequest extends ApiRequest<CommonListResult<RepayMentResult>> {

    /**
     * Compared exactly against "unrepaid". A null status makes the string switch in getUrl and
     * getTitle throw a NullPointerException.
     */
    private String status;
    private final int pageSize;

    private int page;
    /**
     * Defaults to 0, which takes the branch for any mode other than 2.
     */
    private int mode;

    public RepaymentListRequest(String status, int pageSize) {
        this.status = status;
        this.pageSize = pageSize;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    protected String getUrl() {

        String url;
        // Example: mode 2 with status "unrepaid" gives UNREPAID_URL, while mode 0 with status
        // "repaid" falls to the default and gives ZHS_PAYED.
        if (mode == 2) {
            switch (status) {
                case "unrepaid":
                    url = Url.UNREPAID_URL;
                    break;
                default:
                    url = Url.REPAYMENT_LIST_URL;
                    break;
            }
        } else {
            switch (status) {
                case "unrepaid":
                    url = Url.ZHS_UNPAYED;
                    break;
                default:
                    url = Url.ZHS_PAYED;
                    break;
            }
        }

        return url;
    }

    public void setPage(int page) {
        this.page = page;
    }

    @Override
    protected String buildRequest(Context context) {

        // Status and mode are not sent in the body; only the chosen URL tells the lists apart.
        SimplePageReq pageData = new SimplePageReq();
        pageData.setPage(page);
        pageData.setPageSize(pageSize);

        BaseRequest<SimplePageReq> request = new BaseRequest<>(context);
        request.setData(pageData);
        request.initMac();

        return JSON.toJSONString(request);
    }

    @Override
    protected String getTitle() {
        String title;

        // Uses the same branching as getUrl, so the title names the list that was actually
        // requested.
        if (mode == 2) {
            switch (status) {
                case "unrepaid":
                    title = "汇付账户-回款明细-待回款";
                    break;
                default:
                    title = "汇付账户-回款明细-已回款";
                    break;
            }
        } else {
            switch (status) {
                case "unrepaid":
                    title = "浙商账户-回款明细-待回款";
                    break;
                default:
                    title = "浙商账户-回款明细-已回款";
                    break;
            }
        }

        return title;
    }
}
