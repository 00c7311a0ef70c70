package com.jk.eastlending.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jk.eastlending.R;

/**
 * Single-choice filter list. The icon marks the chosen row, and choosing a row reports it and
 * closes the popup.
 */
public class FilterPopup extends PopupWindow implements View.OnClickListener {

    /**
     * onSelect receives these values, not row positions. ALL is 0, and the others start at 2.
     */
    public static final int ALL = 0;
    public static final int SHORT = 2;
    public static final int MIDDLE = 3;
    public static final int LONG = 4;

    private View selectIcon;
    private OnSelectListener listener;
    private Context context;

    public FilterPopup(Context context, OnSelectListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0));
        initView();
    }

    /**
     * "All" is marked at first. Later the icon shows the last row tapped in this instance.
     */
    private void initView() {
        View view = View.inflate(context, R.layout.popup_filter, null);
        setContentView(view);
        selectIcon = view.findViewById(R.id.tv_select_icon);
        View all = view.findViewById(R.id.tv_all);
        View shortTerm = view.findViewById(R.id.tv_short);
        View middleTerm = view.findViewById(R.id.tv_middle);
        View longTerm = view.findViewById(R.id.tv_long);
        all.setOnClickListener(this);
        shortTerm.setOnClickListener(this);
        middleTerm.setOnClickListener(this);
        longTerm.setOnClickListener(this);
        updateSelectedIcon(all.getId());
    }

    @Override
    public void onClick(View v) {
        // Every view with this listener is a text row, so the cast holds.
        TextView textView = (TextView) v;
        switch (v.getId()) {
            case R.id.tv_all:
                if (listener != null) {
                    listener.onSelect(ALL, textView.getText().toString());
                }
                break;
            case R.id.tv_short:
                if (listener != null) {
                    listener.onSelect(SHORT, textView.getText().toString());
                }
                break;
            case R.id.tv_middle:
                if (listener != null) {
                    listener.onSelect(MIDDLE, textView.getText().toString());
                }
                break;
            case R.id.tv_long:
                if (listener != null) {
                    listener.onSelect(LONG, textView.getText().toString());
                }
                break;
            default:
                break;
        }
        // Runs even when the listener is null, so the mark moves and the popup closes anyway.
        updateSelectedIcon(v.getId());
        dismiss();
    }

    /**
     * rightId must belong to a sibling in the same RelativeLayout as the icon. setLayoutParams
     * makes the new rule take effect.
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
