/*
 * Robolectric tests of the event screens: the event calendar, the event list, an event's image
 * gallery, the video list and a calendar demo. Most activities are reached through
 * TestServer.openFromDrawer, which starts the home, taps a drawer item and builds the activity
 * from the intent that was started. Opening images relies on the static EventsNewActivity.EventID,
 * which the list screens set on a tap and EventImageActivity reads, so the image test sets it
 * itself before starting.
 */
package in.seldafen.ismartinstitute.activities;

import static in.seldafen.ismartinstitute.TestServer.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import in.seldafen.ismartinstitute.R;
import in.seldafen.ismartinstitute.TestServer;

@RunWith(RobolectricTestRunner.class)
public class EventScreensTest {

    @Before
    public void setUp() {
        // Starts the server and installs its certificate trust before each test, since some tests
        // build activities directly without going through studentHome.
        TestServer.start();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Shows the rows the list holds once it has them, and returns its first row. */
    static View firstRow(final AdapterView<?> list, final int count) {
        // Waits for both the adapter count and at least one child, since getChildAt is null until
        // the list has laid out a row.
        TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count && list.getChildCount() > 0);
        return list.getChildAt(0);
    }

    /**
     * Clicking position 0 must store the tapped event's id in the static EventID and start
     * EventImageActivity.
     */
    private static void assertOpensImagesOf(Activity activity, AdapterView<?> list, View row, String eventId) {
        list.performItemClick(row, 0, 0);
        assertEquals(eventId, EventsNewActivity.EventID);
        assertEquals(EventImageActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void calendarMarksEventDatesAndTappedDayListsItsEvents() {
        EventsActivity activity = TestServer.openFromDrawer(R.id.nav_event_calendar, EventsActivity.class);
        View calendar = activity.findViewById(R.id.myCalendarr);
        TestServer.showSeedMonth(calendar);
        // Event days are marked once events load, and a marked day is told from a plain one by
        // whether its text has a background; day 21 is awaited, then 14 must be marked and 15 not.
        TestServer.waitFor(() -> findText(calendar, "21").getBackground() != null);
        assertNotNull(findText(calendar, "14").getBackground());
        assertNull(findText(calendar, "15").getBackground());

        // Tapping a marked day lists only that day's events, so one row is expected.
        findText(calendar, "14").performClick();
        AdapterView<?> list = activity.findViewById(R.id.lvEvent);
        View row = firstRow(list, 1);
        assertEquals("Annual Day", text(row, R.id.tveTitle));
        assertEquals("14-11-2026", text(row, R.id.tveDate));
        assertOpensImagesOf(activity, list, row, "1");
    }

    @Test
    public void eventListShowsAllEventsAndOpensTheTappedOnesImages() {
        EventsNewActivity activity = TestServer.openFromDrawer(R.id.nav_events, EventsNewActivity.class);
        AdapterView<?> list = activity.findViewById(R.id.lvEvent);
        View row = firstRow(list, 2);
        assertEquals("Annual Day", text(row, R.id.tveTitle));
        assertEquals("Sports Meet", text(list.getChildAt(1), R.id.tveTitle));
        assertOpensImagesOf(activity, list, row, "1");
    }

    @Test
    public void eventImagesShowTheFirstLargeAndATappedOneReplacesIt() {
        EventsNewActivity.EventID = "1";
        EventImageActivity activity = Robolectric.buildActivity(EventImageActivity.class).setup().get();
        ImageView large = activity.findViewById(R.id.imageView);
        AdapterView<?> gallery = activity.findViewById(R.id.gImages);
        View first = firstRow(gallery, 2);
        assertEquals("annual1.png", text(first, R.id.tveiImageName));
        TestServer.waitFor(() -> large.getDrawable() != null);

        Drawable firstImage = large.getDrawable();
        // A view for position 1 is built from the adapter and clicked, which sets the static
        // ImageName and loads that image into the large view.
        gallery.performItemClick(gallery.getAdapter().getView(1, null, gallery), 1, 1);
        assertEquals("annual2.png", EventImageActivity.ImageName);
        // Comparing with the first drawable by identity shows that the large view received a new
        // image.
        TestServer.waitFor(() -> large.getDrawable() != null && large.getDrawable() != firstImage);
    }

    @Test
    public void videosListTheSchoolsVideoInItsWebView() {
        EventVideoActivity activity = TestServer.openFromDrawer(R.id.nav_videos, EventVideoActivity.class);
        View row = firstRow(activity.findViewById(R.id.lvEventVideo), 1);
        assertEquals("Annual Day highlights", text(row, R.id.tvevTitle));
        assertEquals("http://videos.school.example/annual_day.mp4",
                shadowOf((WebView) row.findViewById(R.id.videoView)).getLastLoadedUrl());
    }

    @Test
    public void calenderDemoStarts() {
        Activity activity = Robolectric.buildActivity(CalenderDemoActivity.class).setup().get();
        assertNotNull(findText(activity.getWindow().getDecorView(), "Calendar"));
    }

    @Test
    public void closingTheEventListWhileItLoadsClosesItsDialog() {
        // A no-op executor keeps the load from ever running, so its progress dialog stays open
        // until destroy; the test then checks that destroying the activity dismissed it.
        ShadowPausedAsyncTask.overrideExecutor(load -> { }); // the load never ends
        Robolectric.buildActivity(EventsNewActivity.class).setup().destroy();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
