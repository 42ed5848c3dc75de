package in.seldafen.ismartinstitute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.IOException;
import java.net.BindException;
import java.security.GeneralSecurityException;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import in.seldafen.ismartinstitute.Utility.PrefManager;
import in.seldafen.ismartinstitute.activities.StudentHomeActivity;
import schoolapi.SchoolApiServer;

/** Test harness: the API stand-in on the https proxy port of surefire's argLine, trusted, and waiting for the app's AsyncTasks. */
public final class TestServer {
    private static boolean started;

    private TestServer() {
    }

    public static synchronized void start() {
        if (started) {
            return;
        }
        int port = Integer.getInteger("https.proxyPort");
        try {
            SchoolApiServer.start(port);
        } catch (BindException e) {
            // already started, with its certificate, by an earlier Robolectric sandbox of this JVM
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        try {
            // trust exactly the stand-in's self-signed certificate; host names are still checked
            TrustManagerFactory tmf = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
            tmf.init(SchoolApiServer.keystore(port));
            SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
            ssl.init(null, tmf.getTrustManagers(), null);
            HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
        } catch (IOException | GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        started = true;
    }

    /** Idles the main looper, where onPostExecute runs, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the action with the proxy on a closed port, so that the app's requests fail as they do offline. */
    public static void offline(Runnable action) {
        String port = System.getProperty("https.proxyPort");
        System.setProperty("https.proxyPort", "1");
        try {
            action.run();
        } finally {
            System.setProperty("https.proxyPort", port);
        }
    }

    /** Stores the session of the fully seeded student 101 as a login through LoginActivity leaves it. */
    public static PrefManager studentSession() {
        PrefManager prefManager = new PrefManager(RuntimeEnvironment.getApplication());
        prefManager.setUserID("101");
        prefManager.setUserName("Aarav Shah");
        prefManager.setUserMobile("9000000001");
        prefManager.setSchoolName("Sunrise Academy");
        prefManager.setSchoolID("16");
        prefManager.setLastSchool("Sunrise High");
        prefManager.setUserType("Student");
        prefManager.setAyID("3");
        prefManager.setBoardID("1");
        prefManager.setStandardID("5");
        return prefManager;
    }

    /** Starts the student home of student 101, with the stand-in running. */
    public static StudentHomeActivity studentHome() {
        start();
        studentSession();
        return Robolectric.buildActivity(StudentHomeActivity.class).setup().get();
    }

    /** Starts the student home of student 101, taps the drawer item and starts the activity that it opens. */
    public static <T extends Activity> T openFromDrawer(int itemId, Class<T> activityClass) {
        StudentHomeActivity home = studentHome();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(itemId, 0);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(activityClass.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(activityClass, intent).setup().get();
    }

    /** Taps the calendar's "<" until its title shows the seed's month, November 2026, as a user reaches it. */
    public static void showSeedMonth(View calendar) {
        for (int i = 0; i < 240 && findText(calendar, "November 2026") == null; i++) {
            findText(calendar, "<").performClick();
        }
        assertNotNull(findText(calendar, "November 2026"));
    }

    public static TextView findText(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Starts the student home of student 101 and shows the fragment in its frame, as a drawer item does. */
    public static StudentHomeActivity showInHome(Fragment fragment) {
        StudentHomeActivity activity = studentHome();
        shadowOf(Looper.getMainLooper()).idle();
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.frame, fragment).commit();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
