/*
 * Hosts the student screens for the child picked earlier, through a navigation drawer whose items
 * either swap a fragment into R.id.frame or start another activity. onCreate sets up the toolbar,
 * drawer toggle and header from PrefManager values, hides some menu items for particular
 * InstituteID values, and posts a task that shows HomeFragment without a back stack entry. Each
 * drawer pick that yields a fragment adds a back stack entry, and onBackPressed turns detail
 * fragments back into their list fragments or otherwise restarts this activity. Logout from the
 * options menu or the drawer writes "0" into ten PrefManager values and opens LoginActivity.
 */
package in.seldafen.ismartinstitute.activities;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import in.seldafen.ismartinstitute.Fragments.AcadamicSyllabusFragment;
import in.seldafen.ismartinstitute.Fragments.AnncementDetailFragment;
import in.seldafen.ismartinstitute.Fragments.AnnouncementFragment;
import in.seldafen.ismartinstitute.Fragments.AssignmentDetailFragment;
import in.seldafen.ismartinstitute.Fragments.AssignmentNewFragment;
import in.seldafen.ismartinstitute.Fragments.AttandancesFragment;
import in.seldafen.ismartinstitute.Fragments.ExamDetailListFragment;
import in.seldafen.ismartinstitute.Fragments.ExamScheduleFragment;
import in.seldafen.ismartinstitute.Fragments.FeeFragment;
import in.seldafen.ismartinstitute.Fragments.HomeFragment;
import in.seldafen.ismartinstitute.Fragments.PotentialExamScheduleFragment;
import in.seldafen.ismartinstitute.Fragments.SuggestionFragment;
import in.seldafen.ismartinstitute.Fragments.TestResultNewFragment;
import in.seldafen.ismartinstitute.Fragments.TimeTableNewFragment;
import in.seldafen.ismartinstitute.R;
import in.seldafen.ismartinstitute.Utility.PrefManager;
import in.seldafen.ismartinstitute.Utility.Utils;

