package com.welravia.global.video.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * Picture code drawn on the device: four random characters with random colours, tilt and noise
 * lines. The login screen compares the typed code with {@link #isEqualsIgnoreCase(String)} and
 * draws a new one with {@link #refresh()}.
 */
public class VerifyCode extends View {
    // Letters and digits that are easy to tell apart (no 0/O, 1/I/l).
    private static final String CHARS = "23456789ABCDEFGHJKLMNPQRSTUVWXYZabcdefghjkmnpqrstuvwxyz";
    private static final int LENGTH = 4;
    private final Random random = new Random();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final char[] code = new char[LENGTH];
    private final int[] colors = new int[LENGTH];
    private final float[] angles = new float[LENGTH];
    private final float[] lines = new float[4 * 4];

    public VerifyCode(Context context) {
        this(context, null);
    }

    public VerifyCode(Context context, AttributeSet attrs) {
        super(context, attrs);
        refresh();
    }

    /** Draws a new random code. */
    public void refresh() {
        for (int i = 0; i < LENGTH; i++) {
            code[i] = CHARS.charAt(random.nextInt(CHARS.length()));
            colors[i] = Color.rgb(random.nextInt(160), random.nextInt(160), random.nextInt(160));
            angles[i] = random.nextInt(41) - 20;
        }
        // Noise line end points as fractions of the view size.
        for (int i = 0; i < lines.length; i++) {
            lines[i] = random.nextFloat();
        }
        invalidate();
    }

    public boolean isEqualsIgnoreCase(String input) {
        return input != null && new String(code).equalsIgnoreCase(input.trim());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float d = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (100 * d), widthMeasureSpec), resolveSize((int) (40 * d), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        canvas.drawColor(Color.rgb(0xEE, 0xEE, 0xEE));
        float cell = w / (float) LENGTH;
        paint.setTextSize(h * 0.7f);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setFakeBoldText(true);
        for (int i = 0; i < LENGTH; i++) {
            float x = cell * i + cell / 2, y = h * 0.72f;
            paint.setColor(colors[i]);
            canvas.save();
            canvas.rotate(angles[i], x, h / 2f);
            canvas.drawText(String.valueOf(code[i]), x, y, paint);
            canvas.restore();
        }
        paint.setStrokeWidth(h / 30f);
        for (int i = 0; i < lines.length; i += 4) {
            paint.setColor(colors[i / 4]);
            canvas.drawLine(lines[i] * w, lines[i + 1] * h, lines[i + 2] * w, lines[i + 3] * h, paint);
        }
    }
}
