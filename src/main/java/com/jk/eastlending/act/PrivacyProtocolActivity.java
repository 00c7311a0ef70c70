/*
 * Shows the privacy agreement by reading privacyProtocol.txt from the app assets into a text view
 * when the screen is created.
 */
package com.jk.eastlending.act;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.widget.TextView;

import com.jk.eastlending.R;
import com.jk.eastlending.base.BaseActivity;

import java.io.IOException;
import java.io.InputStream;

/**
 * @Title: PrivacyProtocolActivity
 * @Description:隐私条款协议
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

    private void loadProtocol() {
        try {
            AssetManager assetManager = getAssets();
            InputStream inputStream = assetManager
                    .open("privacyProtocol.txt");
            // One buffer is read and decoded with the platform default charset. An IOException is
            // only logged, so the view keeps whatever text the layout gave it.
            int length = inputStream.available();
            byte[] buffer = new byte[length];
            inputStream.read(buffer);
            inputStream.close();
            String result = new String(buffer);
            contentView.setText(result);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
