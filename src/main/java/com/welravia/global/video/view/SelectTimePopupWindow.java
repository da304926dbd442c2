/*
 * A popup for choosing a time range from two Calendar fields, start and end. The date and time
 * pickers are shared: `editing` points at whichever Calendar they currently write into, and
 * tapping a label switches it through edit. Each picker change updates that Calendar and then
 * calls showTimes, which redraws both labels and highlights the one being edited. The picker
 * listeners dereference `editing`, so the constructor ends with edit(start) to set it. confirm
 * checks that start comes before end, formats both for the listener and dismisses.
 */
package com.welravia.global.video.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;

import com.welravia.global.video.R;
import com.welravia.global.video.utils.ToastManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Picks a start and an end date-time (default: today 00:00:00 to 23:59:59). Tapping "start" or
 * "end" puts that value in the date and time pickers. Confirming needs start before end and hands
 * both, as "yyyy-MM-dd HH:mm:ss" (start at second 00, end at second 59), to the listener.
 */
public class SelectTimePopupWindow extends PopupWindow {
    /**
     * SHOW is used only for the labels, so seconds are hidden there. OUT is used for the listener
     * and keeps the seconds.
     */
    private static final SimpleDateFormat SHOW = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    private static final SimpleDateFormat OUT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    /**
     * Both fields start as "now"; the constructor then moves them to today's 00:00:00 and
     * 23:59:59.
     */
    private final Calendar start = Calendar.getInstance();
    private final Calendar end = Calendar.getInstance();
    private final TextView tvStart, tvEnd;
    private final DatePicker datePicker;
    private final TimePicker timePicker;
    private final int selectedColor;
    /**
     * Compared by identity with start and end in showTimes. It stays null until edit(start) runs
     * at the end of the constructor.
     */
    private Calendar editing;
    private OnSelectTimeListener listener;

    public SelectTimePopupWindow(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_select_time, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        selectedColor = context.getResources().getColor(R.color.colorPrimary);
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        end.set(Calendar.HOUR_OF_DAY, 23);
        end.set(Calendar.MINUTE, 59);
        end.set(Calendar.SECOND, 59);
        tvStart = view.findViewById(R.id.pop_start);
        tvEnd = view.findViewById(R.id.pop_end);
        datePicker = view.findViewById(R.id.pop_date);
        timePicker = view.findViewById(R.id.pop_time);
        // In 24-hour mode the picker's hour value (0–23) can be stored directly as HOUR_OF_DAY.
        timePicker.setIs24HourView(true);
        // Only hour and minute are written, so start keeps second 00 and end keeps second 59
        // through any edit.
        timePicker.setOnTimeChangedListener((picker, hour, minute) -> {
            editing.set(Calendar.HOUR_OF_DAY, hour);
            editing.set(Calendar.MINUTE, minute);
            showTimes();
        });
        tvStart.setOnClickListener(v -> edit(start));
        tvEnd.setOnClickListener(v -> edit(end));
        view.findViewById(R.id.pop_cancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.pop_ok).setOnClickListener(v -> confirm());
        // Selects start first, which also fills the pickers and the labels.
        edit(start);
    }

    public void setOnSelectTimeListener(OnSelectTimeListener listener) {
        this.listener = listener;
    }

    /** Loads the pickers with the start or the end value; picker changes then go to it. */
    private void edit(Calendar c) {
        editing = c;
        // Read first: updating one picker fires its listener, which writes into editing.
        int y = c.get(Calendar.YEAR), m = c.get(Calendar.MONTH), d = c.get(Calendar.DAY_OF_MONTH);
        int hour = c.get(Calendar.HOUR_OF_DAY), minute = c.get(Calendar.MINUTE);
        // init replaces the date listener on every call. set(year, month, day) leaves the hour,
        // minute and second of the edited value unchanged.
        datePicker.init(y, m, d, (picker, year, month, day) -> {
            editing.set(year, month, day);
            showTimes();
        });
        // Setting the hour fires the time listener with the picker's old minute. Example:
        // switching to end (23:59) while the picker shows 00:00 writes 23:00 into end. The next
        // line then restores 59 from the saved local.
        timePicker.setCurrentHour(hour);
        timePicker.setCurrentMinute(minute);
        // The picker listeners fire only when a value actually changes, so the labels are
        // refreshed here explicitly.
        showTimes();
    }

    private void showTimes() {
        tvStart.setText("开始时间\n" + SHOW.format(start.getTime()));
        tvEnd.setText("结束时间\n" + SHOW.format(end.getTime()));
        tvStart.setTextColor(editing == start ? selectedColor : Color.GRAY);
        tvEnd.setTextColor(editing == end ? selectedColor : Color.GRAY);
    }

    private void confirm() {
        // before() is strict. A start and end with the same shown minute still pass, because start
        // holds second 00 and end holds second 59. An end minute earlier than the start minute
        // fails.
        if (!start.before(end)) {
            ToastManager.show("开始时间必须早于结束时间");
            return;
        }
        // Without a listener the range is dropped, but the window still closes.
        if (listener != null) {
            listener.RefreshCloudRecordEvnet(OUT.format(start.getTime()), OUT.format(end.getTime()));
        }
        dismiss();
    }

    public interface OnSelectTimeListener {
        void RefreshCloudRecordEvnet(String startTime, String endTime);
    }
}
