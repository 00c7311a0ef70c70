package com.jk.eastlending.model.requestdata;

import java.io.Serializable;

/**
 * 本地债权转让申请记录详情的请求数据实体
 */
public class TransferDetailReq implements Serializable {
    /**
     *
     * 投资单号（注：本地转让时的投资ID 我方和对方投资ID不一样<br>
     *          如果查自己的，传投资流水号，<br>
     *          如果查别人的，传转让流水号）
     */
    private String investId;
    /**
     * 待确认 / 待支付 / 已付款 / 失败 / 转让成功
     */
    private String status;

    public String getInvestId() {
        return investId;
    }

    public void setInvestId(String investId) {
        this.investId = investId;
    }

    public String getStatus() {
        return status;
    }

    /**
     * 查询记录状态<br>
     * 待确认 / 待支付 / 已付款 / 失败 / 转让成功
     */
    public void setStatus(String status) {
        this.status = status;
    }
}
