/*
 * Tests the parent's child list with the test API server running: a parent session for the seeded
 * mobile must list two children, narrow them with a search query and, on a tap, switch the stored
 * session to the chosen child before starting the student home. A second case points the proxy at
 * a closed port and expects the load to end in an "Error" toast.
 */
package in.seldafen.ismartinstitute.activities;

import static in.seldafen.ismartinstitute.activities.LoginActivityTest.prefs;
import static in.seldafen.ismartinstitute.activities.LoginActivityTest.startedClass;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import in.seldafen.ismartinstitute.R;
import in.seldafen.ismartinstitute.TestServer;

@RunWith(RobolectricTestRunner.class)
public class ParentsHomeNewActivityTest {

    /**
     * Measures and lays out the list by hand at a fixed 480x800 px so that
     * findViewHolderForAdapterPosition finds a bound holder right after the adapter changes;
     * without a layout pass the holder can be null and the next line throws.
     */
    private static String nameAt(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(R.id.lblChildName)).getText().toString();
    }

    @Test
    public void listsChildrenFiltersByNameAndOpensTheTappedChild() {
        TestServer.start();
        prefs().setUserID("201");
        prefs().setUserMobile("9000000020");
        prefs().setUserType("Parent");
        ParentsHomeNewActivity a = Robolectric.buildActivity(ParentsHomeNewActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recycler_view);
        // The list loads asynchronously, so the test waits for the adapter to be set rather than
        // for a fixed delay.
        TestServer.waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Diya Patel", nameAt(list, 0));
        assertEquals("Kabir Patel", nameAt(list, 1));

        ((SearchView) a.findViewById(R.id.search_view)).setQuery("kabir", false);
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Kabir Patel", nameAt(list, 0));

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(StudentHomeActivity.class.getName(), startedClass());
        assertEquals("103", prefs().getUserID());
        assertEquals("3", prefs().getAyID());
        assertEquals("Std 6", prefs().getStandardName());
    }

    @Test
    public void childListThatCannotBeLoadedShowsAnError() {
        TestServer.start();
        prefs().setUserMobile("9000000020");
        // waitFor runs inside offline so the proxy property stays on the closed port until the
        // failed request has been made and its toast shown; restoring it earlier could let the
        // request reach the server.
        TestServer.offline(() -> {
            Robolectric.buildActivity(ParentsHomeNewActivity.class).setup();
            TestServer.waitFor(() -> "Error".equals(ShadowToast.getTextOfLatestToast()));
        });
    }
}
