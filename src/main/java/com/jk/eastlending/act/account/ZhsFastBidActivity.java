/*
 * Switches fast (auto) bidding on or off, and only after an SMS code is confirmed through
 * VerifyCodeDialog. Tapping the checkbox opens the dialog for the opposite of the last confirmed
 * state. The entered code is submitted with FastBidRequest, and only a "00" reply flips the stored
 * state. Dismissing the dialog always resets the checkbox to that stored state, so the box never
 * stays in a state the server did not accept.
 */
package com.jk.eastlending.act.account;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.jk.eastlending.R;
import com.jk.eastlending.base.BaseActivity;
import com.jk.eastlending.dialog.VerifyCodeDialog;
import com.jk.eastlending.request.FastBidRequest;
import com.jk.eastlending.request.ResultCallback;
import com.jk.eastlending.request.SendSmsRequest;

/**
 * 快速投标设置
 */
public class ZhsFastBidActivity extends BaseActivity {

    /**
     * The state the server last confirmed, seeded from the "check" extra. The checkbox is
     * re-synced to it on every dialog dismiss.
     */
    private boolean autoBidEnabled;
    private CheckBox toggleBox;
    private FastBidRequest bidService;
    private VerifyCodeDialog autoBidDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_zhs_fast_bid);
        setTitleText(R.string.fast_invest);

        int color = getResources().getColor(R.color.color_zhs_title_red);
        getStatusBarHelper().setStatusBarColor(color);
        getTitleBar().setBackgroundColor(color);

        autoBidEnabled = getIntent().getBooleanExtra("check", false);

        bidService = new FastBidRequest();
        initViews();
    }

    @Override
    protected void initViews() {
        toggleBox = (CheckBox) findViewById(R.id.cb_toggle);
        toggleBox.setChecked(autoBidEnabled);
        toggleBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click has already toggled the box, so the request targets the negation of
                // the confirmed state, not the box's current value.
                showAutoBidDialog(!autoBidEnabled);
            }
        });
    }

    /**
     * The dialog is built once, and its dismiss listener reads the field, so it needs no refresh.
     * The code listener is replaced on every call because it captures this call's enable value.
     */
    private void showAutoBidDialog(final boolean enable) {
        if (autoBidDialog == null) {
            autoBidDialog = new VerifyCodeDialog(this, SendSmsRequest.SmsType.AUTO_BID_SETTING);
            autoBidDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    toggleBox.setChecked(autoBidEnabled);
                }
            });
        }

        autoBidDialog.setCodeListener(new VerifyCodeDialog.CodeInputListener() {
            @Override
            public void onCodeInput(String code) {
                submitAutoBid(enable, code);
            }
        });
        autoBidDialog.show();
    }


    private void submitAutoBid(final boolean enable, String code) {
        // The same request object is reused, so update must set the new flag and code before each
        // execute.
        bidService.update(enable, code);
        bidService.execute(this, new ResultCallback<String>() {
            @Override
            public void onSuccess(String status, String message, String data) {
                if ("00".equals(status)) {
                    autoBidDialog.showSuccessWithText(enable ? "开启成功" : "关闭成功");
                    // Flips rather than assigns enable. Example: confirmed false, tap, enable is
                    // true, reply "00", field becomes true, and on dismiss the box shows checked.
                    autoBidEnabled = !autoBidEnabled;
                } else {
                    // On a non-"00" status the server message is shown, the field is unchanged,
                    // and dismissing the dialog unticks or reticks the box back.
                    autoBidDialog.showFail(enable ? "开启失败" : "关闭失败", message);
                }
            }

            @Override
            public void onFailure(int statusCode, String message, Throwable e) {
                autoBidDialog.showFail(enable ? "开启失败" : "关闭失败", getString(R.string.error_disconnect));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bidService != null) {
            // Cancels any pending bid request so its callback does not try to touch the dialog
            // after the activity is gone.
            bidService.cancel();
            bidService = null;
        }
    }
}
