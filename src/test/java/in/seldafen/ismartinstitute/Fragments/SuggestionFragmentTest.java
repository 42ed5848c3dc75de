/*
 * Checks the suggestion form: blank text is rejected on the device with a toast, while real text
 * is sent to the server, confirmed and then cleared from the field.
 */
package in.seldafen.ismartinstitute.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import in.seldafen.ismartinstitute.R;
import in.seldafen.ismartinstitute.TestServer;
import in.seldafen.ismartinstitute.activities.StudentHomeActivity;

@RunWith(RobolectricTestRunner.class)
public class SuggestionFragmentTest {

    @Test
    public void emptySuggestionIsNotSentAndASentOneIsConfirmedAndCleared() {
        StudentHomeActivity activity = TestServer.showInHome(new SuggestionFragment());
        final EditText text = (EditText) activity.findViewById(R.id.edSuggestion);
        // The text is only spaces, so the form must trim it to treat it as empty.
        text.setText("   ");
        activity.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please Enter Suggestion", ShadowToast.getTextOfLatestToast());

        text.setText("More \"library\" hours");
        activity.findViewById(R.id.btnSubmit).performClick();
        // Waits for the server's confirmation toast, and only then checks that the field was
        // cleared.
        TestServer.waitFor(() -> "Suggestion sent successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text.getText().toString());
        // requests run in order, so an answer to an empty one would have come before
        assertFalse(ShadowToast.showedToast("Error:Please enter a suggestion"));
    }
}
