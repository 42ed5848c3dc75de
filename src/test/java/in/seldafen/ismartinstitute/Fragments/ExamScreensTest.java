/*
 * Robolectric tests for the exam screens, each starting the student home with a fragment placed in
 * its frame by TestServer.showInHome and idling the main looper until the server's answers fill
 * the lists. The helpers shown, listed and examNames report which fragment fills the frame and
 * read the texts of laid-out rows, reusing rows and text from StudentRecordScreensTest. The
 * add-exam tests begin in openAddExam, which reaches AddExamFragment by tapping the add button on
 * the potential exam list, so each move between fragments goes through the same taps a user makes.
 */
package in.seldafen.ismartinstitute.Fragments;

import static in.seldafen.ismartinstitute.Fragments.StudentRecordScreensTest.rows;
import static in.seldafen.ismartinstitute.Fragments.StudentRecordScreensTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import in.seldafen.ismartinstitute.R;
import in.seldafen.ismartinstitute.TestServer;
import in.seldafen.ismartinstitute.activities.StudentHomeActivity;

@RunWith(RobolectricTestRunner.class)
public class ExamScreensTest {

    /**
     * Returns whatever fragment currently fills the frame, or null if none; tests compare it with
     * instanceof after each navigation step.
     */
    static Object shown(StudentHomeActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    /**
     * Appends each laid-out child's exam name with a trailing semicolon, so checking for a name
     * followed by ';' matches a whole name. It reads children only, which exist because rows has
     * laid the list out.
     */
    static String examNames(RecyclerView rv) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < rv.getChildCount(); i++) names.append(text(rv, i, R.id.tvExamName)).append(';');
        return names.toString();
    }

    static RecyclerView listed(StudentHomeActivity a) {
        RecyclerView rv = a.findViewById(R.id.recycler_view);
        // The row count is not known in advance here, so this waits for any non-empty adapter and
        // then passes the current count to rows, which waits for that exact count and lays the
        // rows out.
        TestServer.waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        return rows(a, rv.getAdapter().getItemCount());
    }

    @Test
    public void testScheduleListsScheduledTests() {
        StudentHomeActivity a = TestServer.showInHome(new ExamScheduleFragment());
        // The seeded schedule gives two rows, and rows blocks until the adapter holds exactly two.
        RecyclerView rv = rows(a, 2);
        assertEquals("27-11-2026", text(rv, 0, R.id.tvExamDate));
        assertEquals("Unit Test 3", text(rv, 0, R.id.tvExamName));
        assertEquals("20", text(rv, 0, R.id.tvExamMark));
        assertEquals("Maths", text(rv, 0, R.id.tvSubjectName));
        assertEquals("Science", text(rv, 1, R.id.tvSubjectName));
    }

    @Test
    public void tappedExamOpensItsDetailsAndBackReturnsToTheList() {
        StudentHomeActivity a = TestServer.showInHome(new PotentialExamScheduleFragment());
        RecyclerView rv = listed(a);
        assertEquals("Mid term", text(rv, 0, R.id.tvExamName));
        assertEquals("100", text(rv, 0, R.id.tvMarks));

        // Clicking the first row replaces the list with ExamDetailListFragment; the wait lets both
        // the transaction and the detail load finish.
        rv.getChildAt(0).performClick();
        TestServer.waitFor(() -> shown(a) instanceof ExamDetailListFragment);
        RecyclerView details = rows(a, 1);
        assertEquals("Mid term", ((TextView) a.findViewById(R.id.tvExamName)).getText().toString());
        assertEquals("01-12-2026", text(details, 0, R.id.tvDate));
        assertEquals("Maths", text(details, 0, R.id.tvSubject));
        assertEquals("Chapters 1-4", text(details, 0, R.id.tvPortion));

        // The test passes only if back returns to the list fragment rather than leaving the
        // activity.
        a.onBackPressed();
        TestServer.waitFor(() -> shown(a) instanceof PotentialExamScheduleFragment);
    }

    static StudentHomeActivity openAddExam() {
        StudentHomeActivity a = TestServer.showInHome(new PotentialExamScheduleFragment());
        a.findViewById(R.id.btnAddExam).performClick();
        TestServer.waitFor(() -> shown(a) instanceof AddExamFragment);
        return a;
    }

    @Test
    public void addedExamWithADetailShowsInTheExamList() {
        StudentHomeActivity a = openAddExam();
        // The school name is prefilled from the stored session's last school, which
        // TestServer.studentSession set.
        assertEquals("Sunrise High", ((EditText) a.findViewById(R.id.edSchoolName)).getText().toString());
        ((EditText) a.findViewById(R.id.edExamName)).setText("Final exam");
        ((EditText) a.findViewById(R.id.edMarks)).setText("80");
        // Next hides the exam form and shows its detail part within the same fragment, and the
        // typed exam name carries over to the detail header.
        a.findViewById(R.id.btnNext).performClick();
        View detailPart = a.findViewById(R.id.ll_add_school_exam_detail);
        TestServer.waitFor(() -> detailPart.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.ll_add_school_exam).getVisibility());
        assertEquals("Final exam", ((TextView) detailPart.findViewById(R.id.tvExamName)).getText().toString());

        Spinner subject = a.findViewById(R.id.spSubject);
        // The subject spinner fills from the server; the test waits for three entries before
        // choosing index 2.
        TestServer.waitFor(() -> subject.getAdapter() != null && subject.getCount() == 3);
        subject.setSelection(2);
        // Idling delivers the spinner's selection callback before the date and portion are typed.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) a.findViewById(R.id.edDate)).setText("2026-12-03");
        ((EditText) a.findViewById(R.id.edPortion)).setText("Chapters 5-8");
        // Add appends the detail to the list; the date typed in year-month-day order is displayed
        // as day-month-year, as the next assertion checks.
        a.findViewById(R.id.btnAdd).performClick();
        RecyclerView details = rows(a, 1);
        assertEquals("03-12-2026", text(details, 0, R.id.tvDate));
        assertEquals("Science", text(details, 0, R.id.tvSubject));
        assertEquals("Chapters 5-8", text(details, 0, R.id.tvPortion));
        // After an add, the spinner's selection is back on All, so the form is reset for the next
        // detail.
        assertEquals("All", subject.getSelectedItem());

        // Finish returns to the potential exam list, which reloads and must now contain the new
        // exam.
        a.findViewById(R.id.btnFinish).performClick();
        TestServer.waitFor(() -> shown(a) instanceof PotentialExamScheduleFragment);
        assertTrue(examNames(listed(a)).contains("Final exam;"));
    }

    @Test
    public void emptyMarksShowsItsMessageAndStoresNothing() throws Exception {
        StudentHomeActivity a = openAddExam();
        ((EditText) a.findViewById(R.id.edExamName)).setText("Unsent exam");
        // With marks left empty, Next must show a toast and send nothing.
        a.findViewById(R.id.btnNext).performClick();
        assertEquals("Please Enter Marks", ShadowToast.getTextOfLatestToast());
        // Twenty rounds of idling plus 25 ms sleeps, about half a second, give any request that
        // was wrongly started time to answer and reveal the detail part before the final check.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals(View.GONE, a.findViewById(R.id.ll_add_school_exam_detail).getVisibility());
    }
}