public class StudentHomeActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    public static int navItemIndex;
    /**
     * Static, so it holds the toolbar of the most recently created instance of this activity.
     */
    public static Toolbar toolbar;
    /**
     * The fragment picked by the latest drawer action; onNavigationItemSelected resets it to null
     * before choosing.
     */
    Fragment fragment = null;
    /**
     * Also used as the name of the back stack entry each drawer transaction adds.
     */
    private String TAG = "Home";
    private ImageView imgNavHeaderBg, imgProfile;
    private TextView txtName, txtWebsite;
    private View navHeader;
    Dialog dialog;
    private Handler mHandler;
    private PrefManager prefManager;
    private DrawerLayout drawer;
    NavigationView navigationView;
    String upStartupScreen;
    boolean doubleBackToExitPressedOnce = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        prefManager=new PrefManager(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_home);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        //Side menu
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Navigation view header
        navHeader = navigationView.getHeaderView(0);
        mHandler = new Handler();
        prefManager = new PrefManager(this);

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navHeader = navigationView.getHeaderView(0);
        txtName = (TextView) navHeader.findViewById(R.id.name);
        txtWebsite = (TextView) navHeader.findViewById(R.id.website);
        imgNavHeaderBg = (ImageView) navHeader.findViewById(R.id.img_header_bg);
        imgProfile = (ImageView) navHeader.findViewById(R.id.img_profile);

        // When InstituteID is "27" the Fees item is hidden, and so can't be chosen from the
        // drawer.
        if(Utils.InstituteID.equals("27")){
            navigationView.getMenu().findItem(R.id.nav_Fees).setVisible(false);
        }
        // When InstituteID is "1022" the test schedule, test results and online test result items
        // are hidden.
        if(Utils.InstituteID.equals("1022")){
            Menu nav_Menu = navigationView.getMenu();
            nav_Menu.findItem(R.id.nav_test_schedule).setVisible(false);
            nav_Menu.findItem(R.id.nav_TestResults).setVisible(false);
            nav_Menu.findItem(R.id.nav_OnlineTestResult).setVisible(false);
        }
        mHandler = new Handler();
        // The header shows the child's name stored by the parent screen and the signed-in user's
        // mobile.
        txtName.setText(prefManager.getUserName());
        txtWebsite.setText(prefManager.getUserMobile());
        // Picks the item by position, so the dot view goes on the fourth menu entry, and
        // reordering the menu moves it to another item.
        navigationView.getMenu().getItem(3).setActionView(R.layout.menu_dot);
        // The toggle links the toolbar's drawer icon to the drawer; syncState sets the icon to
        // match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        // Posting defers the first fragment to after onCreate returns; this transaction is not
        // added to the back stack, so the stack starts at zero entries.
        Runnable mPendingRunnable = new Runnable() {
            @Override
            public void run() {
                fragment = new HomeFragment();
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.setCustomAnimations(
                        android.R.anim.fade_in,
                        android.R.anim.fade_out);
                fragmentTransaction.replace(R.id.frame, fragment);
                // commitAllowingStateLoss does not throw if the activity's state has already been
                // saved by the time the posted task runs.
                fragmentTransaction.commitAllowingStateLoss();
            }
        };

        if (mPendingRunnable != null) {
            mHandler.post(mPendingRunnable);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // With no back stack entries, as right after onCreate or a restart, default back handling
        // runs and leaves this activity.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            if (doubleBackToExitPressedOnce) {
                super.onBackPressed();
                return;
            }
            super.onBackPressed();
        } else {
            // With entries present, back replaces the current fragment instead of popping, and
            // each replacement adds one more entry.
            Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.frame);
            if (currentFragment instanceof AnncementDetailFragment) {
                AnnouncementFragment newFragment = new AnnouncementFragment();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.frame, newFragment, AnnouncementFragment.TAG);
                transaction.addToBackStack(null);
                transaction.commit();
            } else if (currentFragment instanceof AssignmentDetailFragment) {
                AssignmentNewFragment newFragment = new AssignmentNewFragment();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.frame, newFragment, AssignmentNewFragment.TAG);
                transaction.addToBackStack(null);
                transaction.commit();
            } else if (currentFragment instanceof ExamDetailListFragment) {
                PotentialExamScheduleFragment newFragment = new PotentialExamScheduleFragment();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.frame, newFragment, AssignmentNewFragment.TAG);
                transaction.addToBackStack(null);
                transaction.commit();
            } else {

                // Any other fragment restarts this activity and finishes the current one, which
                // brings back HomeFragment with an empty back stack; so after any drawer pick,
                // back returns home and a second back leaves.
                Intent home = new Intent(this, StudentHomeActivity.class);
                startActivity(home);
                finish();


            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.defalut_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Overwrites ten stored values with "0", then opens LoginActivity and finishes this
        // activity so it is not left underneath.
        if(id == R.id.action_logout){
            Toast.makeText(getApplicationContext(), "Logout user!", Toast.LENGTH_LONG).show();
            prefManager.setUserID("0");
            prefManager.setUserName("0");
            prefManager.setUserMobile("0");
            prefManager.setUserType("0");
            prefManager.setSchoolName("0");
            prefManager.setSchoolMobile("0");
            prefManager.setSchoolID("0");
            prefManager.setAyID("0");
            prefManager.setBoardID("0");
            prefManager.setStandardID("0");

            Intent intentLogout = new Intent(this, LoginActivity.class);
            startActivity(intentLogout);
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        // only an item that opens a fragment sets it below; the one shown before is not put back
        fragment = null;
        // Items that only start an activity or open a link leave fragment null, so the frame keeps
        // its current content.
        if (id == R.id.nav_Home) {
            getSupportActionBar().setTitle(R.string.nav_Home);
            fragment = new HomeFragment();
        } else if (id == R.id.nav_Attendance) {
            getSupportActionBar().setTitle(R.string.nav_Attendance);
            fragment = new AttandancesFragment();
        } else if (id == R.id.nav_Assignments) {
            getSupportActionBar().setTitle(R.string.nav_Assignments);
            fragment = new AssignmentNewFragment();
        } else if (id == R.id.nav_TestResults) {
            getSupportActionBar().setTitle(R.string.nav_TestResults);
            fragment = new TestResultNewFragment();
        } else if (id == R.id.nav_Announcements) {
            getSupportActionBar().setTitle(R.string.nav_Announcements);
            fragment = new AnnouncementFragment();
        }else if (id == R.id.nav_Fees) {
            getSupportActionBar().setTitle(R.string.nav_Fees);
            fragment = new FeeFragment();
        }else if (id == R.id.nav_AcadumicSyllabus) {
            getSupportActionBar().setTitle(R.string.nav_AcadumicSyllabus);
            fragment = new AcadamicSyllabusFragment();
        }else if (id == R.id.nav_TimeTable) {
            getSupportActionBar().setTitle(R.string.nav_TimeTable);
            fragment = new TimeTableNewFragment();
        } else if (id == R.id.nav_OnlineTestResult) {
            // Opens Utils.OnlineExamUrl in whichever app handles ACTION_VIEW for that link.
            Intent intentOnline = new Intent(Intent.ACTION_VIEW, Uri.parse(Utils.OnlineExamUrl));
            startActivity(intentOnline);
        } else if (id == R.id.nav_test_schedule) {
            getSupportActionBar().setTitle(R.string.nav_test_schedule);
            fragment = new ExamScheduleFragment();
        } else if (id == R.id.nav_profile) {
            // The title changes here even though the profile opens as a separate activity and the
            // frame keeps its fragment.
            getSupportActionBar().setTitle(R.string.nav_profile);
            startActivity(new Intent(this, ProfileActivity.class));
        }
        else if (id == R.id.nav_sugestion) {
            getSupportActionBar().setTitle(R.string.nav_sugestion);
            fragment = new SuggestionFragment();
        } else if (id == R.id.nav_event_calendar) {
            // These four items start their own activities on top of this one and leave the frame
            // unchanged.
            startActivity(new Intent(this, EventsActivity.class));
        } else if (id == R.id.nav_events) {
            startActivity(new Intent(this, EventsNewActivity.class));
        } else if (id == R.id.nav_videos) {
            startActivity(new Intent(this, EventVideoActivity.class));
        } else if (id == R.id.nav_news) {
            startActivity(new Intent(this, NewsActivity.class));
        }else if (id == R.id.nav_about_us) {
            // Does nothing unless InstituteID is "27"; the drawer still closes below.
            if(Utils.InstituteID.equals("27")) {
                getSupportActionBar().setTitle(R.string.nav_about_us);
                Intent intentSchoolWebSite = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.tutorcentre.example/"));
                startActivity(intentSchoolWebSite);
            }
        } else if (id == R.id.nav_logout) {
            // Same sign-out as the options menu: ten values set to "0", then LoginActivity, and
            // this activity finishes.
            getSupportActionBar().setTitle(R.string.nav_logout);
            prefManager.setUserID("0");
            prefManager.setUserName("0");
            prefManager.setUserMobile("0");
            prefManager.setUserType("0");
            prefManager.setSchoolName("0");
            prefManager.setSchoolMobile("0");
            prefManager.setSchoolID("0");
            prefManager.setAyID("0");
            prefManager.setBoardID("0");
            prefManager.setStandardID("0");
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
        }
        // replace removes the previous fragment from the frame, and addToBackStack(TAG) records
        // each pick, which sends the next back press into onBackPressed's fragment branch.
        if (fragment != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.frame, fragment);
            ft.addToBackStack(TAG);
            ft.commit();
        }
        // The drawer closes after every selection, whether or not anything was opened.
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
}
