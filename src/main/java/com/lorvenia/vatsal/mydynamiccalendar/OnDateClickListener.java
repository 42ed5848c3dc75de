package com.lorvenia.vatsal.mydynamiccalendar;

import java.util.Date;

/** Callback for a tap / long tap on a day of {@link MyDynamicCalendar}; the Date is that day at 00:00. */
public interface OnDateClickListener {

    void onClick(Date date);

    void onLongClick(Date date);
}
