/*
 * Collects a suggestion and a contact, requires a non-blank suggestion, then shows the loading
 * view and sends both through FeedbackSubmitter with a SubmitCallback. A WordCountWatcher on the
 * suggestion field updates wordCountText as the user types. The submitter is released in
 * onDestroy.
 */
package com.jk.eastlending.act;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jk.eastlending.R;
import com.jk.eastlending.base.BaseActivity;
import com.jk.eastlending.request.FeedbackSubmitter;
import com.jk.eastlending.util.StringUtils;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener {
    private EditText suggestionInput;
    private EditText contactInput;
    TextView wordCountText=null;
    private final int maxLength = 200;
    private FeedbackSubmitter feedbackSubmitter=new FeedbackSubmitter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_feedback);
        setToolbarTitle(R.string.feedback);
        if(feedbackSubmitter==null){
            feedbackSubmitter=new FeedbackSubmitter();
        }
        bindViews();
    }

    @Override
    protected void bindViews() {
        suggestionInput = (EditText) findViewById(R.id.et_suggestion);
        contactInput = (EditText) findViewById(R.id.et_contact);
        Button submit = (Button) findViewById(R.id.btn_submit);
        wordCountText=(TextView)findViewById(R.id.feedbackcontentnumsid);
        // The watcher gets the activity, through which it reaches wordCountText.
        suggestionInput.addTextChangedListener( new WordCountWatcher( this ) );
        submit.setOnClickListener(this);
    }

    @Override
    protected int getMenuResId() {
        return 0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                // The loading view is shown only after validation passes, so a blank suggestion
                // never starts a request.
                if (validateInput()) {
                    showLoading();
                    sendRequest();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean validateInput() {
        // Trimming makes whitespace-only input count as empty; focus moves back to the suggestion
        // field.
        if (StringUtils.isEmpty(suggestionInput.getText().toString().trim())) {
            showToast("请填写您的意见或建议");
            suggestionInput.requestFocus();
            return false;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (feedbackSubmitter!=null) {
            feedbackSubmitter.release();
        }
        // Nulled even when it was already null, so nothing submits after destroy.
        feedbackSubmitter = null;

    }

    @Override
    public void sendRequest() {
        // Contact comes first and suggestion second, both trimmed; the contact may be empty
        // because only the suggestion is validated.
        feedbackSubmitter.setContent(contactInput.getText().toString().trim(), suggestionInput.getText().toString().trim());
        feedbackSubmitter.load(this,new SubmitCallback(this));
    }
}
