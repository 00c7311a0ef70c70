/*
 * A CommonDialog at 70% of screen width that prompts the user to bind a bank card. Its confirm
 * button opens WebviewActivity on the add-bank page, with the login token URL-encoded and appended
 * to Url.ADD_BANK_URL.
 */
package com.jk.eastlending.dialog;

import android.content.Context;
import android.content.Intent;

import com.jk.eastlending.R;
import com.jk.eastlending.act.WebviewActivity;
import com.jk.eastlending.data.LoginSession;
import com.jk.eastlending.data.Url;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Description : 提示去绑卡
 */
public class BindCardDialog extends CommonDialog {

    public BindCardDialog(Context context) {
        super(context, 0.7f);
        initViews();
    }

    private void initViews() {
        setContent(R.string.tobind_card);
        setConfirmText(R.string.tobind);
        setCancelText(R.string.cancel);
        setListener(new DialogClickListener() {
            @Override
            public void onConfirm() {
                String addBankUrl = "";
                try {
                    // URLEncoder escapes the token so its characters cannot break the URL; for
                    // example, '+' becomes "%2B" and '/' becomes "%2F". UTF-8 support is required
                    // of every Java platform, so the catch branch is not expected to run.
                    addBankUrl = Url.ADD_BANK_URL + URLEncoder.encode(LoginSession.getToken(), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(getContext(), WebviewActivity.class);
                intent.putExtra("title", getContext().getResources().getString(R.string.addBankcard));
                intent.putExtra("url", addBankUrl);
                intent.putExtra("showhotline", true);
                getContext().startActivity(intent);
            }

            @Override
            public void onCancel() {

            }
        });
    }

}
