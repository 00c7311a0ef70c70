/*
 * Lets the user send a suggestion plus a contact that is not validated, showing how many of 200
 * characters remain. Tapping submit runs validateInput, shows the loading dialog and calls
 * onRetry, which trims both fields into the feedback request and executes it. Success toasts a
 * thank-you and closes the page; any other status or a failure shows a message. onDestroy cancels
 * the request.
 */
package com.jk.eastlending.act.more;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jk.eastlending.R;
import com.jk.eastlending.base.BaseActivity;
import com.jk.eastlending.request.FeedbackRequest;
import com.jk.eastlending.request.ResultCallback;
import com.jk.eastlending.util.StringUtils;

/**
 * 意见反馈界面
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Used only for the remaining-count display; nothing in this class stops input beyond it.
	 */
	private final int maxLength=200;
	private EditText suggestionEdit,contactEdit;
	private TextView countView=null;

	private FeedbackRequest feedbackRequest=new FeedbackRequest();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_feedback);
		setTitleText(R.string.feedback);

		if(feedbackRequest == null){

			feedbackRequest = new FeedbackRequest();
		}
		initViews();
	}

	@Override
	protected void initViews() {

		suggestionEdit = (EditText) findViewById(R.id.et_suggestion);
		contactEdit = (EditText) findViewById(R.id.et_contact);
		Button submitButton = (Button) findViewById(R.id.btn_submit);
		countView = (TextView) findViewById(R.id.feedbackcontentnumsid);
		suggestionEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				int number = 0;
				if(s != null){

					// For example, 50 characters give 150, shown as "150/200", while 230
					// characters give -30, clamped to 0 and shown as "0/200". The counter is
					// updated only after a change, not when the page opens.
					number = maxLength - s.toString().length();
					if(number <0) number = 0;
					countView.setText(number+"/"+maxLength);
				}
			}
		});

		submitButton.setOnClickListener(this);
	}

	@Override
	protected int getFragmentContainerId() {

		return 0;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit: /* 提交反馈意见 */
			// validateInput acts as validation here; the request is sent only when the suggestion
			// is not blank.
			if(validateInput()){

				showLoading();
				onRetry();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean validateInput() {

		boolean pass = true;
		// Trimmed first, so whitespace-only input fails validation and focus moves back to the
		// suggestion field.
		String ideaStr = suggestionEdit.getText().toString().trim();
		if(StringUtils.isEmptyOrNull(ideaStr)){

			pass = false;
			showMessage("请填写您的意见或建议");
			suggestionEdit.requestFocus();
		}

		return pass;
	}
	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		if (feedbackRequest != null)
		{
			feedbackRequest.cancel();
		}
		feedbackRequest = null;
	}
	
	@Override
	public void onRetry()
	{
		feedbackRequest.setContactAndSuggestion(contactEdit.getText().toString().trim(), suggestionEdit.getText().toString().trim());
		feedbackRequest.execute(this, new ResultCallback<String>(){

			@Override
			public void onSuccess(String bizStatus, String message, String datas)
			{
				// A null status is treated like any non-"00" status: it shows the server message
				// without closing the page.
				if(bizStatus!= null && bizStatus.equals("00")){
					
					showToast("感谢您的反馈！我们将尽快处理并回复！");
					finish();
				}else{
					
					showMessage(message);
				}
			}

			@Override
			public void onFailure(int code, String reason, Throwable arg2)
			{
				showMessage(R.string.error_disconnect);
			}

			@Override
			public void onFinish()
			{
				// Hides the loading dialog shown in onClick on success and failure alike.
				hideLoading();
			}
		});
	}
}
