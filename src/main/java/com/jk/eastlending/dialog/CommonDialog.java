/*
 * A general prompt dialog with a title row (icon and text), a message, confirm and cancel buttons,
 * and a close icon. Its width is a fraction of the screen that the caller chooses. Confirm and
 * cancel close the dialog and then call the DialogClickListener. The close icon closes it and then
 * calls a separate CloseListener. The two kinds of listener are set through setListener overloads
 * that differ in parameter type.
 */
package com.jk.eastlending.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jk.eastlending.R;
import com.jk.eastlending.data.AppState;
import com.jk.eastlending.util.CommonUtils;

/**
 * Description : 一般提示类弹框
 */
public class CommonDialog extends BaseDialog {

    private TextView issueText, contentText, confirmButton, cancelButton;
    private ImageView issueIcon;
    private View issueLayout;
    private ImageView closeButton;
    private CloseListener closeListener;
    /**
     * A fraction of the screen width; for example, 0.7 on a 1080 px screen gives (int)(1080 *
     * 0.7f) = 756 px.
     */
    private float widthRatio;

    public CommonDialog(Context context, float widthRatio) {
        // No click listener is set here; subclasses such as BindCardDialog and HotlineDialog
        // supply one later.
        this(context, widthRatio, null);
    }

    public CommonDialog(Context context, float widthRatio, DialogClickListener listener) {
        super(context, R.style.my_dialog, View.inflate(context, R.layout.dialog_common, new LinearLayout(context)));
        setListener(listener);
        // The ratio must be assigned before initViews runs, because initViews reads it to size the
        // dialog.
        this.widthRatio = widthRatio;
        initViews();
    }

    private void initViews() {
        View vRootView = contentView.findViewById(R.id.vg_rootview);
        issueLayout = contentView.findViewById(R.id.ll_issue);
        issueIcon = contentView.findViewById(R.id.iv_issue);
        issueText = contentView.findViewById(R.id.tv_issue);
        closeButton = contentView.findViewById(R.id.iv_close);
        contentText = contentView.findViewById(R.id.tv_content);
        confirmButton = contentView.findViewById(R.id.tv_sure);
        cancelButton = contentView.findViewById(R.id.tv_cancel);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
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
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
                // Closing through the icon never reaches the DialogClickListener, so onCancel does
                // not fire for it.
                if (closeListener != null) closeListener.onClose();
            }
        });

        ViewGroup.LayoutParams lp = vRootView.getLayoutParams();
        lp.width = (int) (CommonUtils.getScreenWidth(AppState.appContext) * widthRatio);
        vRootView.setLayoutParams(lp);
    }

    public void setIssueIcon(int iconResource) {
        issueIcon.setImageResource(iconResource);
    }

    @Override
    public void setTitle(int title) {
        super.setTitle(title);
        issueText.setText(title);
    }

    /**
     * This String override writes to the title view, unlike BaseDialog's no-op version.
     */
    @Override
    public void setTitle(String title) {
        issueText.setText(title);
    }

    @Override
    public void setContent(int content) {
        super.setContent(content);
        contentText.setText(content);
    }

    @Override
    public void setContent(String content) {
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

    public void hideIssue() {
        // GONE removes the whole title row, icon included, and takes up no space in the layout.
        issueLayout.setVisibility(View.GONE);
    }

    public void setCloseVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden close icon leaves no gap.
        closeButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * This overload takes a CloseListener, which is separate from the inherited
     * DialogClickListener setter. Passing a bare null literal is ambiguous between the two
     * overloads and does not compile without a cast.
     */
    public void setListener(CloseListener listener) {
        this.closeListener = listener;
    }

    public interface CloseListener {
        void onClose();
    }

}
