/*
 * Tests the test result screen: once its subject spinner has loaded, a date range set through the
 * fragment's own date listeners loads a results list and a bar chart, and choosing a subject
 * narrows both. The private waitFor folds the list and chart checks into one condition, and data
 * reads the chart's data by reflection.
 */
package in.seldafen.ismartinstitute.Fragments;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import in.seldafen.ismartinstitute.R;
import in.seldafen.ismartinstitute.TestServer;
import in.seldafen.ismartinstitute.activities.StudentHomeActivity;

@RunWith(RobolectricTestRunner.class)
public class TestResultNewFragmentTest {

    @Test
    public void chosenRangeShowsResultsAndGraphAndASubjectNarrowsThem() throws Exception {
        TestResultNewFragment fragment = new TestResultNewFragment();
        StudentHomeActivity activity = TestServer.showInHome(fragment);
        final Spinner subjects = (Spinner) activity.findViewById(R.id.spSubject);
        // The three spinner entries are awaited before any date is set, so the subject list is in
        // place when results load.
        TestServer.waitFor(() -> subjects.getAdapter() != null && subjects.getAdapter().getCount() == 3);

        // The listeners are called directly with a null picker; month 10 is zero-based and is
        // shown as month 11.
        fragment.fromdate.onDateSet(null, 2026, 10, 1);
        fragment.todate.onDateSet(null, 2026, 10, 30);
        assertEquals("01-11-2026", ((TextView) activity.findViewById(R.id.txtFromDate)).getText().toString());
        assertEquals("30-11-2026", ((TextView) activity.findViewById(R.id.txtToDate)).getText().toString());
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        BarChart chart = (BarChart) activity.findViewById(R.id.chart);
        // Across all subjects there are four result rows and two bars; after the subject at index
        // 1 is chosen, two rows and one bar are expected.
        waitFor(list, chart, 4, 2);
        TextView name = (TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.lblName);
        TextView result = (TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.lblResult);
        assertEquals("Unit Test 1", name.getText().toString());
        assertEquals("18/20", result.getText().toString());

        subjects.setSelection(1); // Maths
        waitFor(list, chart, 2, 1);
        assertEquals(Arrays.asList("Unit Test 1"), data(chart).getXVals());
    }

    /**
     * Also requires a view holder at position 0, because the rows are read through
     * findViewHolderForAdapterPosition and a holder exists only after layout.
     */
    private static void waitFor(RecyclerView list, BarChart chart, int rows, int bars) {
        TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows
                && list.findViewHolderForAdapterPosition(0) != null
                && data(chart) != null && data(chart).getXVals().size() == bars);
    }

    /**
     * Reflection failures are rethrown as AssertionError, so callers, including the lambda inside
     * waitFor, need not handle a checked exception.
     */
    private static BarData data(BarChart chart) {
        try {
            Field field = BarChart.class.getDeclaredField("data"); // the stand-in has no getter
            field.setAccessible(true);
            return (BarData) field.get(chart);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
