/*
 * Shows the screen reached after an account is opened and routes the user onward. Two buttons
 * return to InvesterBaseActivity, clearing the activities above it, with jumpTo 2 or 1. A third
 * view opens CouponActivity and closes this screen. That view and its marker show only when
 * RewardDialogHelper.hasOpenAccountActivity returns true.
 */
package com.jk.eastlending.act.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.jk.eastlending.R;
import com.jk.eastlending.act.InvesterBaseActivity;
import com.jk.eastlending.base.BaseActivity;
import com.jk.eastlending.dialog.ImportantEventDialog.RewardDialogHelper;

public class ZhsOpenSuccessActivity extends BaseActivity implements OnClickListener {
    /**
     * Both views are shown or hidden together in onCreate; llViewRed is also a click target.
     */
    private View ivRed ,llViewRed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_zhs_open_success);
        setTitleText(R.string.open_success);
        int color = getResources().getColor(R.color.color_zhs_title_red);
        getStatusBarHelper().setStatusBarColor(color);
        getTitleBar().setBackgroundColor(color);
        initViews();
        if (RewardDialogHelper.hasOpenAccountActivity(this)) {
            ivRed.setVisibility(View.VISIBLE);
            llViewRed.setVisibility(View.VISIBLE);
        } else {
            ivRed.setVisibility(View.GONE);
            llViewRed.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initViews() {
        View goAccountCenter = findViewById(R.id.btn_go_account);
        View goInvest = findViewById(R.id.btn_go_invest);
        ivRed = findViewById(R.id.iv_red);
        llViewRed = findViewById(R.id.ll_viewred);
        goAccountCenter.setOnClickListener(this);
        goInvest.setOnClickListener(this);
        llViewRed.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_go_account:
                Intent i = new Intent(this, InvesterBaseActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.putExtra("jumpTo", 2);
                startActivity(i);
                break;
            case R.id.btn_go_invest:
                Intent i1 = new Intent(this, InvesterBaseActivity.class);
                i1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i1.putExtra("jumpTo", 1);
                startActivity(i1);
                break;
            // Opens CouponActivity with type 1 and finishes this screen, so Back leads past it.
            case R.id.ll_viewred:
                Intent I2 = new Intent(this, CouponActivity.class);
                I2.putExtra("type", 1);
                startActivity(I2);
                finish();
                break;
            default:
                break;
        }
    }
}
