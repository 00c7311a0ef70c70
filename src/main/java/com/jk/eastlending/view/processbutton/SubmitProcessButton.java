/*
 * Button whose rounded background and text follow an integer progress value. Zero shows a white
 * background with a border and the original text; 1–99 shows a grey track with a blue bar covering
 * that share of the width; 100 or more uses the complete colour and text; and any negative value
 * uses the error colour and text. setProgress stores the value and updateState reapplies the
 * background and text, while onDraw paints the bar before super.onDraw so the label stays on top.
 */
package com.jk.eastlending.view.processbutton;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.Button;

import com.jk.eastlending.R;

/**
 * 带进度的按钮：setProgress(0)为初始状态，1~99画出进度，100为完成，-1为失败。
 * 完成和失败时的文字取pb_textComplete、pb_textError，没有设置时文字不变
 */
public class SubmitProcessButton extends Button {
    private static final int COLOR_NORMAL = 0xffffffff;
    private static final int COLOR_STROKE = 0xff3a7bd5;
    private static final int COLOR_PROGRESS_TRACK = 0xffe0e0e0;
    private static final int COLOR_PROGRESS = 0xff3a7bd5;
    private static final int COLOR_COMPLETE = 0xff3a7bd5;
    private static final int COLOR_ERROR = 0xffe84c3d;

    private int progress = 0;
    private CharSequence normalText;
    private CharSequence completeText;
    private CharSequence errorText;
    private final float cornerRadius;
    private final GradientDrawable background = new GradientDrawable();
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF progressRect = new RectF();

    public SubmitProcessButton(Context context) {
        this(context, null);
    }

    public SubmitProcessButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Captured at construction, so progress 0 restores the text the button was inflated with,
        // not text set later.
        normalText = getText();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SubmitProcessButton);
        completeText = a.getText(R.styleable.SubmitProcessButton_pb_textComplete);
        errorText = a.getText(R.styleable.SubmitProcessButton_pb_textError);
        a.recycle();
        // A 4dp radius is shared by the background and the progress bar so their corners match.
        cornerRadius = 4 * getResources().getDisplayMetrics().density;
        background.setCornerRadius(cornerRadius);
        progressPaint.setColor(COLOR_PROGRESS);
        setBackgroundDrawable(background);
        updateState();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        updateState();
    }

    private void updateState() {
        // The border is reset to zero width on every update, so only the progress-0 state keeps a
        // border.
        background.setStroke(0, COLOR_STROKE);
        if (progress == 0) {
            if (normalText != null) {
                setText(normalText);
            }
            background.setColor(COLOR_NORMAL);
            // The border is one density unit wide but never thinner than 1 pixel.
            background.setStroke((int) Math.max(1, getResources().getDisplayMetrics().density), COLOR_STROKE);
        } else if (progress >= 100) {
            if (completeText != null) {
                setText(completeText);
            }
            background.setColor(COLOR_COMPLETE);
        } else if (progress < 0) {
            if (errorText != null) {
                setText(errorText);
            }
            background.setColor(COLOR_ERROR);
        } else {
            background.setColor(COLOR_PROGRESS_TRACK);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (progress > 0 && progress < 100) {
            // Float division keeps fractional widths; for example, a width of 400 and progress 25
            // give a bar 100 pixels wide.
            progressRect.set(0, 0, getWidth() * progress / 100f, getHeight());
            canvas.drawRoundRect(progressRect, cornerRadius, cornerRadius, progressPaint);
        }
        super.onDraw(canvas);
    }
}
