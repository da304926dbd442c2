package com.welravia.global.video.view.timeruler.bean;

/**
 * Touch events of the time ruler; times are the epoch second under the centre line. A touch gives
 * onTimeBarActionDown, onDragTimeBar for every move, then onTimeBarActionUp and
 * onDragTimeBarFinish.
 */
public interface OnTimeBarDragListener {
    void onDragTimeBar(boolean isDragging, long timeSecond);

    void onDragTimeBarFinish(long timeSecond);

    void onTimeBarActionDown();

    void onTimeBarActionUp();
}
