/*
 * Base class for the app's dialogs. It keeps a pre-inflated content view and installs it on
 * creation, turns off cancelling by default, and provides no-op text setters. Subclasses override
 * those setters for the text slots their layouts have.
 */
package com.jk.eastlending.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * Description : 弹框基类
 */
public class BaseDialog extends Dialog {
    protected DialogClickListener listener;
    protected View contentView;

    public BaseDialog(Context context, int themeRes, View content) {
        super(context, themeRes);
        this.contentView = content;
        // Non-cancelable means the back key does not dismiss the dialog; subclasses that want that
        // behaviour, such as ImportantEventDialog, turn it back on.
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is installed only here, when the dialog is first created. Subclasses look up
        // children on contentView directly in their constructors, before this runs.
        setContentView(contentView);
    }

    public void setListener(DialogClickListener listener) {
        this.listener = listener;
    }

    /**
     * All of these setters do nothing here, so calling one that a subclass does not override has
     * no visible effect.
     */
    public void setTitle(int title) {
    }

    public void setTitle(String title) {
    }

    public void setContent(int content) {
    }

    public void setContent(String content) {
    }

    public void setConfirmText(int conf) {
    }

    public void setConfirmText(String conf) {
    }

    public void setCancelText(int cancel) {
    }

    public void setSubTitle(String subTitle) {
    }

    public interface DialogClickListener {
        void onConfirm();

        void onCancel();
    }

}
