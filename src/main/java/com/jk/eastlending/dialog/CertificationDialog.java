/*
 * A real-name certification prompt. Confirm closes it and opens CertificationActivity, and cancel
 * only closes it; no DialogClickListener is involved. It overrides the int-resource text setters
 * so they write into its layout's title, message and button views.
 */
package com.jk.eastlending.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jk.eastlending.R;
import com.jk.eastlending.act.account.CertificationActivity;
import com.jk.eastlending.data.AppState;
import com.jk.eastlending.util.CommonUtils;

/**
 * Description : 实名认证弹框
 */
public class CertificationDialog extends BaseDialog {

    private TextView issueText, contentText, confirmButton, cancelButton;

    public CertificationDialog(Context context) {
        super(context, R.style.my_dialog, View.inflate(context, R.layout.dialog_certificate, new LinearLayout(context)));
        initViews();
    }

    private void initViews() {
        View vRootView = contentView.findViewById(R.id.vg_rootview);
        issueText = contentView.findViewById(R.id.tv_issue);
        contentText = contentView.findViewById(R.id.tv_content);
        confirmButton = contentView.findViewById(R.id.tv_sure);
        cancelButton = contentView.findViewById(R.id.tv_cancel);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
                // The clicked view's context is the one the layout was inflated with, which is the
                // context passed to the constructor.
                openCertification(v.getContext());
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        ViewGroup.LayoutParams vplp = vRootView.getLayoutParams();
        vplp.width = (int) (CommonUtils.getScreenWidth(AppState.appContext) * 0.8f);
        vRootView.setLayoutParams(vplp);
    }


    private void openCertification(Context context) {
        Intent intent = new Intent(context, CertificationActivity.class);
        intent.putExtra("showConfirmDialog", false);
        context.startActivity(intent);
    }

    /**
     * Only the int forms are overridden here, so the String setters inherited from BaseDialog
     * still do nothing on this dialog.
     */
    @Override
    public void setTitle(int title) {
        super.setTitle(title);
        issueText.setText(title);
    }

    @Override
    public void setContent(int content) {
        super.setContent(content);
        contentText.setText(content);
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

}
