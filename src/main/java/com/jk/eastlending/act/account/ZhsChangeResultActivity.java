/*
 * Shows the outcome of an account change: callers start it through the static show methods, which
 * pack the extras that onCreate unpacks to colour the bars and fill the title, message and button
 * text. The success flag is kept in a field because onClick reads it later to choose what the
 * first button does. The success page offers a way into the investor home screen, while the
 * failure page's first button only closes itself. The second button always leads to the investor
 * home screen.
 */
package com.jk.eastlending.act.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jk.eastlending.R;
import com.jk.eastlending.act.InvesterBaseActivity;
import com.jk.eastlending.base.BaseActivity;

/**
 * 账户修改结果页面
 */
public class ZhsChangeResultActivity extends BaseActivity implements View.OnClickListener {
    static final String EXTRA_IS_SUCCESS = "is_success";
    private static final String EXTRA_ACCOUNT_TYPE = "account_type";
    static final String EXTRA_TITLE = "title";
    static final String EXTRA_CONTENT = "content";
    private static final String EXTRA_RETURN_BUTTON = "return_button";
    private static final String EXTRA_DETAIL_MSG = "detail_msg";

    private boolean isSuccess;
    private Button primaryButton, secondaryButton;
    private TextView contentView, detailView;
    private ImageView iconView;


    /**
     * Defaults the account type to 1, which gives the red title bar in onCreate.
     */
    public static void showSuccess(Context context,String title,String content) {
        showSuccess(context,title,content,1);
    }

    public static void showSuccess(Context context,String title,String content,int accountType) {
        Intent intent = new Intent(context, ZhsChangeResultActivity.class);
        intent.putExtra(EXTRA_IS_SUCCESS, true);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_CONTENT, content);
        intent.putExtra(EXTRA_ACCOUNT_TYPE, accountType);
        context.startActivity(intent);
    }

    /**
     * Defaults the account type to 1 (red bars). Unlike showSuccess, this carries a detail message
     * and a caller-chosen label for the first button.
     */
    public static void showFailure(Context context,String title, String content,String detailMsg,String buttonText) {
        showFailure(context,title,content,detailMsg,buttonText,1);
    }

    public static void showFailure(Context context,String title,String content,String detailMsg,String buttonText,int accountType) {
        Intent intent = new Intent(context, ZhsChangeResultActivity.class);
        intent.putExtra(EXTRA_IS_SUCCESS, false);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_CONTENT,content);
        intent.putExtra(EXTRA_DETAIL_MSG, detailMsg);
        intent.putExtra(EXTRA_ACCOUNT_TYPE,accountType);
        intent.putExtra(EXTRA_RETURN_BUTTON, buttonText);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_p2p_change_result);
        // A missing flag reads as false, so an intent without it falls through to the failure
        // layout.
        isSuccess = getIntent().getBooleanExtra(EXTRA_IS_SUCCESS, false);
        int accountType = getIntent().getIntExtra(EXTRA_ACCOUNT_TYPE,1);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        String content = getIntent().getStringExtra(EXTRA_CONTENT);
        String detailMsg = getIntent().getStringExtra(EXTRA_DETAIL_MSG);
        String buttonText = getIntent().getStringExtra(EXTRA_RETURN_BUTTON);
        // Type 2 gives light blue bars and type 1 gives red. Any other value, such as the 0 passed
        // by the bank-phone screen, leaves the base activity's default colours.
        if (accountType==2){
            int color = getResources().getColor(R.color.color_light_blue);
            getStatusBarHelper().setStatusBarColor(color);
            getTitleBar().setBackgroundColor(color);
        }else if (accountType==1){
            int color = getResources().getColor(R.color.color_zhs_title_red);
            getStatusBarHelper().setStatusBarColor(color);
            getTitleBar().setBackgroundColor(color);
        }
        // Must run before the setText calls below, since it is what looks up the views they write
        // to.
        initViews();
        setTitleText(title);
        contentView.setText(content);
        if (isSuccess) {
            // Clears the reason line so no failure text shows on success.
            detailView.setText("");
            primaryButton.setText("去我的帐户");
        } else {
            detailView.setText(detailMsg);
            primaryButton.setText(buttonText);
        }
    }

    @Override
    protected void initViews() {
        primaryButton = (Button) findViewById(R.id.btn1);
        secondaryButton = (Button) findViewById(R.id.btn2);
        contentView = (TextView) findViewById(R.id.tv_fail);
        detailView = (TextView) findViewById(R.id.tv_fail_reason);
        iconView = (ImageView) findViewById(R.id.img);
        primaryButton.setOnClickListener(this);
        secondaryButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The first button's role depends on the outcome shown.
        if (v.getId() == R.id.btn1) {
            if (isSuccess) {
                // CLEAR_TOP means that if an investor home screen is already in the task, the
                // screens above it, this one included, are closed instead of stacking a new copy.
                // The "jumpTo" value tells that screen which section to open: 2 here, 1 from the
                // second button.
                Intent intent = new Intent(this, InvesterBaseActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("jumpTo", 2);
                startActivity(intent);
            } else {
                // On failure this returns to the screen that launched the result, so the user can
                // try again there.
                finish();
            }
        } else if (v.getId() == R.id.btn2) {
            Intent intent = new Intent(this, InvesterBaseActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("jumpTo", 1);
            startActivity(intent);
        }
    }
}
