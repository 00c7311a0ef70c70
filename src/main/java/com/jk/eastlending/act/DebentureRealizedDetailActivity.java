/*
 * Shows one transfer record. onCreate reads the investId, statusId and loanTitle extras, binds
 * views, and asks TransferDetailLoader for the detail, handing the result to a
 * TransferDetailCallback. showDetail fills the texts from the transferDetail field plus loanTitle,
 * so transferDetail must be set first, and then labels and colors the status button by statusId.
 * The loader is released in onDestroy.
 */
package com.jk.eastlending.act;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.jk.eastlending.R;
import com.jk.eastlending.base.BaseActivity;
import com.jk.eastlending.model.resultdata.TransferDetailResult;
import com.jk.eastlending.request.TransferDetailLoader;

public class DebentureRealizedDetailActivity extends BaseActivity {
    private TextView productNameText;//债权编号

    private TextView transferNumberText;//转让份数

    private TextView transferPriceText;//转让金额

    private TextView transferRateText;//转让年化率

    private TextView feeText;//支出金额

    private TextView actualReceiveText;//实际到账金额

    private TextView investYearRateText;//投资年化率

    private Button tipsButton;//状态按钮

    private String investId;
    private String statusId;
    private TransferDetailLoader detailLoader;
    TransferDetailResult transferDetail;
    private String loanTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        setContentLayoutNoToolbar( R.layout.activity_debenturerealizeddetail );
        setToolbarTitle( R.string.transferRecordDetail );
        investId = getIntent().getStringExtra( "investId" );
        statusId = getIntent().getStringExtra( "statusId" );
        loanTitle = getIntent().getStringExtra( "loanTitle" );
        detailLoader = new TransferDetailLoader();
        bindViews();
        initStatusBar();
        // The request starts only after the views are bound, so the detail has views to fill.
        sendRequest();
    }

    @Override
    protected void bindViews() {
        productNameText = (TextView) findViewById( R.id.tv_productname );
        transferNumberText = (TextView) findViewById( R.id.tv_transfernumber );
        transferPriceText = (TextView) findViewById( R.id.tv_transferprice );
        transferRateText = (TextView) findViewById( R.id.tv_transferrate );
        feeText = (TextView) findViewById( R.id.tv_fee );
        actualReceiveText = (TextView) findViewById( R.id.tv_actualReceive );
        investYearRateText = (TextView) findViewById( R.id.tv_investYearRate );
        tipsButton = (Button) findViewById( R.id.btn_tips );
    }

    @Override
    public void sendRequest() {
        detailLoader.setInvestId( investId );
        detailLoader.load(this, new TransferDetailCallback(this));
    }

    final void showDetail() {
        // The claim title comes from the intent, not from the loaded detail.
        productNameText.setText(loanTitle);
        transferNumberText.setText(transferDetail.getTitle());
        transferPriceText.setText(transferDetail.getTransferPrice() );
        // Both rates are parsed as floats and printed with two decimals; a non-numeric string
        // throws NumberFormatException.
        transferRateText.setText( String.format("%.2f", Float.valueOf(transferDetail.getTransferRate())) );
        feeText.setText( transferDetail.getTransferFee() );
        actualReceiveText.setText( transferDetail.getAmount() );
        investYearRateText.setText( String.format("%.2f", Float.valueOf(transferDetail.getInvestRate())) );

        // statusId must be non-null, because a switch on a null String throws
        // NullPointerException. Only these three exact values change the button; any other leaves
        // its layout text and color.
        switch (statusId) {
            case "PENDING_APPORVE":
                    tipsButton.setText(R.string.checking);
                tipsButton.setBackgroundColor( getResources().getColor( R.color.color_finance_fillinfo_orange ) );

                break;

            case "OPENED":
                tipsButton.setText(R.string.realizing);
                tipsButton.setBackgroundColor( getResources().getColor( R.color.color_finance_fillinfo_orange ) );
                break;
            // A finished transfer is shown in a dark grey instead of orange.
            case "TRANSFERRED":
                tipsButton.setText(R.string.realized);
                tipsButton.setBackgroundColor( getResources().getColor( R.color.color_finance_fillinfo_darkblack9 ) );
                break;
            default:

                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Released once and nulled; a callback after this point must not use the loader.
        if (detailLoader != null) {
            detailLoader.release();
            detailLoader = null;
        }
    }
}
