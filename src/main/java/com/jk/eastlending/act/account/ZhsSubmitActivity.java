/*
 * Shows a fixed success result by filling the extras that the parent result page reads.
 */
package com.jk.eastlending.act.account;

import android.os.Bundle;

/**
 * 银行卡更换申请已提交、等待审核的页面（服务端返回"004"时打开），沿用账户修改结果页的布局和按钮
 */
public class ZhsSubmitActivity extends ZhsChangeResultActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These extras must be written before super.onCreate, because the parent reads them there.
        getIntent().putExtra(EXTRA_IS_SUCCESS, true);
        getIntent().putExtra(EXTRA_TITLE, "提交成功");
        getIntent().putExtra(EXTRA_CONTENT, "您的银行卡更换申请已提交，请等待审核");
        super.onCreate(savedInstanceState);
    }
}
