/*
 * Checks the announcement flow inside StudentHomeActivity. The list shows two rows, and tapping
 * the second puts AnncementDetailFragment in R.id.frame with that announcement's date, title and
 * text. Back then brings AnnouncementFragment and its two rows back. Each step polls with
 * TestServer.waitFor because rows and fragment changes appear later than the call that triggers
 * them.
 */
package in.seldafen.ismartinstitute.Fragments;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import in.seldafen.ismartinstitute.R;
import in.seldafen.ismartinstitute.TestServer;
import in.seldafen.ismartinstitute.activities.StudentHomeActivity;

@RunWith(RobolectricTestRunner.class)
public class AnnouncementFragmentTest {

    @Test
    public void tappedAnnouncementOpensItsDetailAndBackReturnsToTheList() {
        final StudentHomeActivity activity = TestServer.showInHome(new AnnouncementFragment());
        RecyclerView list = waitForRows(activity, 2);
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Parents meeting", text(row, R.id.lblTitle));

        row.performClick();
        TestServer.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof AnncementDetailFragment);
        // The detail screen also uses R.id.recycler_view, so waitForRows finds its one-row list
        // once the list screen has been replaced.
        View detail = waitForRows(activity, 1).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("15-11-2026", text(detail, R.id.lblDate));
        assertEquals("Parents meeting", text(detail, R.id.lblTitle));
        assertEquals("Parents meeting at 10:00 in the main hall.", text(detail, R.id.lblDesc));

        activity.onBackPressed();
        TestServer.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof AnnouncementFragment);
        waitForRows(activity, 2);
    }

    private static RecyclerView waitForRows(StudentHomeActivity activity, int rows) {
        TestServer.waitFor(() -> {
            RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
            // A list counts as ready only when the adapter has the expected count and the last
            // position has a bound view holder; either check alone could pass before the rows are
            // laid out.
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == rows
                    && list.findViewHolderForAdapterPosition(rows - 1) != null;
        });
        return (RecyclerView) activity.findViewById(R.id.recycler_view);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
