/*
 * Real-name certification form that takes a username, a real name and an ID card number.
 * onCreateView creates the request, wires the views, puts a service button into the host
 * activity's title bar, and pre-fills the username with focus and the keyboard. The submit click
 * runs validateInput, which checks username, then name, then ID card, and shows only the first
 * error. If all pass, it shows loading and sends the request. On code "00" the session username is
 * replaced by the returned one, the alias is updated and the host is told of success; other
 * outcomes show an error. Two other buttons leave for the investor home screen, and focus changes
 * recolour the underline of each field.
 */
package com.jk.eastlending.fra.invester;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.jk.eastlending.R;
import com.jk.eastlending.act.InvesterBaseActivity;
import com.jk.eastlending.act.account.CertificationActivity;
import com.jk.eastlending.analytics.AnalyticsWrapper;
import com.jk.eastlending.analytics.EventIds;
import com.jk.eastlending.base.BaseFragment;
import com.jk.eastlending.data.LoginSession;
import com.jk.eastlending.dialog.HotlineDialog;
import com.jk.eastlending.request.CertificationRequest;
import com.jk.eastlending.request.ResultCallback;
import com.jk.eastlending.util.IdCardUtils;
import com.jk.eastlending.util.StringUtils;

import java.util.regex.Pattern;

/**实名认证页面
 */
public class CertificateFragment extends BaseFragment implements View.OnClickListener, View.OnFocusChangeListener {
    /**
     * Created in onCreateView and reused for every submit; cancelled and cleared in onDestroy.
     */
    private CertificationRequest certLoader;

    private EditText nameInput;
    private EditText idCardInput;
    private EditText usernameInput;
    private TextView nextButton;
    private TextView strollButton;
    private HotlineDialog hotlineDialog;

