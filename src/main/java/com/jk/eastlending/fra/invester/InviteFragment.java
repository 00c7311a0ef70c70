/*
 * Lets the user bind an inviter by phone number, or shows the inviter already bound. onCreateView
 * reads an InviteFriendResult from the "result" argument and, if it already has a login name,
 * flips the ViewSwitcher to the bound-inviter view at once. Otherwise the bind button checks the
 * number, shows loading and sends BindInviterRequest. On code "00" the returned inviter fields are
 * copied into that same InviteFriendResult and the switcher animates to the bound view. The
 * pending request is cancelled when the view is destroyed.
 */
package com.jk.eastlending.fra.invester;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.jk.eastlending.R;
import com.jk.eastlending.base.BaseFragment;
import com.jk.eastlending.request.BindInviterRequest;
import com.jk.eastlending.request.ResultCallback;
import com.jk.eastlending.model.resultdata.BindInviterResult;
import com.jk.eastlending.model.resultdata.InviteFriendResult;
import com.jk.eastlending.util.RegexUtils;
import com.jk.eastlending.util.StringUtils;

/**
 * 绑定邀请人Fragment
 *
 */
public class InviteFragment extends BaseFragment implements View.OnClickListener {
    private ViewSwitcher viewSwitcher;
    private EditText etInviterPhone;
    private TextView phoneText;
    private TextView unameText;
    private BindInviterRequest bindRequest;
    private InviteFriendResult inviteResult;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_invite, null);
        initView(rootView);
        bindRequest = new BindInviterRequest();

        // Expects the arguments bundle to be set. An empty or missing login name keeps the first
        // child, the input page, on screen.
        inviteResult = (InviteFriendResult) getArguments().getSerializable("result");
        if (inviteResult != null && !StringUtils.isEmptyOrNull(inviteResult.getLoginName())) {
            showBoundInviter();
        }

        return rootView;
    }

    @Override
    protected void initView(View view) {
        etInviterPhone = (EditText) view.findViewById(R.id.et_inviter_phone);
        viewSwitcher = (ViewSwitcher) view.findViewById(R.id.viewswitcher_container);
        unameText = (TextView) view.findViewById(R.id.tv_uname);
        phoneText = (TextView) view.findViewById(R.id.tv_phone);
        view.findViewById(R.id.tv_bind).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_bind:
                if (validateInput()) {
                    showLoading();
                    bindInviter();
                }
                break;
        }
    }

    private void showBoundInviter() {
        // Flips from the input child to the bound-inviter child, then fills it from inviteResult,
        // which both callers have filled first.
        viewSwitcher.showNext();
        unameText.setText(inviteResult.getLoginName());
        String phone = inviteResult.getMobile();
        // Keeps the first three characters and everything from index 7 on, so "13812345678" shows
        // as "138****5678". The mobile must be at least 7 characters long, or substring throws.
        phoneText.setText(String.format("%1$s****%2$s", phone.substring(0, 3), phone.substring(7, phone.length())));
    }

    @Override
    public boolean validateInput() {
        // Shows the error toast and returns false when RegexUtils.isMobile rejects the typed text,
        // so onClick sends no request.
        boolean accpet = true;
        if (!RegexUtils.isMobile(etInviterPhone.getText().toString())) {
            accpet = false;
            showMessage("手机号格式不正确");
        }
        return accpet;
    }

    private void bindInviter() {
        //隐藏键盘
        InputMethodManager imm = (InputMethodManager) host.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etInviterPhone.getWindowToken(), 0);

        bindRequest.setInviter(etInviterPhone.getText().toString());
        bindRequest.execute(this, new ResultCallback<BindInviterResult>() {
            @Override
            public void onSuccess(String code, String meg, BindInviterResult data) {
                // "00" means bound, "98" shows the inviter_not_me message, and any other code
                // shows the server's own message.
                if ("00".equals(code)) {
                    showMessage(R.string.bind_inviter_success);
                    // Writing into the shared inviteResult lets showBoundInviter read the new
                    // inviter the same way as on first display.
                    inviteResult.setLoginName(data.getLoginName());
                    inviteResult.setMobile(data.getMobile());
                    inviteResult.setName(data.getName());
                    // Animations are set only on this path, so the flip done from onCreateView
                    // uses the switcher's default animations.
                    viewSwitcher.setInAnimation(host, R.anim.drop_in_from_top);
                    viewSwitcher.setOutAnimation(host, R.anim.alpha_out);
                    showBoundInviter();
                } else if ("98".equals(code)) {
                    showMessage(R.string.inviter_not_me);
                } else {
                    showMessage(meg);
                }
            }

            @Override
            public void onFailure(int i, String s, Throwable throwable) {
                showMessage(R.string.error_disconnect);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Hides the loading shown in onClick, whatever the outcome of the request.
                hideLoading();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling stops the callback from touching views that are gone. Nulling the field makes
        // a second call skip this block.
        if (null != bindRequest) {
            bindRequest.cancel();
            bindRequest = null;
        }
    }
}
