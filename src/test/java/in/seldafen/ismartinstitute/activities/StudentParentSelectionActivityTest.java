/*
 * Logs in with a mobile seeded as both a student and a parent, which must lead to the selection
 * screen. Two fresh instances of that screen, built from the same intent, each choose one role.
 * The test checks that each choice starts the matching home and rewrites the stored session with
 * that role's ID, user type and either birth date or name and mobile.
 */
package in.seldafen.ismartinstitute.activities;

import static in.seldafen.ismartinstitute.activities.LoginActivityTest.login;
import static in.seldafen.ismartinstitute.activities.LoginActivityTest.prefs;
import static in.seldafen.ismartinstitute.activities.LoginActivityTest.started;
import static in.seldafen.ismartinstitute.activities.LoginActivityTest.startedClass;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import in.seldafen.ismartinstitute.R;

@RunWith(RobolectricTestRunner.class)
public class StudentParentSelectionActivityTest {

    @Test
    public void mobileOfStudentAndParentLetsTheUserChooseEither() {
        login("9000000030", "both30");
        Intent selection = started();
        assertEquals(StudentParentSelectionActivity.class.getName(), selection.getComponent().getClassName());

        Robolectric.buildActivity(StudentParentSelectionActivity.class, selection).setup().get()
                .findViewById(R.id.btnStudent).performClick();
        assertEquals(StudentHomeActivity.class.getName(), startedClass());
        assertEquals("104", prefs().getUserID());
        assertEquals("30-09-2011", prefs().getDob());
        assertEquals("Student", prefs().getUserType());

        // The second instance starts from the same login result even though the student choice has
        // already overwritten the session, so the parent values asserted below come from the
        // parent choice alone.
        Robolectric.buildActivity(StudentParentSelectionActivity.class, selection).setup().get()
                .findViewById(R.id.btnParent).performClick();
        assertEquals(ParentsHomeNewActivity.class.getName(), startedClass());
        assertEquals("301", prefs().getUserID());
        assertEquals("Anita Joshi", prefs().getUserName());
        assertEquals("9000000030", prefs().getUserMobile());
        assertEquals("Parent", prefs().getUserType());
    }
}
