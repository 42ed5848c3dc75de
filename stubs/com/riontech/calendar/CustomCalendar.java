// Stand-in for the outside calendar view (com.riontech.calendar), which no registry here serves.
// The app's layout holds one but calls nothing on it, so it is a plain empty View.
package com.riontech.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class CustomCalendar extends View {

    public CustomCalendar(Context context) {
        super(context);
    }

    public CustomCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
