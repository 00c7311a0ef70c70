/*
 * Shows a full-width drop-down list of three filter choices and reports the tapped one to a
 * listener supplied by the caller. The constructor sizes the window and inflates the layout. Each
 * tap passes a fixed index and the row's text to the listener, moves the marker view beside that
 * row, and dismisses the window. The marker starts beside the first row, which matches the index 0
 * choice.
 */
package com.jk.eastlending.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jk.eastlending.R;

public class AutoBidFilterPopup extends PopupWindow implements View.OnClickListener {

    /**
     * These index values are handed to OnSelectListener.onSelect. They are not contiguous (0, 2,
     * 3), so callers must compare against these constants rather than use them as list positions.
     */
    public static final int ALL = 0;
    public static final int OPENED = 2;
    public static final int CLOSED = 3;

    private View selectIcon;
    private OnSelectListener listener;
    private Context context;

    public AutoBidFilterPopup(Context context, OnSelectListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // A fully transparent background drawable is set together with focus, so the window can be
        // closed by outside taps and the back key without drawing any visible frame.
        setBackgroundDrawable(new ColorDrawable(0));
        initView();
    }

    private void initView() {
        View view = View.inflate(context, R.layout.popup_filter_autobid, null);
        setContentView(view);
        selectIcon = view.findViewById(R.id.tv_select_icon);
        View all = view.findViewById(R.id.tv_all);
        View opened = view.findViewById(R.id.tv_opened);
        View closed = view.findViewById(R.id.tv_closed);
        all.setOnClickListener(this);
        opened.setOnClickListener(this);
        closed.setOnClickListener(this);
        updateSelectedIcon(all.getId());
    }

    @Override
    public void onClick(View v) {
        // The cast assumes every view given this listener is a TextView; any other view type
        // throws ClassCastException before the listener is reached.
        TextView textView = (TextView) v;
        switch (v.getId()) {
            case R.id.tv_all:
                if (listener != null) {
                    listener.onSelect(ALL, textView.getText().toString());
                }
                break;
            case R.id.tv_opened:
                if (listener != null) {
                    listener.onSelect(OPENED, textView.getText().toString());
                }
                break;
            case R.id.tv_closed:
                if (listener != null) {
                    listener.onSelect(CLOSED, textView.getText().toString());
                }
                break;
            default:
                break;
        }
        updateSelectedIcon(v.getId());
        dismiss();
    }

    /**
     * addRule overwrites any earlier ALIGN_TOP anchor, so the marker lines up with only the row
     * whose id is passed. Setting the params back triggers the new layout.
     */
    public void updateSelectedIcon(int rightId) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) selectIcon.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_TOP, rightId);
        selectIcon.setLayoutParams(layoutParams);
    }

    public interface OnSelectListener {
        void onSelect(int index, String text);
    }
}
