/*
 * Entry screen of the risk test: it loads the user's current risk info and shows either a
 * first-test layout or the last result. The result layout has a level-specific background, the
 * retests left, and the next retest date. onCreate wires the views, adds an about icon to the
 * title bar, and starts the load through onRetry. The start button opens RiskAnswerActivity and
 * closes this screen; onActivityResult closes or reloads for certain request and result codes.
 */
package com.jk.eastlending.act.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jk.eastlending.R;
import com.jk.eastlending.base.BaseActivity;
import com.jk.eastlending.model.resultdata.PersonRiskInfoAndCommitResult;
import com.jk.eastlending.request.PersonRiskInfoRequest;
import com.jk.eastlending.request.ResultCallback;
import com.jk.eastlending.util.CommonUtils;
import com.jk.eastlending.util.StringUtils;

/**
 * 风险测评初始界面
 */
public class RiskTestActivity extends BaseActivity implements View.OnClickListener {
    private ImageView bgImageView;
    private TextView infoTextView, agreeTextView, retestTimeView;
    private TextView startTestButton;
    /**
     * The request code that onActivityResult compares against. A result code of 211 under this
     * code closes the screen.
     */
    private final int requestCode = 911;
    private PersonRiskInfoRequest riskInfoPresenter;
    /**
     * The last successful response, read by updateScoreViews; it is null until the first load
     * succeeds.
     */
    private PersonRiskInfoAndCommitResult riskInfoResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLoadingContentLayout(R.layout.activity_risktest);
        setTitleText(R.string.riskTest);
        // initViews also positions the info text with adjustInfoTopMargin, so the views must exist
        // before the request is created.
        initViews();
        riskInfoPresenter = new PersonRiskInfoRequest();
        showLoadingState();
        addAboutButton();
        onRetry();
    }

    @Override
    protected void initViews() {
        bgImageView = (ImageView)findViewById(R.id.iv_bg);
        infoTextView= (TextView)findViewById(R.id.tv_test_infos);
        agreeTextView = (TextView)findViewById(R.id.tv_test_agrees);
        retestTimeView = (TextView)findViewById(R.id.tv_retest_time);
        startTestButton= (TextView)findViewById(R.id.tv_totest);
        startTestButton.setOnClickListener(this);
        adjustInfoTopMargin();
    }

    private void addAboutButton() {
        ImageView aboutIcon = new ImageView(this);
        aboutIcon.setImageResource(R.drawable.icon_information);
        aboutIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RiskTestActivity.this, RiskAboutActivity.class));
            }
        });
        getTitleBar().setRightView(aboutIcon);
    }

    @Override
    public void onRetry() {
        riskInfoPresenter.execute(this, new ResultCallback<PersonRiskInfoAndCommitResult>() {
            @Override
            public void onSuccess(String status, String msg, PersonRiskInfoAndCommitResult t) {
                // Status "00" shows the content and stores the result. Other statuses and network
                // failures both go to retryOrError.
                if(status.equals("00")) {
                    showContentState();
                    riskInfoResult = t;
                    updateScoreViews();
                } else {
                    retryOrError();
                }
            }

            @Override
            public void onFailure(int status, String msg, Throwable e) {
                retryOrError();
            }
        });
    }

    private void updateScoreViews() {
        // An empty or null score means no test has been taken. The agree text and an enabled start
        // button are shown; the info and retest-date views are hidden.
        if(StringUtils.isEmptyOrNull(riskInfoResult.getScore())){//没进行过测评
            bgImageView.setImageResource(R.drawable.bg_risktest);
            agreeTextView.setVisibility(View.VISIBLE);
            infoTextView.setVisibility(View.GONE);
            startTestButton.setText(R.string.start_risk_test);
            startTestButton.setEnabled(true);
            retestTimeView.setVisibility(View.GONE);
        }else{//已经进行过风险测试
            // Picks the background by the level text. A level not listed here leaves the image as
            // it was.
            switch(riskInfoResult.getLevelStr()){
                case "积极型":
                    bgImageView.setImageResource(R.drawable.bg_positive);
                    break;
                case "稳健型":
                    bgImageView.setImageResource(R.drawable.bg_solid);
                    break;
                case "平衡型":
                    bgImageView.setImageResource(R.drawable.bg_balance);
                    break;
                case "激进型":
                    bgImageView.setImageResource(R.drawable.bg_radical);
                    break;
                case "保守型":
                    bgImageView.setImageResource(R.drawable.bg_conservative);
                    break;
            }
            agreeTextView.setVisibility(View.GONE);
            infoTextView.setVisibility(View.VISIBLE);
            String infoStr = getString(R.string.risk_remain_times);
            // The remaining count arrives as a string and is parsed. Text that is not an integer
            // makes parseInt throw NumberFormatException. For "2", the info reads with 2 and the
            // button offers a retest.
            int numberLevelInt = Integer.parseInt(riskInfoResult.getCountLeft());
            infoTextView.setText(String.format(infoStr, numberLevelInt));
            retestTimeView.setVisibility(View.VISIBLE);
            // Zero or a negative count disables the button and shows the cannot-test text.
            if(numberLevelInt > 0){
                startTestButton.setEnabled(true);
                startTestButton.setText(R.string.re_risk_test);
            }else{//剩余可测评次数为0
                startTestButton.setEnabled(false);
                startTestButton.setText(R.string.cannot_risk_test);
            }
            String dateStr = getString(R.string.risk_re_answer_date);
            // The next date is inserted into the format string exactly as the server returned it.
            retestTimeView.setText(String.format(dateStr, riskInfoResult.getNextDate()));

        }
    }

    private void adjustInfoTopMargin() {
        // Places the info text at a fixed share of the area below the status bar and title bar.
        // Multiplying before dividing keeps integer precision. For a screen height of 1920, a
        // title of 144 and a status bar of 72, the area is 1704 and the margin is 580*1704/1511 =
        // 653.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)infoTextView.getLayoutParams();
        int viewHeight = CommonUtils.getScreenHeight(this) -
                getResources().getDimensionPixelSize(R.dimen.title_height) - CommonUtils.getStatusBarHeight(getResources());
        lp.topMargin = 580 * viewHeight / 1511;
        infoTextView.setLayoutParams(lp);
    }

    @Override
    public void onClick(View v) {
        // Only the start button is handled. Finishing here means back from the questionnaire does
        // not return to this screen.
        switch(v.getId()){
            case R.id.tv_totest:
                startActivity(new Intent(this,RiskAnswerActivity.class));
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (riskInfoPresenter != null) {
            riskInfoPresenter.cancel();
            riskInfoPresenter = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The parameter shadows the field, hence this.requestCode. Result 211 closes the screen
        // for either this code or 1000; result 100 with code 1000 reloads the risk info.
        if (requestCode == this.requestCode && resultCode == 211) {
            finish();
        } else if (requestCode == 1000
                && resultCode == 211) {
            finish();
        } else if (requestCode == 1000
                && resultCode == 100) {
            onRetry();
        }
    }
}
