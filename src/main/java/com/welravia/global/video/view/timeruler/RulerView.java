/*
 * A timeline view whose whole state is `centre`, the epoch second under the middle of the view.
 * xOf and pxPerSecond map any second to a pixel relative to that centre. onDraw works out the
 * visible window from the width, draws slots clipped to it, then draws ticks aligned to local
 * time, and finally the centre line with its label. onTouchEvent shifts centre by the finger's
 * movement, redraws and notifies the listener. While `dragging` is set, outside updates through
 * setCurrentTimeSecond are ignored. When the touch ends, centre is truncated to a whole second.
 */
package com.welravia.global.video.view.timeruler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.welravia.global.video.view.timeruler.bean.OnTimeBarDragListener;
import com.welravia.global.video.view.timeruler.bean.TimeSlot;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Time ruler: a horizontal timeline (one hour per 60dp, a tick every 10 minutes, hour labels) with
 * the recorded periods drawn as bands and a centre line marking the current time. Dragging moves
 * the timeline under the centre line and reports the time there; while a finger is down,
 * {@link #setCurrentTimeSecond(long)} is ignored.
 */
public class RulerView extends View {
    /**
     * In seconds: a tick every 600 s and a label every 3600 s.
     */
    private static final long TICK = 10 * 60, HOUR = 60 * 60;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final SimpleDateFormat hourFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    private final SimpleDateFormat centreFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.getDefault());
    private List<TimeSlot> slots = new ArrayList<>();
    private OnTimeBarDragListener listener;
    /** Epoch second under the centre line; fractional while dragging. */
    private double centre = System.currentTimeMillis() / 1000L;
    /**
     * Set on ACTION_DOWN and cleared on ACTION_UP or ACTION_CANCEL.
     */
    private boolean dragging;
    /**
     * X of the previous touch event, so each move applies only the distance since the last one.
     */
    private float lastX;

    public RulerView(Context context) {
        this(context, null);
    }

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTimeBarDragListener(OnTimeBarDragListener listener) {
        this.listener = listener;
    }

    /** The recorded periods; the list is kept (not copied), so call again after changing it. */
    public void setVedioTimeSlot(List<TimeSlot> slots) {
        // A null list becomes an empty one, so onDraw can iterate without a null check.
        this.slots = slots == null ? new ArrayList<>() : slots;
        invalidate();
    }

    public void setCurrentTimeSecond(long timeSecond) {
        if (dragging) {
            return;
        }
        centre = timeSecond;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                lastX = event.getX();
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) listener.onTimeBarActionDown();
                // Returning true on DOWN is needed for this view to receive the following MOVE and
                // UP events.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger right brings earlier times under the line. Example at density
                // 2: 120 px per 3600 s, i.e. 1/30 px per second. A 30 px move to the right
                // subtracts 900 s.
                centre -= (event.getX() - lastX) / pxPerSecond();
                lastX = event.getX();
                invalidate();
                // The cast drops the fraction, so the reported time is a whole second.
                if (listener != null) listener.onDragTimeBar(true, (long) centre);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Truncation makes the drawn time match the second reported in
                // onDragTimeBarFinish.
                centre = (long) centre;
                invalidate();
                if (listener != null) {
                    listener.onTimeBarActionUp();
                    listener.onDragTimeBarFinish((long) centre);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Defaults to 360×64 dp when the parent leaves the size open.
        setMeasuredDimension(resolveSize((int) dp(360), widthMeasureSpec), resolveSize((int) dp(64), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        float mid = w / 2f;
        // Visible range. Example: 720 px wide at density 2 gives mid = 360 px and 1/30 px per
        // second, so 10800 s (3 h) on each side of centre.
        double left = centre - mid / pxPerSecond(), right = centre + mid / pxPerSecond();
        canvas.drawColor(Color.rgb(0xF2, 0xF2, 0xF2));
        // Recorded periods.
        paint.setColor(Color.rgb(0xA8, 0xC8, 0xF0));
        for (TimeSlot slot : slots) {
            // Slots wholly outside the window are skipped. Partly visible slots are clipped to the
            // edges before conversion to pixels.
            if (slot.getEndTimeSecond() < left || slot.getStartTimeSecond() > right) continue;
            canvas.drawRect(xOf(Math.max(slot.getStartTimeSecond(), left)), 0,
                    xOf(Math.min(slot.getEndTimeSecond(), right)), h * 0.7f, paint);
        }
        // Ticks on local time: every 10 minutes, longer with a label on the hour.
        long offset = TimeZone.getDefault().getOffset((long) centre * 1000L) / 1000L;
        paint.setStrokeWidth(dp(1));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(sp(11));
        // The start is floored to a 10-minute boundary in local time and then shifted back, so
        // ticks fall on local :00, :10 and so on. Running on to right + TICK draws the ticks that
        // sit partly past either edge.
        for (long t = (long) Math.floor((left + offset) / TICK) * TICK - offset; t <= right + TICK; t += TICK) {
            float x = xOf(t);
            // The hour test is done on local time, so labels land on local full hours.
            boolean hour = (t + offset) % HOUR == 0;
            paint.setColor(Color.rgb(0x88, 0x88, 0x88));
            canvas.drawLine(x, 0, x, h * (hour ? 0.3f : 0.15f), paint);
            if (hour) {
                paint.setColor(Color.rgb(0x55, 0x55, 0x55));
                canvas.drawText(hourFormat.format(new Date(t * 1000L)), x, h * 0.3f + sp(12), paint);
            }
        }
        // Centre line and the time under it.
        paint.setColor(Color.rgb(0xE5, 0x39, 0x35));
        paint.setStrokeWidth(dp(2));
        canvas.drawLine(mid, 0, mid, h, paint);
        // Truncates the fractional centre seen during a drag to whole seconds.
        String text = centreFormat.format(new Date((long) centre * 1000L));
        paint.setTextSize(sp(12));
        // Half the text width plus 4 dp of padding; the white box hides the ticks behind the
        // label.
        float half = paint.measureText(text) / 2 + dp(4);
        paint.setColor(Color.WHITE);
        canvas.drawRect(mid - half, h - sp(12) - dp(8), mid + half, h, paint);
        paint.setColor(Color.rgb(0xE5, 0x39, 0x35));
        canvas.drawText(text, mid, h - dp(5), paint);
    }

    private float xOf(double timeSecond) {
        // centre maps to the middle of the view; times before it fall to the left.
        return (float) (getWidth() / 2f + (timeSecond - centre) * pxPerSecond());
    }

    /** One hour per 60dp, at the density in force now (screens may change it). */
    private float pxPerSecond() {
        return dp(60) / HOUR;
    }

    private float dp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    private float sp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, v, getResources().getDisplayMetrics());
    }
}
