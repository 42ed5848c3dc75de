/*
 * Exercises the student home of seeded student 101. It checks the dashboard counts, and navigation
 * from a card and from drawer items to their fragments and activities. It also covers the profile
 * after a real login, logout from both the toolbar menu and the drawer, and the back stack from
 * detail fragments to their lists. The last case checks that loading dialogs are dismissed when
 * the home's fragment is replaced while its loads are still pending.
 */
package in.seldafen.ismartinstitute.activities;

import static in.seldafen.ismartinstitute.activities.LoginActivityTest.prefs;
import static in.seldafen.ismartinstitute.activities.LoginActivityTest.started;
import static in.seldafen.ismartinstitute.activities.LoginActivityTest.startedClass;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import in.seldafen.ismartinstitute.Fragments.AnncementDetailFragment;
import in.seldafen.ismartinstitute.Fragments.AnnouncementFragment;
import in.seldafen.ismartinstitute.Fragments.AssignmentDetailFragment;
import in.seldafen.ismartinstitute.Fragments.AssignmentNewFragment;
import in.seldafen.ismartinstitute.Fragments.AttandancesFragment;
import in.seldafen.ismartinstitute.Fragments.ExamDetailListFragment;
import in.seldafen.ismartinstitute.Fragments.FeeFragment;
import in.seldafen.ismartinstitute.Fragments.PotentialExamScheduleFragment;
import in.seldafen.ismartinstitute.Fragments.SuggestionFragment;
import in.seldafen.ismartinstitute.R;
import in.seldafen.ismartinstitute.TestServer;

@RunWith(RobolectricTestRunner.class)
public class StudentHomeActivityTest {

    /**
     * Waits until the dashboard's fees label exists and the test schedule count is filled, so the
     * tests can read the labels without further waiting. The null check comes first because text
     * casts and dereferences the view, which would throw before the dashboard is inflated.
     */
    private static StudentHomeActivity home() {
        StudentHomeActivity a = TestServer.studentHome();
        TestServer.waitFor(() -> a.findViewById(R.id.lblFees) != null
                && !text(a, R.id.lblTestSchedule).isEmpty());
        return a;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Idles the main looper first because a commit only queues the transaction; without it
     * findFragmentById could still return the fragment from before the tap.
     */
    private static Fragment shown(StudentHomeActivity a) {
        shadowOf(Looper.getMainLooper()).idle();
        return a.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    /**
     * Fires the menu item's action directly, without opening the drawer, so the activity's
     * navigation handler runs as on a tap.
     */
    private static void drawer(StudentHomeActivity a, int id) {
        ((NavigationView) a.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
    }

    @Test
    public void dashboardShowsTheStudentsCounts() {
        StudentHomeActivity a = home();
        assertEquals("Pending: 15000.0", text(a, R.id.lblFees));
        assertEquals("3", text(a, R.id.lblAttendance));
        assertEquals("2", text(a, R.id.lblTestSchedule));
        assertEquals("4", text(a, R.id.lblTestResult));
        assertEquals("3", text(a, R.id.lblTimeTable));
        assertEquals("Sunrise Academy", text(a, R.id.txtInstituteName));
        assertEquals("Aarav Shah", text(a, R.id.name));
    }

    @Test
    public void cardAndDrawerItemOpenTheirScreens() {
        StudentHomeActivity a = home();
        a.findViewById(R.id.Announcement).performClick();
        assertTrue(shown(a) instanceof AnnouncementFragment);
        assertEquals("Announcements", String.valueOf(StudentHomeActivity.toolbar.getTitle()));

        drawer(a, R.id.nav_Attendance);
        assertTrue(shown(a) instanceof AttandancesFragment);
        assertEquals("Attendance", String.valueOf(a.getSupportActionBar().getTitle()));
    }

    @Test
    public void profileShowsTheLoggedInStudentsDetails() {
        // Logs in through LoginActivity rather than using studentSession, so the profile shows
        // what the login itself stored. Waiting for the standard name lets that asynchronous store
        // finish before the home is built from the captured intent.
        LoginActivityTest.login("9000000001", "pass101");
        Intent home = started();
        TestServer.waitFor(() -> prefs().getStandardName().equals("Std 10"));
        StudentHomeActivity a = Robolectric.buildActivity(StudentHomeActivity.class, home).setup().get();
        drawer(a, R.id.nav_profile);
        ProfileActivity p = Robolectric.buildActivity(ProfileActivity.class, started()).setup().get();
        assertEquals("Aarav Shah", text(p, R.id.tvStudentName));
        assertEquals("9000000001", text(p, R.id.tvContactNo));
        assertEquals("12-05-2010", text(p, R.id.tvDateOfBirth));
        assertEquals("12 Lake Road", text(p, R.id.tvAddress));
        assertEquals("Std 10", text(p, R.id.tvStandardName));
    }

    /**
     * Logout must start LoginActivity, finish the home and reset both the stored user ID and user
     * type to "0".
     */
    private static void assertLoggedOut(StudentHomeActivity a) {
        assertEquals(LoginActivity.class.getName(), startedClass());
        assertTrue(a.isFinishing());
        assertEquals("0", prefs().getUserID());
        assertEquals("0", prefs().getUserType());
    }

    @Test
    public void logoutFromOptionsMenu() {
        StudentHomeActivity a = home();
        StudentHomeActivity.toolbar.getMenu().performIdentifierAction(R.id.action_logout, 0);
        assertLoggedOut(a);
    }

    @Test
    public void logoutFromDrawer() {
        StudentHomeActivity a = home();
        drawer(a, R.id.nav_logout);
        assertLoggedOut(a);
    }

    @Test
    public void backFromADetailReturnsToItsList() {
        StudentHomeActivity a = home();
        Fragment[] details = {new AnncementDetailFragment(), new AssignmentDetailFragment(), new ExamDetailListFragment()};
        Class<?>[] lists = {AnnouncementFragment.class, AssignmentNewFragment.class, PotentialExamScheduleFragment.class};
        // Each details[i] must back out to lists[i]. It is pushed with addToBackStack so
        // onBackPressed pops that very transaction, and shown idles the looper so the detail is in
        // place before back is pressed.
        for (int i = 0; i < details.length; i++) {
            a.getSupportFragmentManager().beginTransaction().replace(R.id.frame, details[i]).addToBackStack(null).commit();
            shown(a);
            a.onBackPressed();
            assertEquals(lists[i], shown(a).getClass());
        }
    }

    @Test
    public void leavingTheHomeOrTheFeesWhileTheyLoadClosesTheirDialogs() {
        // Each AsyncTask handed to this executor is dropped, so the dialogs the home and the fees
        // screen open while loading stay up until something dismisses them.
        ShadowPausedAsyncTask.overrideExecutor(load -> { }); // the loads never end
        StudentHomeActivity a = TestServer.showInHome(new FeeFragment());
        // commitNow runs the replacement synchronously, so the FeeFragment has been torn down
        // before the dialogs are checked.
        a.getSupportFragmentManager().beginTransaction().replace(R.id.frame, new SuggestionFragment()).commitNow();
        // getShownDialogs covers every dialog shown in this test, so the home's and the fees'
        // dialogs are both checked.
        for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse(d.isShowing());
    }
}
