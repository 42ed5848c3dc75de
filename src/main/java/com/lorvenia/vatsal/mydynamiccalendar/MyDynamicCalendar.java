package com.lorvenia.vatsal.mydynamiccalendar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Month view: a title row (month and year between "<" and ">", which show the previous and next month),
 * a week-day row (Sun..Sat) and one row per week of day cells. Each day cell is a TextView holding the
 * day number; days marked by addEvent show the given drawable as background. Cells outside the month
 * are blank and not clickable.
 */
public class MyDynamicCalendar extends LinearLayout {

    private static final String[] WEEK_DAYS = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
    private static final int TEXT_COLOR = Color.parseColor("#212121");

    private final SimpleDateFormat dayFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
    // event date ("dd-MM-yyyy") -> background drawable of its cell
    private final HashMap<String, Integer> events = new HashMap<>();
    private final Calendar month = Calendar.getInstance();
    private final TextView tvTitle;
    private final LinearLayout weekDayLayout;
    private final LinearLayout daysLayout;
    private OnDateClickListener onDateClickListener;

    public MyDynamicCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int pad = dp(8);

        // title row: "<" (previous month), the month and year, ">" (next month)
        LinearLayout titleLayout = new LinearLayout(context);
        titleLayout.addView(monthButton("<", -1));
        tvTitle = new TextView(context);
        tvTitle.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setPadding(pad, pad, pad, pad);
        tvTitle.setTextColor(TEXT_COLOR);
        tvTitle.setTextSize(18);
        titleLayout.addView(tvTitle);
        titleLayout.addView(monthButton(">", 1));
        addView(titleLayout);

        weekDayLayout = new LinearLayout(context);
        for (String weekDay : WEEK_DAYS) {
            TextView tv = cell(weekDay);
            weekDayLayout.addView(tv);
        }
        addView(weekDayLayout);

        daysLayout = new LinearLayout(context);
        daysLayout.setOrientation(VERTICAL);
        addView(daysLayout);

        // the current month until setCalendarDate is called
        setCalendarDate(1, month.get(Calendar.MONTH) + 1, month.get(Calendar.YEAR));
    }

    public void setCalendarBackgroundColor(String color) {
        setBackgroundColor(Color.parseColor(color));
    }

    public void setWeekDayLayoutBackgroundColor(String color) {
        weekDayLayout.setBackgroundColor(Color.parseColor(color));
    }

    public void setWeekDayLayoutTextColor(String color) {
        for (int i = 0; i < weekDayLayout.getChildCount(); i++) {
            ((TextView) weekDayLayout.getChildAt(i)).setTextColor(Color.parseColor(color));
        }
    }

    /** The month view is the only view this calendar has. */
    public void showMonthView() {
        refreshCalendar();
    }

    /** Shows the month of the given date; month is 1-12. */
    public void setCalendarDate(int day, int monthNumber, int year) {
        month.clear();
        month.set(year, monthNumber - 1, 1);
        refreshCalendar();
    }

    public void setOnDateClickListener(OnDateClickListener onDateClickListener) {
        this.onDateClickListener = onDateClickListener;
    }

    /** Marks the date ("dd-MM-yyyy") with the drawable; the times and name are not shown. */
    public void addEvent(String date, String startTime, String endTime, String name, int drawableRes) {
        String key = GlobalMethods.convertDate(date, dayFormat, dayFormat);
        if (key != null) {
            events.put(key, drawableRes);
            refreshCalendar();
        }
    }

    public void deleteAllEvent() {
        events.clear();
        refreshCalendar();
    }

    /** Rebuilds the title and day cells of the shown month; event marks are kept. */
    public void refreshCalendar() {
        tvTitle.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(month.getTime()));
        daysLayout.removeAllViews();
        int blanks = month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        LinearLayout week = null;
        for (int i = 0; i < ((blanks + days + 6) / 7) * 7; i++) {
            if (i % 7 == 0) {
                week = new LinearLayout(getContext());
                daysLayout.addView(week);
            }
            int day = i - blanks + 1;
            if (day < 1 || day > days) {
                week.addView(cell(""));
                continue;
            }
            Calendar c = (Calendar) month.clone();
            c.set(Calendar.DAY_OF_MONTH, day);
            final Date date = c.getTime();
            TextView tv = cell(String.valueOf(day));
            Integer drawable = events.get(dayFormat.format(date));
            if (drawable != null) {
                tv.setBackgroundResource(drawable);
            }
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onDateClickListener != null) {
                        onDateClickListener.onClick(date);
                    }
                }
            });
            tv.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (onDateClickListener != null) {
                        onDateClickListener.onLongClick(date);
                    }
                    return true;
                }
            });
            week.addView(tv);
        }
    }

    // a title row control that moves the shown month by the given number of months
    private TextView monthButton(String text, final int months) {
        TextView tv = new TextView(getContext());
        tv.setPadding(dp(16), dp(8), dp(16), dp(8));
        tv.setTextColor(TEXT_COLOR);
        tv.setTextSize(18);
        tv.setText(text);
        tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                month.add(Calendar.MONTH, months);
                refreshCalendar();
            }
        });
        return tv;
    }

    private TextView cell(String text) {
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(0, dp(8), 0, dp(8));
        tv.setTextColor(TEXT_COLOR);
        tv.setText(text);
        return tv;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
