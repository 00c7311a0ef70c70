/*
 * Shows a two-button confirmation with a fee text and a received-amount text, which callers fill
 * through setFee and setReceive. Both buttons close the dialog and then forward to the
 * DialogClickListener given to the constructor.
 */
package com.jk.eastlending.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jk.eastlending.R;
import com.jk.eastlending.data.AppState;
import com.jk.eastlending.util.CommonUtils;

/**
 * Description : 提交信息后用户二次确认弹出的对话框（服务费等）
 */
public class ApplyConfirmDialog extends BaseDialog {

    private TextView feeText, receiveText;

    public ApplyConfirmDialog(Context context, DialogClickListener listener) {
        super(context, R.style.my_dialog, View.inflate(context, R.layout.dialog_applyconfirm, new LinearLayout(context)));
        // The listener is stored before the views are wired, but the click handlers read the field
        // when clicked, so a later setListener call still takes effect.
        setListener(listener);
        initViews();
    }

    private void initViews() {
        View vRootView = contentView.findViewById(R.id.vg_rootview);
        feeText = contentView.findViewById(R.id.tv_fee);
        receiveText = contentView.findViewById(R.id.tv_receive);
        contentView.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, and the call is skipped when
                // no listener was given.
                cancel();
                if (listener != null) listener.onConfirm();
            }
        });
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
                if (listener != null) listener.onCancel();
            }
        });
        ViewGroup.LayoutParams lp = vRootView.getLayoutParams();
        // The dialog body is sized to 80% of the screen width, the same as the other fixed-width
        // dialogs here.
        lp.width = (int) (CommonUtils.getScreenWidth(AppState.appContext) * 0.8f);
        vRootView.setLayoutParams(lp);
    }

    /**
     * The text views are looked up in the constructor, so these setters work before or after show.
     */
    public void setFee(String fee) {
        feeText.setText(fee);
    }

    public void setReceive(String word) {
        receiveText.setText(word);
    }

}
