package in.seldafen.ismartinstitute.Utility;

import java.util.Date;

/** Holds the callback interface of a month calendar's day taps and month buttons. */
public class RobotoCalendarView {

    public interface RobotoCalendarListener {

        void onDayClick(Date date);

        void onDayLongClick(Date date);

        void onRightButtonClick();

        void onLeftButtonClick();
    }
}
