/*
 * Shows the privacy agreement by reading the whole privacyProtocol.txt asset into one string and
 * placing it in a single TextView.
 */
package com.jk.eastlending.act.more;

import android.os.Bundle;
import android.widget.TextView;

import com.jk.eastlending.R;
import com.jk.eastlending.base.BaseActivity;

import java.io.IOException;
import java.io.InputStream;

/**
 * 隐私协议
 */
public class PrivacyProtocolActivity extends BaseActivity {
    private TextView contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_privacyprotocol);

        setTitleText(R.string.privacy_protocal);

        initViews();
        loadProtocol();
    }

    @Override
    protected void initViews() {
        contentView = (TextView) findViewById(R.id.tv_desc);
    }

    private void loadProtocol(){
        try {
            // The buffer is sized from available() and filled with one read. On an IOException the
            // text view is left as it was and the stack trace is printed.
            InputStream inStream = getAssets().open("privacyProtocol.txt");
            byte[] buffer = new byte[inStream.available()];
            inStream.read(buffer);
            inStream.close();
            String content = new String(buffer);
            contentView.setText(content);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
