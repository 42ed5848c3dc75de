/*
 * Drives the news screen opened from the student home's drawer against the test API server: it
 * waits for both seeded titles in order, narrows them with a search query, then moves the month
 * calendar back to November 2026 and taps day 8, expecting only that day's item and its message.
 */
package in.seldafen.ismartinstitute.activities;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import in.seldafen.ismartinstitute.R;
import in.seldafen.ismartinstitute.TestServer;

/**
 * shownTitles reads only the rows the RecyclerView has laid out as children, so this tall screen
 * lets every seeded row be bound at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h900dp")
public class NewsActivityTest {

    private static List<String> shownTitles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(EventScreensTest.text(list.getChildAt(i), R.id.lblTitle));
        }
        return titles;
    }

    /**
     * The comparison is polled through waitFor, which idles the main looper between checks, so it
     * passes only once the load or filter has rebound the rows; a wrong order fails like a missing
     * title.
     */
    private static void waitForTitles(RecyclerView list, String... titles) {
        TestServer.waitFor(() -> shownTitles(list).equals(Arrays.asList(titles)));
    }

    @Test
    public void listsAllNewsThenSearchFiltersAndATappedDayListsItsNews() {
        NewsActivity activity = TestServer.openFromDrawer(R.id.nav_news, NewsActivity.class);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitForTitles(list, "Science fair", "Library week");
        assertEquals("08-11-2026", EventScreensTest.text(list.getChildAt(0), R.id.lblDate));

        ((SearchView) activity.findViewById(R.id.search_view)).setQuery("library", false);
        waitForTitles(list, "Library week");

        View calendar = activity.findViewById(R.id.myCalendarr);
        TestServer.showSeedMonth(calendar);
        TestServer.findText(calendar, "8").performClick();
        waitForTitles(list, "Science fair");
        View row = list.getChildAt(0);
        assertEquals("Students show their science projects in the school hall.",
                EventScreensTest.text(row, R.id.lblMessage));
    }
}
