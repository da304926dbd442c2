package com.welravia.global.video.utils.gesture;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pinch-zoom and drag of a view inside its parent group. Touches on the group scale the view
 * (1x to 4x); when enlarged it can be dragged, but its edges never leave the group's edges.
 */
public class GestureViewBinder {

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 4f;

    private final ViewGroup group;
    private final View target;
    private final int ownWidth;
    private final int ownHeight;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector dragDetector;
    private float scale = MIN_SCALE;
    private OnScaleListener onScaleListener;

    public interface OnScaleListener {
        void onScale(float scale);
    }

    public static GestureViewBinder bind(Context context, ViewGroup group, View target) {
        return new GestureViewBinder(context, group, target);
    }

    private GestureViewBinder(Context context, ViewGroup group, View target) {
        this.group = group;
        this.target = target;
        ownWidth = target.getLayoutParams().width;
        ownHeight = target.getLayoutParams().height;
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                target.setScaleX(scale);
                target.setScaleY(scale);
                moveBy(0, 0);
                if (onScaleListener != null) {
                    onScaleListener.onScale(scale);
                }
                return true;
            }
        });
        dragDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (scale > MIN_SCALE && !scaleDetector.isInProgress()) {
                    moveBy(-distanceX, -distanceY);
                }
                return true;
            }
        });
        group.setOnTouchListener((v, event) -> {
            scaleDetector.onTouchEvent(event);
            dragDetector.onTouchEvent(event);
            // The lift of a touch that neither scaled nor dragged is left to the screen (its swipe).
            return event.getActionMasked() != MotionEvent.ACTION_UP || scale > MIN_SCALE;
        });
    }

    /** true: the view is stretched to fill the group; false: it keeps its own size. */
    public void setFullGroup(boolean fullGroup) {
        ViewGroup.LayoutParams params = target.getLayoutParams();
        params.width = fullGroup ? ViewGroup.LayoutParams.MATCH_PARENT : ownWidth;
        params.height = fullGroup ? ViewGroup.LayoutParams.MATCH_PARENT : ownHeight;
        target.setLayoutParams(params);
    }

    public void setOnScaleListener(OnScaleListener onScaleListener) {
        this.onScaleListener = onScaleListener;
    }

    private void moveBy(float dx, float dy) {
        target.setTranslationX(clamp(target.getTranslationX() + dx, target.getLeft(), target.getWidth(), group.getWidth()));
        target.setTranslationY(clamp(target.getTranslationY() + dy, target.getTop(), target.getHeight(), group.getHeight()));
    }

    /**
     * Limits a translation along one axis: a view scaled larger than the group keeps covering it,
     * a smaller one stays inside it (scaling pivots on the view's centre).
     */
    private float clamp(float translation, int start, int size, int groupSize) {
        float half = size * scale / 2;
        float centre = start + size / 2f;
        float a = half - centre;
        float b = groupSize - centre - half;
        return Math.max(Math.min(a, b), Math.min(Math.max(a, b), translation));
    }
}
