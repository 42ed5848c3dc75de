/*
 * Walks the assignment flow in StudentHomeActivity. After TestServer.showSeedMonth on the
 * calendar, a tap on day 5 should list exactly one assignment. Tapping that row should then open
 * AssignmentDetailFragment with its dates, its subject and two file names in a grid.
 */
package in.seldafen.ismartinstitute.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import in.seldafen.ismartinstitute.R;
import in.seldafen.ismartinstitute.TestServer;
import in.seldafen.ismartinstitute.activities.StudentHomeActivity;

@RunWith(RobolectricTestRunner.class)
public class AssignmentNewFragmentTest {

    @Test
    public void tappedDayListsItsAssignmentsAndARowOpensItsDetailWithTheFiles() {
        final StudentHomeActivity activity = TestServer.showInHome(new AssignmentNewFragment());
        View calendar = activity.findViewById(R.id.myCalendarr);
        TestServer.showSeedMonth(calendar);
        // The view TestServer.findText returns for "5" is clicked the way a user taps a day.
        TestServer.findText(calendar, "5").performClick();

        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        // Waits for the first row to be bound, then checks that it is the only one.
        TestServer.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Title: Algebra worksheet", text(row, R.id.lblTitle));

        row.performClick();
        TestServer.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof AssignmentDetailFragment);
        // Detail fields are read from the whole window because they now sit in the fragment inside
        // R.id.frame.
        assertEquals("05-11-2026", text(activity.getWindow().getDecorView(), R.id.tvDate));
        assertEquals("Subject: Maths", text(activity.getWindow().getDecorView(), R.id.tvSubject));
        assertEquals("12-11-2026", text(activity.getWindow().getDecorView(), R.id.tvSubmissionDate));
        final GridView files = (GridView) activity.findViewById(R.id.gridView);
        // The grid creates its children only after layout, so the test waits until both file cells
        // exist.
        TestServer.waitFor(() -> files.getChildCount() == 2);
        assertEquals("hw1.png", text(files.getChildAt(0), R.id.tvAssignmentImage));
        assertEquals("hw2.png", text(files.getChildAt(1), R.id.tvAssignmentImage));
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
