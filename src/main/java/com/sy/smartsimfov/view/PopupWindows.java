/*
 * A date-picking dialog built on ComonDialog's titled frame. The constructor reads the starting
 * date from the given TextView, wires both buttons and shows the dialog, so callers only construct
 * it. OK sends the chosen day to the callback and closes the dialog. Cancel just closes it.
 */
package com.sy.smartsimfov.view;

import android.content.Context;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.sy.smartsimfov.R;
import com.sy.smartsimfov.view.dialog.ComonDialog;
import com.sy.smartsimfov.view.dialog.DialogLisenterBack;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日历选择弹框, 构造后即显示; 确定回调 ("3", "yyyy-MM-dd")
 */

public class PopupWindows extends ComonDialog implements View.OnClickListener {
    private DatePicker dpCalendar;

    public PopupWindows(Context context, TextView tvDay, DialogLisenterBack back) {
        super(context, back);
        // Must come before the findViewById calls, because the picker and buttons exist only once
        // this layout has been inflated into the frame.
        setDialogView(R.layout.popup_calendar);
        setDialogTitle("选择日期");
        dpCalendar = findViewById(R.id.dp_calendar);
        // Starts on the day shown in tvDay; today if that text is not yyyy-MM-dd.
        Calendar c = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        // Strict parsing means text such as "2024-13-01" fails and the picker falls back to today.
        format.setLenient(false);
        try {
            c.setTime(format.parse(tvDay.getText().toString().trim()));
        } catch (ParseException e) {
            c = Calendar.getInstance();
        }
        // Calendar.MONTH is 0-based like DatePicker's month, so it is passed through without
        // adjustment.
        dpCalendar.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        findViewById(R.id.tv_calendar_ok).setOnClickListener(this);
        findViewById(R.id.tv_calendar_cancel).setOnClickListener(this);
        show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_calendar_ok:
                // DatePicker months are 0-based.
                String day = String.format(Locale.CHINA, "%04d-%02d-%02d", dpCalendar.getYear(),
                        dpCalendar.getMonth() + 1, dpCalendar.getDayOfMonth());
                // Example: year 2024, month index 2, day 5 gives "2024-03-05", zero-padded to the
                // same yyyy-MM-dd form that is read from tvDay.
                dBack.okLisenger("3", day);
                dismiss();
                break;
            case R.id.tv_calendar_cancel:
                dismiss();
                break;
        }
    }
}
