/*
 * Tests login: valid credentials store the session in PrefManager and open the home that matches
 * the user type, while bad or short input and an unreachable server show errors and leave the
 * stored user id at 0. An existing session skips the form entirely. login fills the two fields and
 * taps the button, started waits for the next started activity, and prefs reads the stored values
 * anew on each call.
 */
package in.seldafen.ismartinstitute.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import in.seldafen.ismartinstitute.R;
import in.seldafen.ismartinstitute.TestServer;
import in.seldafen.ismartinstitute.Utility.PrefManager;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /** LoginActivity with the storage permissions it asks for already granted. */
    static LoginActivity startLogin() {
        // Starting the server first installs the trusted socket factory before the activity can
        // send anything.
        TestServer.start();
        // Granting both storage permissions up front keeps the activity from stopping at a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    static LoginActivity login(String mobile, String password) {
        LoginActivity a = startLogin();
        ((TextInputLayout) a.findViewById(R.id.usernameWrapper)).getEditText().setText(mobile);
        ((TextInputLayout) a.findViewById(R.id.passwordWrapper)).getEditText().setText(password);
        a.findViewById(R.id.btn).performClick();
        return a;
    }

    static Intent started() {
        // Peeks rather than takes while waiting, so the intent is still there to be returned once
        // it appears.
        TestServer.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static String startedClass() {
        return started().getComponent().getClassName();
    }

    static PrefManager prefs() {
        return new PrefManager(RuntimeEnvironment.getApplication());
    }

    @Test
    public void studentLoginStoresSessionAndOpensStudentHome() {
        LoginActivity a = login("9000000001", "pass101");
        assertEquals(StudentHomeActivity.class.getName(), startedClass());
        assertTrue(a.isFinishing());
        // The academic year id can be stored later than the home is started, so it is waited for
        // rather than asserted at once.
        TestServer.waitFor(() -> prefs().getAyID().equals("3"));
        assertEquals("101", prefs().getUserID());
        assertEquals("Student", prefs().getUserType());
    }

    @Test
    public void parentLoginOpensParentHome() {
        login("9000000020", "parent20");
        assertEquals(ParentsHomeNewActivity.class.getName(), startedClass());
        assertEquals("201", prefs().getUserID());
        assertEquals("Parent", prefs().getUserType());
    }

    @Test
    public void wrongPasswordShowsServerError() {
        login("9000000001", "wrong");
        TestServer.waitFor(() -> "Error:Invalid password".equals(ShadowToast.getTextOfLatestToast()));
        // No activity was started, and the user id keeps its default of 0.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("0", prefs().getUserID());
    }

    @Test
    public void loginThatCannotReachTheServerShowsAnError() {
        // The proxy points at a closed port only while the login runs and its error toast is
        // awaited; the property is restored afterwards even if the wait fails.
        TestServer.offline(() -> {
            login("9000000001", "pass101");
            TestServer.waitFor(() -> "Error".equals(ShadowToast.getTextOfLatestToast()));
        });
        assertEquals("0", prefs().getUserID());
    }

    @Test
    public void shortNumberOrPasswordShowsFieldErrorAndSendsNothing() {
        // A five-digit number fails local validation and is reported as an error on the number
        // field.
        LoginActivity a = login("90000", "pass101");
        shadowOf(Looper.getMainLooper()).idle();
        TextInputLayout user = a.findViewById(R.id.usernameWrapper);
        assertEquals("Please enter 10 digit contact number.", String.valueOf(user.getError()));

        user.getEditText().setText("9000000001");
        TextInputLayout pass = a.findViewById(R.id.passwordWrapper);
        pass.getEditText().setText("pa");
        a.findViewById(R.id.btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Not a valid password!", String.valueOf(pass.getError()));
        // No progress dialog and no started activity show that no request was made.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void storedSessionOpensHomeByUserType() {
        // A stored student session makes LoginActivity open the student home at once and finish,
        // with no input.
        TestServer.studentSession();
        LoginActivity a = startLogin();
        assertEquals(StudentHomeActivity.class.getName(), startedClass());
        assertTrue(a.isFinishing());

        // Changing only the stored user type to Parent makes the next start open the parent home.
        prefs().setUserType("Parent");
        startLogin();
        assertEquals(ParentsHomeNewActivity.class.getName(), startedClass());
    }
}
