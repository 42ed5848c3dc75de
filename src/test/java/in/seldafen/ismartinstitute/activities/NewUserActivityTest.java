/*
 * Walks the new-user flow end to end: from the login screen to NewUserActivity, requesting an OTP
 * for a contact number, rejecting a wrong OTP, accepting the one the activity holds, setting a
 * password, and then logging in with it through LoginActivityTest.login. Each step checks which
 * fields are visible, since the activity reveals the OTP and password fields in turn.
 */
package in.seldafen.ismartinstitute.activities;

import static in.seldafen.ismartinstitute.activities.LoginActivityTest.login;
import static in.seldafen.ismartinstitute.activities.LoginActivityTest.prefs;
import static in.seldafen.ismartinstitute.activities.LoginActivityTest.started;
import static in.seldafen.ismartinstitute.activities.LoginActivityTest.startedClass;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TextInputLayout;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import in.seldafen.ismartinstitute.R;
import in.seldafen.ismartinstitute.TestServer;

@RunWith(RobolectricTestRunner.class)
public class NewUserActivityTest {

    @Test
    public void newUserSetsPasswordThroughOtpAndLogsInWithIt() {
        LoginActivity login = LoginActivityTest.startLogin();
        // The forgot-password link starts NewUserActivity, and the new-user button then starts
        // another activity; that second intent is the one built below.
        login.findViewById(R.id.lblForgetPassword).performClick();
        assertEquals(NewUserActivity.class.getName(), startedClass());
        login.findViewById(R.id.btnNewuser).performClick();
        NewUserActivity a = Robolectric.buildActivity(NewUserActivity.class, started()).setup().get();
        assertFalse(a.findViewById(R.id.txtOTP).isShown());

        ((TextInputLayout) a.findViewById(R.id.ContactNoWrapper)).getEditText().setText("9000000040");
        a.findViewById(R.id.btnSendOTP).performClick();
        TextView detail = a.findViewById(R.id.lblUserDetail);
        // Sending the OTP makes a server request, and the user detail label appears with the
        // institute name once the answer arrives.
        TestServer.waitFor(detail::isShown);
        assertEquals("Name of institute  :  Sunrise Academy", detail.getText().toString());
        assertTrue(a.findViewById(R.id.txtOTP).isShown());

        EditText otp = a.findViewById(R.id.txtOTP);
        otp.setText("0");
        a.findViewById(R.id.btnSetPassword).performClick();
        assertEquals("Please enter correct OTP.",
                String.valueOf(((TextInputLayout) a.findViewById(R.id.OTPWrapper)).getError()));
        assertFalse(a.findViewById(R.id.txtPassword).isShown());

        // The correct OTP is read from the activity's OTP field, so the test does not depend on
        // how the code is generated.
        otp.setText(a.OTP);
        a.findViewById(R.id.btnSetPassword).performClick();
        assertTrue(a.findViewById(R.id.txtPassword).isShown());
        ((EditText) a.findViewById(R.id.txtPassword)).setText("secret105");
        ((EditText) a.findViewById(R.id.txtConfirmedPassword)).setText("secret105");
        // Register stores the password on the server and returns to the login screen.
        a.findViewById(R.id.btnRegister).performClick();
        assertEquals(LoginActivity.class.getName(), startedClass());

        // Logging in with the new password must open the student home for user 105.
        login("9000000040", "secret105");
        assertEquals(StudentHomeActivity.class.getName(), startedClass());
        assertEquals("105", prefs().getUserID());
    }
}
