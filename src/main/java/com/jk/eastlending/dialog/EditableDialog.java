/*
 * Shows a dialog with a title and a text input. Confirm does not close it: the listener reads the
 * text through getInputField and decides whether to close. Cancel closes the dialog and then
 * forwards to the listener. The sized body view is exposed through getRootView.
 */
package com.jk.eastlending.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jk.eastlending.R;
import com.jk.eastlending.data.AppState;
import com.jk.eastlending.util.CommonUtils;

/**
 * Description : 该对话框中带有可编辑的文本框
 */
public class EditableDialog extends BaseDialog {

    private View rootView;
    /**
     * These are looked up once in the constructor. The text setters below write straight into
     * them, so they work before show.
     */
    private TextView issueText, confirmButton, cancelButton;
    private EditText inputField;

    public EditableDialog(Context context, DialogClickListener listener) {
        super(context, R.style.my_dialog, View.inflate(context, R.layout.dialog_editable, new LinearLayout(context)));
        setListener(listener);
        initViews();
    }

    private void initViews() {
        rootView = contentView.findViewById(R.id.vg_rootview);
        issueText = contentView.findViewById(R.id.tv_issue);
        inputField = contentView.findViewById(R.id.et_input);
        confirmButton = contentView.findViewById(R.id.tv_sure);
        cancelButton = contentView.findViewById(R.id.tv_cancel);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other dialogs, confirm leaves the dialog open, so the listener must
                // close it itself, for example after checking the input.
                if (listener != null) listener.onConfirm();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
                if (listener != null) listener.onCancel();
            }
        });

        // The width is set to 80% of the screen on the body view, not on the wrapper that
        // inflation returned.
        ViewGroup.LayoutParams lp = rootView.getLayoutParams();
        lp.width = (int) (CommonUtils.getScreenWidth(AppState.appContext) * 0.8f);
        rootView.setLayoutParams(lp);
    }

    @Override
    public void setTitle(int title) {
        super.setTitle(title);
        issueText.setText(title);
    }

    public EditText getInputField() {
        return inputField;
    }

    @Override
    public void setConfirmText(int conf) {
        super.setConfirmText(conf);
        confirmButton.setText(conf);
    }

    @Override
    public void setCancelText(int cancel) {
        super.setCancelText(cancel);
        cancelButton.setText(cancel);
    }

    /**
     * Returns vg_rootview, the sized body, not contentView, which is the LinearLayout wrapper
     * around it.
     */
    public View getRootView() {
        return rootView;
    }
}
