package com.welravia.global.video.view.timeruler.bean;

/**
 * One recorded period on the time ruler, in epoch seconds, with a display text for it.
 */
public class TimeSlot {
    private long startTimeSecond;
    private long endTimeSecond;
    private String showTime;

    public long getStartTimeSecond() {
        return startTimeSecond;
    }

    public void setStartTimeSecond(long startTimeSecond) {
        this.startTimeSecond = startTimeSecond;
    }

    public long getEndTimeSecond() {
        return endTimeSecond;
    }

    public void setEndTimeSecond(long endTimeSecond) {
        this.endTimeSecond = endTimeSecond;
    }

    public String getShowTime() {
        return showTime;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }
}
