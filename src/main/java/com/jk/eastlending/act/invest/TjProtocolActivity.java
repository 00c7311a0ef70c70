/*
 * Shows a protocol text read from the app's assets under a light-blue title and status bar. It
 * picks the risk protocol when the "title" extra equals the tjs_risk string, and the join protocol
 * otherwise.
 */
package com.jk.eastlending.act.invest;

import android.os.Bundle;
import android.widget.TextView;

import com.jk.eastlending.R;
import com.jk.eastlending.base.BaseActivity;

import java.io.IOException;
import java.io.InputStream;

/**
 * 加入协议/风险提示协议界面
 */
public class TjProtocolActivity extends BaseActivity
{
	/*协议描述*/
	private TextView protocolView;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_privacyprotocol);
		if (getIntent().getStringExtra("title")!= null) {
			setTitleText(getIntent().getStringExtra("title"));
		}
		getTitleBar().setBackgroundColor(getResources().getColor(R.color.color_light_blue));
		getStatusBarHelper().setStatusBarColor(getResources().getColor(R.color.color_light_blue));
		initViews();
		loadProtocol();
	}

	@Override
	protected void initViews() 
	{
		protocolView = (TextView) findViewById(R.id.tv_desc);
	}

	private void loadProtocol() 
	{ 
		try 
		{
			InputStream is;
			// With no title extra, equals(null) is false, so the join protocol is loaded.
			if(getString(R.string.tjs_risk).equals(getIntent().getStringExtra("title")))
			{
				is = getAssets().open("riskProtocol.txt");
			}else{
				is = getAssets().open("joinProtocol.txt");
			}
			// available() is taken as the whole asset length and read in one call. The text is
			// decoded with the platform default charset, and on IOException the view stays empty.
			byte[] bytes = new byte[is.available()];
			is.read(bytes);
			is.close();
			String protocolDesc = new String(bytes);
			protocolView.setText(protocolDesc);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
}