    /**
     * Underlines recoloured in onFocusChange: line1 under the username, line2 under the name,
     * line3 under the ID card.
     */
    private View line1;
    private View line2;
    private View line3;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_ceritificate, null);

        certLoader = new CertificationRequest();

        initView(rootView);
        setupServiceButton();
        prefillUsername();
        return rootView;
    }

    @Override
    protected void initView(View rootView) {
        nameInput = (EditText) rootView.findViewById(R.id.et_name);
        idCardInput = (EditText) rootView.findViewById(R.id.et_idcard);
        usernameInput = (EditText) rootView.findViewById(R.id.et_username);
        // Kept local because only its click listener is needed.
        TextView toCertificateButton = (TextView) rootView.findViewById(R.id.btn_toCertificate);
        nextButton = (TextView) rootView.findViewById(R.id.tv_nextcertificate);
        strollButton = (TextView) rootView.findViewById(R.id.tv_stroll);
        line1 = rootView.findViewById(R.id.line1);
        line2 = rootView.findViewById(R.id.line2);
        line3 = rootView.findViewById(R.id.line3);

        toCertificateButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        strollButton.setOnClickListener(this);
        nameInput.setOnFocusChangeListener(this);
        idCardInput.setOnFocusChangeListener(this);
        usernameInput.setOnFocusChangeListener(this);
    }

    private void setupServiceButton() {
        // Requires the host to be a CertificationActivity; any other host makes this cast throw
        // ClassCastException.
        CertificationActivity act = (CertificationActivity) host;

        TextView serviceBtn = new TextView(act);
        serviceBtn.setTextColor(Color.WHITE);
        // The size is already in pixels, so COMPLEX_UNIT_PX keeps it from being scaled a second
        // time.
        serviceBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.main_text_size));
        int padding = getResources().getDimensionPixelSize(R.dimen.main_tiny_margin);
        serviceBtn.setPadding(0, padding, 0, padding);
        serviceBtn.setText(R.string.c_service);
        serviceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showServiceDialog();
            }
        });
        // Replaces whatever view was on the right of the title bar.
        act.getTitleBar().setRightView(serviceBtn);
    }

    private void prefillUsername() {
        usernameInput.setText(LoginSession.getUsername());
        usernameInput.requestFocus();
        // Puts the cursor after the pre-filled name so typing appends to it.
        usernameInput.setSelection(usernameInput.getText().length());
        InputMethodManager imm = (InputMethodManager) host.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles the soft keyboard so it opens for the focused username; because it is a toggle,
        // a keyboard already showing would be hidden instead.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onDestroy() {
        // Cancels any request still running and drops the reference; the null check lets this run
        // even if the request was never created.
        if (certLoader != null) {
            certLoader.cancel();
            certLoader = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A failed check has already shown its error inside validateInput, so no loading state
            // appears.
            case R.id.btn_toCertificate: {
                if (validateInput()) {
                    showLoading();
                    submitCertification();
                }
            }
            break;
            // Both this and the stroll button go to the home screen with position 0.
            case R.id.tv_nextcertificate:
                jumpToHome(0);
                break;
            case R.id.tv_stroll:
                jumpToHome(0);
                break;
        }
    }

    @Override
    public boolean validateInput() {
        // Length is counted after trimming, so "  abc  " has length 3 and fails the 4 to 20 rule.
        String usernameStr = usernameInput.getText().toString().trim();
        if (StringUtils.isEmptyOrNull(usernameStr) || usernameStr.length() < 4 || usernameStr.length() > 20)
            showError("用户名长度在4到20个字符，不能为空");
        else {
            //以字母或汉字开头，以字母、汉字或数字结尾
            boolean matches = Pattern.compile("^[a-zA-Z\\u4E00-\\u9FBF][0-9a-zA-Z\\-\\_\\@\\.\\u4E00-\\u9FBF]{0,18}[0-9a-zA-Z\\u4E00-\\u9FBF]$")
                    .matcher(usernameStr).matches();
            // The pattern needs a letter or CJK character first, then 0 to 18 of digits, letters,
            // "-", "_", "@", "." or CJK, and a letter, digit or CJK character last. Example:
            // "a_b1" passes, "1abc" fails on its first character and "abc_" fails on its last.
            if (!matches)
                showError("用户名不合法(只能以字母或汉字开头，以字母、汉字或数字结尾).请重新输入");
            else {
                // The name is checked only after the username passes; it must be non-empty, all
                // Chinese by StringUtils.isAllChinese, and between 2 and 15 in
                // StringUtils.getDisplayWidth.
                String realnameStr = nameInput.getText().toString().trim();
                //空
                if (StringUtils.isEmptyOrNull(realnameStr))
                    showError("请填写姓名");
                else {
                    //真实姓名2到15位
                    if (!StringUtils.isAllChinese(realnameStr) || StringUtils.getDisplayWidth(realnameStr) < 2 || StringUtils.getDisplayWidth(realnameStr) > 15)
                        showError("请填写真实的中文姓名");
                    else {
                        // The ID card is checked last, and only by IdCardUtils.isValid.
                        String cardStr = idCardInput.getText().toString().trim();
                        //空
                        if (StringUtils.isEmptyOrNull(cardStr))
                            showError("请填写身份证号");
                        else {
                            //非法
                            if (!IdCardUtils.isValid(cardStr))
                                showError("请填写正确的身份证号");
                            else
                                return true;
                        }
                    }
                }
            }
        }
        // Reached from every failing branch, each of which has already called showError.
        return false;
    }

    private void submitCertification() {
        //统计
        AnalyticsWrapper.onEvent(host, EventIds.certification);

        // The values are read and trimmed the same way as in validateInput, so the request carries
        // exactly what was validated.
        certLoader.setRegisterInfo(usernameInput.getText().toString().trim(),
                nameInput.getText().toString().trim(),
                idCardInput.getText().toString().trim()
        );
        certLoader.execute(this, new ResultCallback<String>() {
            @Override
            public void onSuccess(String code, String message, String result) {
                // "00" is the only success code.
                if (code.equals("00")) {
                    //统计
                    AnalyticsWrapper.onEvent(host, EventIds.certificationSuccess);

                    // The old name must be read before setUsername overwrites it, because
                    // replaceAlias needs it.
                    String oldUname = LoginSession.getUsername();
                    // The name returned by the server becomes the session username.
                    LoginSession.setUsername(result);
                    LoginSession.replaceAlias(oldUname);

                    ((CertificationActivity) host).onCertificationSuccess();
                } else {
                    //统计
                    AnalyticsWrapper.onEvent(host, EventIds.certificationFailure);

                    // Shows the server's own message for a non-success code.
                    showError(message);
                }
            }

            @Override
            public void onFailure(int errorCode, String message, Throwable throwable) {
                // A transport failure shows a fixed disconnect message instead of the message
                // passed in.
                showError(R.string.error_disconnect);
                //统计
                AnalyticsWrapper.onEvent(host, EventIds.certificationNetFailure);
            }

            @Override
            public void onFinish() {
                // Hides the loading view that onClick showed before submitting.
                super.onFinish();
                hideLoading();
            }
        });
    }

    private void showServiceDialog() {
        // The dialog is built on first use and then reused.
        if (hotlineDialog == null) {
            hotlineDialog = new HotlineDialog(host, 0.8f);
        }
        hotlineDialog.show();
    }

    private void jumpToHome(int position) {
        Intent intent = new Intent(host, InvesterBaseActivity.class);
        // With FLAG_ACTIVITY_CLEAR_TOP, an InvesterBaseActivity already in the task has the
        // activities above it cleared; the host is then finished as well.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Passes the target position under "jumpTo"; every caller here passes 0.
        intent.putExtra("jumpTo", position);
        startActivity(intent);
        host.finish();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Each field maps to its own underline: the focused field gets regislinebg, and a field
        // losing focus gets the divider colour.
        if (v == usernameInput) {
            if (hasFocus) {
                line1.setBackgroundColor(getResources().getColor(R.color.regislinebg));
            } else {
                line1.setBackgroundColor(getResources().getColor(R.color.color_investlist_divider));
            }
        }
        if (v == nameInput) {
            if (hasFocus) {
                line2.setBackgroundColor(getResources().getColor(R.color.regislinebg));
            } else {
                line2.setBackgroundColor(getResources().getColor(R.color.color_investlist_divider));
            }
        }
        if (v == idCardInput) {
            if (hasFocus) {
                line3.setBackgroundColor(getResources().getColor(R.color.regislinebg));
            } else {
                line3.setBackgroundColor(getResources().getColor(R.color.color_investlist_divider));
            }
        }
    }
}
