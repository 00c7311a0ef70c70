/*
 * An EditText that shows a clear icon in its right compound-drawable slot only while it is focused
 * and has text. updateClearIcon recomputes this on every focus and text change and keeps the other
 * three drawables. A touch released over the right padding area while the icon is shown empties
 * the field.
 */
package com.jk.eastlending.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 有焦点且有内容时右侧显示清除图标，点图标清空内容。图标取android:drawableRight，没有时用系统的清除图标
 */
public class ClearableEditText extends EditText {
    private Drawable clearDrawable;

    public ClearableEditText(Context context) {
        super(context);
        init();
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Slot 2 is the right drawable; a drawableRight set in XML is taken once here and becomes
        // the clear icon.
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
            // setCompoundDrawables needs drawables that already have bounds, so the fallback icon
            // gets a size of 1.5 times the text size, for example 30 px for 20 px text.
            int size = (int) (getTextSize() * 1.5f);
            clearDrawable.setBounds(0, 0, size, size);
        }
        // An unfocused, empty field therefore starts without the icon, even if XML supplied one.
        updateClearIcon();
    }

    private void updateClearIcon() {
        // 构造过程中父类可能先回调onTextChanged
        if (clearDrawable == null) {
            return;
        }
        Drawable[] drawables = getCompoundDrawables();
        boolean visible = isFocused() && length() > 0;
        setCompoundDrawables(drawables[0], drawables[1], visible ? clearDrawable : null, drawables[3]);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateClearIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getTotalPaddingRight includes the icon's width, so the hit area is the strip from the
        // icon to the right edge, and it only counts while the icon is shown.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getTotalPaddingRight()) {
            // Setting the text to empty triggers onTextChanged, which hides the icon, and
            // returning true keeps the release from moving the cursor.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
