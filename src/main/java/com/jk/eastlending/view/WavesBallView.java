package com.jk.eastlending.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆球进度：球内水面高度按百分比，水面有流动的波浪，中间显示百分比
 */
public class WavesBallView extends View {
    private static final int BALL_COLOR = 0xffffe0cc;
    private static final int WAVE_COLOR = 0xffff6600;
    private static final int TEXT_COLOR = 0xff333333;

    private float percent = 0;
    /** 波浪的相位，每帧前移 */
    private float phase = 0;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path ballPath = new Path();
    private final Path wavePath = new Path();

    public WavesBallView(Context context) {
        super(context);
    }

    public WavesBallView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param percent 0~100
     */
    public void setWavepercent(float percent) {
        this.percent = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        if (size == 0) {
            return;
        }
        float radius = size / 2;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(BALL_COLOR);
        canvas.drawCircle(cx, cy, radius, paint);

        canvas.save();
        ballPath.reset();
        ballPath.addCircle(cx, cy, radius, Path.Direction.CW);
        canvas.clipPath(ballPath);
        float waterTop = cy + radius - size * percent / 100f;
        float amplitude = percent > 0 && percent < 100 ? size / 30f : 0;
        wavePath.reset();
        wavePath.moveTo(cx - radius, cy + radius);
        for (float x = cx - radius; x <= cx + radius; x += 2) {
            double angle = 2 * Math.PI * (x - cx + radius) / size + phase;
            wavePath.lineTo(x, waterTop + (float) (amplitude * Math.sin(angle)));
        }
        wavePath.lineTo(cx + radius, cy + radius);
        wavePath.close();
        paint.setColor(WAVE_COLOR);
        canvas.drawPath(wavePath, paint);
        canvas.restore();

        paint.setColor(TEXT_COLOR);
        paint.setTextSize(size / 5);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(Math.round(percent) + "%", cx, cy - (paint.descent() + paint.ascent()) / 2, paint);

        if (amplitude > 0) {
            phase += 0.15f;
            postInvalidateDelayed(30);
        }
    }
}
