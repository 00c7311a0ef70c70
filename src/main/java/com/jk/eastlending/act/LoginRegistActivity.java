/*
 * Hosts login and registration as fragments in one container, with boolean intent extras choosing
 * the starting fragment and how back leaves the screen. onCreate reads the extras and passes the
 * login-related ones, plus "username", to LoginFragment as arguments. "toRegist" starts on
 * RegisPhoneFragment instead. Back is handled by the fragment stack first; only when it is empty
 * do the extras decide where the user goes.
 */
package com.jk.eastlending.act;

import android.content.Intent;
import android.os.Bundle;

import com.jk.eastlending.R;
import com.jk.eastlending.base.BaseActivity;
import com.jk.eastlending.fra.loginregist.LoginFragment;
import com.jk.eastlending.fra.loginregist.RegisPhoneFragment;

/**
 * 登录注册页面，内部使用Fragment管理
 */
public class LoginRegistActivity extends BaseActivity {

    private boolean loginByPsw = false; // 是否为密码方式登录
    private boolean relogin = false; // 是否是重新登录
    private boolean reGesture = false; // 手势密码验证失败
    private boolean toRegist = false; // 进入后是否直接进入注册状态

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_loginandregist);

        loginByPsw = getIntent().getBooleanExtra("loginByPsw", false);
        relogin = getIntent().getBooleanExtra("relogin", false);
        reGesture = getIntent().getBooleanExtra("reGesture", false);
        toRegist = getIntent().getBooleanExtra("toRegist", false);

        setGestureCheckEnabled(false);
        initViews();
    }

    @Override
    protected void initViews() {
        if (!toRegist) {
            LoginFragment logFra = new LoginFragment();
            Bundle b = new Bundle();
            b.putBoolean("loginByPsw", loginByPsw);
            b.putBoolean("relogin", relogin);
            b.putBoolean("reGesture", reGesture);
            b.putString("username", getIntent().getStringExtra("username"));
            logFra.setArguments(b);
            switchFragment(false, logFra, -2);
        } else {
            RegisPhoneFragment regisFra = new RegisPhoneFragment();
            switchFragment(false, regisFra, -2);
        }
    }

    @Override
    protected int getFragmentContainerId() {
        return R.id.fl_container;
    }

    /**
     * 显示第几步骤
     */
    public void showStep(int step) {
        setTitleText(step);
    }

    @Override
    public void onBackPressed() {
        // When the fragment stack is empty, the first matching case wins. reGesture starts the
        // investor screen with CLEAR_TOP, which removes activities above an existing instance of
        // it. relogin sets result 211, loginByPsw starts the investor screen, and otherwise the
        // activity finishes. super.onBackPressed and the R.anim.activity_down exit animation run
        // in every case.
        int stackSize = getStackSize();
        if (stackSize == 0) {
            // 如果是手势密码验证失败，点击返回时直接返回到投资者界面
            if (reGesture) {
                Intent intent = new Intent(this, InvesterBaseActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else {
                if (relogin) { // 是否是重新登录，是，返回211
                    setResult(211);
                } else { // 非重新登录
                    if (loginByPsw) {
                        Intent intent = new Intent(this, InvesterBaseActivity.class);
                        startActivity(intent);
                    } else {
                        finish();
                    }
                }
            }
        }
        super.onBackPressed();
        overridePendingTransition(0, R.anim.activity_down);
    }
}
