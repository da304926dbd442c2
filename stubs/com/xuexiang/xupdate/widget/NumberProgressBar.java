// Stand-in for XUpdate (not served by the registry): written from this app's calls only.
package com.xuexiang.xupdate.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A thin progress bar with the percentage drawn at the end of the reached part. */
public class NumberProgressBar extends View {
    private final Paint reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float barHeight;
    private int progress;
    private int max = 100;

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    /**
     * Colours and sizes are fixed here and attrs goes only to View, whereas the library's bar
     * reads its colours, sizes and text from the XML attributes.
     */
    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        barHeight = 2 * density;
        reachedPaint.setColor(0xFF1E88E5);
        unreachedPaint.setColor(0xFFCCCCCC);
        textPaint.setColor(0xFF1E88E5);
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setProgress(int progress) {
        // Clamps an out-of-range value into 0..max; the library's bar ignores such a value and
        // keeps the old progress.
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    public void setMax(int max) {
        if (max > 0) {
            this.max = max;
            progress = Math.min(progress, max);
            invalidate();
        }
    }

    public void setProgressTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    public void setReachedBarColor(int color) {
        reachedPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) Math.ceil(Math.max(barHeight, textPaint.descent() - textPaint.ascent())) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = progress * 100 / max + "%";
        float textWidth = textPaint.measureText(text);
        float gap = barHeight * 2;
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float centerY = getHeight() / 2f;
        float textStart = left + (right - left - textWidth - gap * 2) * progress / max;
        if (textStart > left) {
            canvas.drawRect(left, centerY - barHeight / 2, textStart, centerY + barHeight / 2, reachedPaint);
            textStart += gap;
        }
        canvas.drawText(text, textStart, centerY - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        float unreachedStart = textStart + textWidth + gap;
        if (unreachedStart < right) {
            canvas.drawRect(unreachedStart, centerY - barHeight / 2, right, centerY + barHeight / 2, unreachedPaint);
        }
    }
}
