/*
 * Robolectric tests of the student record screens for attendance, fees, time table and syllabus,
 * each shown in the student home through TestServer.showInHome. The static helpers rows, text and
 * drawable are shared with the other fragment tests. rows waits for an exact adapter count and
 * lays the list out so its children exist, then text and drawable read a view from a laid-out row
 * by position. pickDate drives the date dialog the way a user does.
 */
package in.seldafen.ismartinstitute.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import in.seldafen.ismartinstitute.R;
import in.seldafen.ismartinstitute.TestServer;

@RunWith(RobolectricTestRunner.class)
public class StudentRecordScreensTest {

    /**
     * Waits for exactly n items, then measures and lays the list out at a fixed 1080 by 1920 pixel
     * size, because a RecyclerView that has had no layout pass has no children and getChildAt
     * returns null. With n of 0 it returns after laying out an empty list.
     */
    static RecyclerView rows(Activity a, int n) {
        RecyclerView rv = a.findViewById(R.id.recycler_view);
        TestServer.waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == n);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    /**
     * The row index counts laid-out children, not adapter positions, so it matches only rows that
     * fit inside the laid-out height.
     */
    static String text(RecyclerView rv, int row, int id) {
        return ((TextView) rv.getChildAt(row).findViewById(id)).getText().toString();
    }

    /**
     * Reads the resource id that the row image's background was created from, so a test can tell
     * which drawable was set.
     */
    static int drawable(RecyclerView rv, int row, int id) {
        return shadowOf(((ImageView) rv.getChildAt(row).findViewById(id)).getBackground()).getCreatedFromResId();
    }

    @Test
    public void attendanceMarksPresentAndAbsentAndSearchFiltersByDate() {
        Activity a = TestServer.showInHome(new AttandancesFragment());
        RecyclerView rv = rows(a, 5);
        assertEquals("02-11-2026", text(rv, 0, R.id.lblDate));
        assertEquals("Present", text(rv, 0, R.id.lblStatus));
        assertEquals(R.drawable.present, drawable(rv, 0, R.id.imgAttendace));
        assertEquals("Absent", text(rv, 2, R.id.lblStatus));
        assertEquals(R.drawable.absent, drawable(rv, 2, R.id.imgAttendace));

        ((SearchView) a.findViewById(R.id.search_view)).setQuery("04-11", false);
        rv = rows(a, 1);
        assertEquals("Absent", text(rv, 0, R.id.lblStatus));
    }

    @Test
    public void feesShowServerTotalsAndPaymentHistory() {
        Activity a = TestServer.showInHome(new FeeFragment());
        RecyclerView rv = rows(a, 2);
        // The totals appear as the server sends them, printed as decimal numbers.
        assertEquals("50000.0", ((TextView) a.findViewById(R.id.tvTotalFees)).getText().toString());
        assertEquals("30000.0", ((TextView) a.findViewById(R.id.tvPaidFees)).getText().toString());
        assertEquals("5000.0", ((TextView) a.findViewById(R.id.tvDiscount)).getText().toString());
        assertEquals("15000.0", ((TextView) a.findViewById(R.id.tvPending)).getText().toString());
        assertEquals("Term 1", text(rv, 0, R.id.lblName));
        assertEquals("10-11-2026", text(rv, 0, R.id.lblPaidDate));
        assertEquals("20000", text(rv, 0, R.id.lblPaidAmount));
        assertEquals("Term 2", text(rv, 1, R.id.lblName));
    }

    /**
     * Opens the date dialog from the date text, sets a date and presses OK, which fires the
     * screen's date listener. The month argument is zero-based, as DatePickerDialog.updateDate
     * expects.
     */
    static void pickDate(Activity a, int year, int month, int day) {
        a.findViewById(R.id.txtDate).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void timeTableShowsLecturesOfChosenDateOrSaysNoneAvailable() {
        Activity a = TestServer.showInHome(new TimeTableNewFragment());
        // Month 10 is zero-based, so the screen's date text shows month 11.
        pickDate(a, 2026, 10, 5);
        RecyclerView rv = rows(a, 2);
        assertEquals("05-11-2026", ((TextView) a.findViewById(R.id.txtDate)).getText().toString());
        assertEquals("Maths", text(rv, 0, R.id.lblSubjectName));
        assertEquals("09:00 - 09:45", text(rv, 0, R.id.lblTime));
        assertEquals("Science", text(rv, 1, R.id.lblSubjectName));

        // Clearing earlier toasts makes the check below see only the toast raised for this date.
        ShadowToast.reset();
        pickDate(a, 2026, 10, 7);
        // Waiting for zero rows confirms the list was emptied for a day without lectures before
        // the toast is read.
        rows(a, 0);
        assertEquals("Lecture Not Available!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void syllabusListsFilesAndDownloadButtonEnqueuesTheFile() {
        Activity a = TestServer.showInHome(new AcadamicSyllabusFragment());
        RecyclerView rv = rows(a, 2);
        assertEquals("Maths", text(rv, 0, R.id.lblSubject));
        assertEquals("Term 1 syllabus", text(rv, 0, R.id.lblTitle));
        assertEquals("science_term1.pdf", text(rv, 1, R.id.lblFileName));

        // Tapping download on the second row must hand exactly one request to DownloadManager,
        // whose URI ends with a syllabus path built from the session's school id 16 and the file
        // name.
        rv.getChildAt(1).findViewById(R.id.btnDownLoad).performClick();
        DownloadManager dm = (DownloadManager) a.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(dm).getRequestCount());
        assertTrue(shadowOf(shadowOf(dm).getRequest(0)).getUri().toString()
                .endsWith("/Uploads/16_School/Syllabus/science_term1.pdf"));
    }
}
