/*
 * Loads one transfer record by investId and shows its number, price, rates, fee and net amount.
 * onCreate takes the investment id, title and status from intent extras, shows the loading state
 * and calls onRetry. A result with code 00 switches to the content and fills the views, while any
 * other code, or a failure, goes to retryOrError. The status label comes from the intent's
 * statusId, not from the loaded record.
 */
package com.jk.eastlending.act.account;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.jk.eastlending.R;
import com.jk.eastlending.base.BaseActivity;
import com.jk.eastlending.model.resultdata.TransferDetailResult;
import com.jk.eastlending.request.ResultCallback;
import com.jk.eastlending.request.TransferDetailRequest;

/**
 * 债权转让记录详情页面
 */

public class DebentureRealizedDetailActivity extends BaseActivity {
    private TextView productNameText;
    private TextView transferNumberText;
    private TextView transferPriceText;
    private TextView transferRateText;
    private TextView feeText, actualReceiveText;
    private TextView investRateText;
    private Button statusButton;
    /**
     * Intent extras read once in onCreate; investId is the key for the detail request.
     */
    private String investId, loanTitle, statusId;
    private TransferDetailRequest detailService;
    private TransferDetailResult transferDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLoadingContentLayout(R.layout.activity_debenturerealizeddetail);
        setTitleText(R.string.transferRecordDetail);
        int themeColor = getResources().getColor(R.color.color_light_blue);
        getStatusBarHelper().setStatusBarColor(themeColor);
        getTitleBar().setBackgroundColor(themeColor);

        // statusId must not be null, because showDetail switches on it and a switch on a null
        // String throws NullPointerException.
        investId = getIntent().getStringExtra("investId");
        statusId = getIntent().getStringExtra("statusId");
        loanTitle = getIntent().getStringExtra("loanTitle");
        detailService = new TransferDetailRequest();
        initViews();
        showLoadingState();
        onRetry();
    }

    @Override
    protected void initViews() {
        productNameText = (TextView) findViewById(R.id.tv_productname);
        transferNumberText = (TextView) findViewById(R.id.tv_transfernumber);
        transferPriceText = (TextView) findViewById(R.id.tv_transferprice);
        transferRateText = (TextView) findViewById(R.id.tv_transferrate);
        feeText = (TextView) findViewById(R.id.tv_fee);
        actualReceiveText = (TextView) findViewById(R.id.tv_actualReceive);
        investRateText = (TextView) findViewById(R.id.tv_investYearRate);
        statusButton = (Button) findViewById(R.id.btn_tips);
    }

    @Override
    public void onRetry() {
        detailService.setInvestId(investId);
        detailService.execute(this, new ResultCallback<TransferDetailResult>() {
            @Override
            public void onSuccess(String code, String msg, TransferDetailResult entity) {
                if (code.equals("00")) {
                    showContentState();
                    // Assigned before showDetail, which reads it.
                    transferDetail = entity;
                    showDetail();
                } else {
                    retryOrError();
                }
            }

            @Override
            public void onFailure(int statusCode, String msg, Throwable t) {
                retryOrError();
            }
        });
    }

    private void showDetail() {
        productNameText.setText(loanTitle);
        transferNumberText.setText(transferDetail.getTitle());
        transferPriceText.setText(transferDetail.getTransferPrice());
        // Rates arrive as strings, are parsed with Float.valueOf and are rounded to two decimals,
        // so "8.456" shows "8.46". A non-numeric string throws NumberFormatException, and the
        // decimal separator follows the default locale.
        transferRateText.setText(String.format("%.2f", Float.valueOf(transferDetail.getTransferRate())));
        // The fee and amount are shown as received, with 元 appended.
        feeText.setText(transferDetail.getTransferFee() + "元");
        actualReceiveText.setText(transferDetail.getAmount() + "元");
        investRateText.setText(String.format("%.2f", Float.valueOf(transferDetail.getInvestRate())));

        // A status other than the three listed leaves the button's layout text unchanged.
        switch (statusId) {
            case "PENDING_APPORVE":
                statusButton.setText(R.string.checking);
                break;
            case "OPENED":
                statusButton.setText(R.string.realizing);
                break;
            case "TRANSFERRED":
                statusButton.setText(R.string.realized);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The request is cancelled and set to null when the screen is destroyed.
        if (detailService != null) {
            detailService.cancel();
            detailService = null;
        }
    }
}
