/*
 * Builds the student's home dashboard: a set of cards that each open a section, plus labels filled
 * from one summary request. onCreateView binds the labels, shows the school name saved in
 * PrefManager and starts SelectStudentDetailTask with the student, academic-year and school IDs.
 * Each card's click handler sets the title on StudentHomeActivity's static toolbar, then either
 * replaces the content of R.id.frame with that section's fragment on the back stack or, for online
 * test results, opens an external page. The reply is an array of arrays whose last entry holds the
 * status and whose fixed positions 0 to 9 feed the labels.
 */
package in.seldafen.ismartinstitute.Fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import in.seldafen.ismartinstitute.R;
import in.seldafen.ismartinstitute.Utility.JsonParser;
import in.seldafen.ismartinstitute.Utility.PrefManager;
import in.seldafen.ismartinstitute.Utility.Utils;
import in.seldafen.ismartinstitute.activities.StudentHomeActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Labels that show per-section counts on the cards, filled by SelectStudentDetailTask;
     * txtInstituteName shows the saved school name instead.
     */
    TextView lblFees, lblAnnouncement, lblAssignment, lblAttendance, txtInstituteName, lblTestResult, lblOnlineTestResult, lblTimeTable, lblAcadumicSyllabus, lblTestSchedule;
    ProgressBar pbLoad;
    PrefManager prefManager;
    ProgressDialog progressDialog;
    /**
     * Kept so onDestroyView can cancel the summary request started in onCreateView.
     */
    SelectStudentDetailTask selectStudentDetailTask;
    /**
     * Reused as the parse walks the reply: first the status row, then the first row of each
     * section in turn.
     */
    JSONObject jobj;
    JsonParser jsonparser;
    private String mParam1;
    private String[] activityTitles;
    private String mParam2;
    private OnFragmentInteractionListener mListener;

    public HomeFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment HomeFragment.
     */
    public static HomeFragment newInstance(String param1, String param2) {
        // The two strings go into the argument bundle, which is kept when the fragment is
        // recreated; onCreate reads them back.
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional; without them both params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.newhome, container, false);
        // Dark-themed dialog; the task shows it before the request and dismisses it when the reply
        // arrives or the view is destroyed.
        progressDialog = new ProgressDialog(getActivity(), R.style.AppTheme_Dark_Dialog);
        lblTestResult = (TextView) view.findViewById(R.id.lblTestResult);
        lblOnlineTestResult = (TextView) view.findViewById(R.id.lblOnlineTestResult);
        lblTimeTable = (TextView) view.findViewById(R.id.lblTimeTable);
        lblAcadumicSyllabus = (TextView) view.findViewById(R.id.lblAcadumicSyllabus);
        txtInstituteName = (TextView) view.findViewById(R.id.txtInstituteName);
        lblTestSchedule = (TextView) view.findViewById(R.id.lblTestSchedule);
        prefManager = new PrefManager(getActivity());
        // Taken straight from preferences, so the school name appears before the request returns.
        txtInstituteName.setText(prefManager.getSchoolName());

        pbLoad = (ProgressBar) view.findViewById(R.id.pbLoad);
        lblFees = (TextView) view.findViewById(R.id.lblFees);
        // A TextView scrolls as a marquee only while selected, so this starts scrolling when the
        // layout sets marquee ellipsizing on the label.
        lblFees.setSelected(true);
        lblAttendance = (TextView) view.findViewById(R.id.lblAttendance);
        lblAttendance.setSelected(true);
        lblAnnouncement = (TextView) view.findViewById(R.id.lblAnnouncement);
        progressDialog = new ProgressDialog(getActivity(), R.style.AppTheme_Dark_Dialog);
        lblAssignment = (TextView) view.findViewById(R.id.lblAssignment);
        //Student Detail
        jsonparser = new JsonParser();
        jobj = new JSONObject();
        // A new task is needed for every load because an AsyncTask instance can be executed only
        // once.
        selectStudentDetailTask = new SelectStudentDetailTask();
        // Same request body as the fee screen, e.g. {"StudentID": "12", "AYID": "3", "SchoolID":
        // "7"}.
        String param = "{\"StudentID\": \"" + prefManager.getUserID() + "\",\n" +
                "\"AYID\": \"" + prefManager.getAyID() + "\",\n" +
                "\"SchoolID\": \"" + prefManager.getSchoolID() + "\"}";
        Log.d("Param", param);
        // The request runs while the handlers below are attached, so the cards respond before
        // their labels are filled.
        selectStudentDetailTask.execute("https://api.campus.example/V10/APIV10.asmx/SelectStudentDetailsCount", param);
        // Each card handler follows one pattern: set the toolbar title, swap the section's
        // fragment into R.id.frame, and record it on the back stack so Back returns to this
        // dashboard.
        CardView cardView = (CardView) view.findViewById(R.id.Attendance);
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // StudentHomeActivity.toolbar is static, so this assumes the host activity has
                // already assigned it before any card is tapped.
                StudentHomeActivity.toolbar.setTitle(R.string.nav_Attendance);
                AttandancesFragment fragment = new AttandancesFragment();
                android.support.v4.app.FragmentTransaction transaction = getFragmentManager().beginTransaction();
                // replace tears down this fragment's view, so onDestroyView runs and cancels the
                // summary request if it is still loading.
                transaction.replace(R.id.frame, fragment).addToBackStack(null);
                transaction.commit();
                transaction.addToBackStack(null);
            }
        });
        CardView cardView2 = (CardView) view.findViewById(R.id.Fees);
        cardView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the fee screen, which loads its own fee summary with a separate request
                // rather than reusing this one.
                StudentHomeActivity.toolbar.setTitle(R.string.nav_Fees);
                FeeFragment fragment = new FeeFragment();
                android.support.v4.app.FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.frame, fragment).addToBackStack(null);
                transaction.commit();
                transaction.addToBackStack(null);
            }
        });



        CardView cardView3 = (CardView) view.findViewById(R.id.Announcement);
        cardView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the announcements section, whose label here comes from position 4 of the
                // reply.
                StudentHomeActivity.toolbar.setTitle(R.string.nav_Announcements);
                AnnouncementFragment fragment = new AnnouncementFragment();
                android.support.v4.app.FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.frame, fragment).addToBackStack(null);
                transaction.commit();
                transaction.addToBackStack(null);
            }
        });

        CardView cardView4 = (CardView) view.findViewById(R.id.Assignment);
        cardView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the assignments section, whose label here comes from position 5 of the
                // reply.
                StudentHomeActivity.toolbar.setTitle(R.string.nav_Assignments);
                AssignmentNewFragment fragment = new AssignmentNewFragment();
                android.support.v4.app.FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.frame, fragment).addToBackStack(null);
                transaction.commit();
                transaction.addToBackStack(null);
            }
        });
        CardView cardView5 = (CardView) view.findViewById(R.id.TestResult);
        cardView5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the test results section, whose label here comes from position 1 of the
                // reply.
                StudentHomeActivity.toolbar.setTitle(R.string.nav_TestResults);
                TestResultNewFragment fragment = new TestResultNewFragment();
                android.support.v4.app.FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.frame, fragment).addToBackStack(null);
                transaction.commit();
                transaction.addToBackStack(null);
            }
        });

        CardView cardView6 = (CardView) view.findViewById(R.id.OnlineTestResult);
        cardView6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title changes although this fragment stays in place; the page at
                // Utils.OnlineExamUrl opens in whichever app handles ACTION_VIEW for it.
                StudentHomeActivity.toolbar.setTitle(R.string.nav_OnlineTestResults);
                Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(Utils.OnlineExamUrl));
                startActivity(intent2);
            }
        });
        CardView cardView7 = (CardView) view.findViewById(R.id.TimeTable);
        cardView7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the time table section, whose label here comes from position 6 of the
                // reply.
                StudentHomeActivity.toolbar.setTitle(R.string.nav_TimeTable);
                TimeTableNewFragment fragment = new TimeTableNewFragment();
                android.support.v4.app.FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.frame, fragment).addToBackStack(null);
                transaction.commit();
                transaction.addToBackStack(null);
            }
        });
        CardView cardView9 = (CardView) view.findViewById(R.id.AcadumicSyllabus);
        cardView9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the syllabus section, whose label here comes from position 7 of the reply.
                StudentHomeActivity.toolbar.setTitle(R.string.nav_AcadumicSyllabus);
                AcadamicSyllabusFragment fragment = new AcadamicSyllabusFragment();
                android.support.v4.app.FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.frame, fragment).addToBackStack(null);
                transaction.commit();
                transaction.addToBackStack(null);
            }
        });


        CardView cardView10 = (CardView) view.findViewById(R.id.TestList);
        cardView10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the test schedule; its label, lblTestSchedule, comes from position 9 of
                // the reply.
                StudentHomeActivity.toolbar.setTitle(R.string.nav_test_schedule);
                ExamScheduleFragment fragment = new ExamScheduleFragment();
                android.support.v4.app.FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.frame, fragment).addToBackStack(null);
                transaction.commit();
                transaction.addToBackStack(null);
            }
        });
        CardView cardView11 = (CardView) view.findViewById(R.id.ExamSchedule);
        cardView11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other cards, this title is a literal string, and no label on this
                // screen is filled for this card.
                StudentHomeActivity.toolbar.setTitle("Exam Schedule");
                PotentialExamScheduleFragment fragment = new PotentialExamScheduleFragment();
                android.support.v4.app.FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.frame, fragment).addToBackStack(null);
                transaction.commit();
                transaction.addToBackStack(null);
            }
        });
        return view;
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDestroyView() {
        // a load still running must not touch this view or its dialog once they are gone
        selectStudentDetailTask.cancel(true);
        progressDialog.dismiss();
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Sends the summary request off the UI thread, then fills the dashboard labels from the reply
     * on the UI thread.
     */
    private class SelectStudentDetailTask extends AsyncTask<String, String, String> {
        String resultedData = null;

        @Override
        protected String doInBackground(String... strings) {
            try {
                //Pass the url and parameters to jsonparser getJSON function
                resultedData = jsonparser.getJSON(strings[0], strings[1]);
                Log.d("data", resultedData);
            } catch (Exception ex) {
                // Any failure yields this fixed text, which is not JSON, so parsing in
                // onPostExecute throws and the error toast appears.
                resultedData = "There's an error, that's all I know right now.. :(";
            }
            return resultedData;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so the dialog covers the whole request.
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        protected void onPostExecute(String result) {
            // Dismissed before parsing so the dialog closes whether parsing then succeeds or
            // fails.
            progressDialog.dismiss();
            //Create a try section Because jsonparser execption will throw if it return null string
            try {

                //Create json array from result (result contain json sting which fetch from url/webserver
                JSONArray jarr = new JSONArray(result);
                Log.d("ARRAYSTRING", jarr.toString());
                // An empty reply is only logged; labels keep the text the layout gave them.
                if (jarr.length() > 0) {
                    JSONArray jsonArray = new JSONArray();

                    //The last array holds the result status
                    jsonArray = jarr.getJSONArray(jarr.length() - 1);
                    Log.d("jarrayResult", jsonArray.toString());
                    //Get first object of json Array
                    jobj = jsonArray.getJSONObject(0);
                    //Check ReSult
                    String Result = jobj.getString("Result");
                    // Any Result other than "1" is only logged with its value, and no label is
                    // changed.
                    if (Result.equals("1")) {
                        //Fees summary
                        JSONArray jsonArray1 = new JSONArray();
                        // Position 0 carries the fee totals and must exist; if it is missing, the
                        // catch shows the toast and no label is filled.
                        jsonArray1 = jarr.getJSONArray(0);
                        if (jsonArray1.length() > 0) {
                            //Get first object of json Array
                            jobj = jsonArray1.getJSONObject(0);
                            Float TotalFees, PaidAmount, Discount, Painding;
                            // An empty string for any of the three amounts counts as 0; other
                            // non-numeric text makes parseFloat throw and ends in the toast.
                            if (jobj.getString("TotalFees").equals("")) {
                                TotalFees = Float.parseFloat("0");
                            } else {
                                TotalFees = Float.parseFloat(jobj.getString("TotalFees"));
                            }
                            if (jobj.getString("PaidFees").equals("")) {
                                PaidAmount = Float.parseFloat("0");
                            } else {
                                PaidAmount = Float.parseFloat(jobj.getString("PaidFees"));
                            }
                            if (jobj.getString("DiscountAmt").equals("")) {
                                Discount = Float.parseFloat("0");
                            } else {
                                Discount = Float.parseFloat(jobj.getString("DiscountAmt"));
                            }
                            // Pending is the total minus paid and discount, e.g. total 12000, paid
                            // 8000, discount 1000 gives 3000.0.
                            Painding = TotalFees - (PaidAmount + Discount);
                            // Appended after whatever text the label already holds, printed as a
                            // Float, so 3000 shows as 3000.0.
                            lblFees.append(Painding + "");
                        }

                        //Test Result Count
                        JSONArray jsonArray2 = new JSONArray();
                        // Each section sits at a fixed position and must exist; a missing one
                        // throws, leaving labels already set as they are and later ones unset, and
                        // the catch shows the toast.
                        jsonArray2 = jarr.getJSONArray(1);
                        if (jsonArray2.length() > 0) {
                            //Get first object of json Array
                            jobj = jsonArray2.getJSONObject(0);
                            // Count is shown exactly as the server sent it, without parsing.
                            lblTestResult.setText(jobj.getString("Count"));
                        }

                        //ONline Test Result
                        JSONArray jsonArray3 = new JSONArray();
                        jsonArray3 = jarr.getJSONArray(2);
                        if (jsonArray3.length() > 0) {
                            //Get first object of json Array
                            jobj = jsonArray3.getJSONObject(0);
                            // For this section only the presence of a row matters; the label is
                            // set to empty text instead of a count.
                            lblOnlineTestResult.setText("");
                        }


                        //Announcement Count
                        JSONArray jsonArray5 = new JSONArray();
                        // Position 3 is not read; announcements come from position 4.
                        jsonArray5 = jarr.getJSONArray(4);
                        if (jsonArray5.length() > 0) {
                            //Get first object of json Array
                            jobj = jsonArray5.getJSONObject(0);
                            lblAnnouncement.setText(jobj.getString("Count"));
                        }

                        //Assignment Count
                        JSONArray jsonArray6 = new JSONArray();
                        jsonArray6 = jarr.getJSONArray(5);
                        if (jsonArray6.length() > 0) {
                            //Get first object of json Array
                            jobj = jsonArray6.getJSONObject(0);
                            lblAssignment.setText(jobj.getString("Count"));
                        }

                        //Time Table Count
                        JSONArray jsonArray7 = new JSONArray();
                        jsonArray7 = jarr.getJSONArray(6);
                        if (jsonArray7.length() > 0) {
                            //Get first object of json Array
                            jobj = jsonArray7.getJSONObject(0);
                            lblTimeTable.setText(jobj.getString("Count"));
                        }

                        //Acadamic Syllabus Count
                        JSONArray jsonArray8 = new JSONArray();
                        jsonArray8 = jarr.getJSONArray(7);
                        if (jsonArray8.length() > 0) {
                            //Get first object of json Array
                            jobj = jsonArray8.getJSONObject(0);
                            lblAcadumicSyllabus.setText(jobj.getString("Count"));
                        }

                        //Attendance
                        JSONArray jsonArray9 = new JSONArray();
                        jsonArray9 = jarr.getJSONArray(8);
                        if (jsonArray9.length() > 0) {
                            //Get first object of json Array
                            jobj = jsonArray9.getJSONObject(0);
                            // Attendance shows the TotalPresent field rather than a Count.
                            lblAttendance.setText(jobj.getString("TotalPresent"));
                        }

                        //Test Schedule
                        JSONArray jsonArray10 = new JSONArray();
                        jsonArray10 = jarr.getJSONArray(9);
                        if (jsonArray10.length() > 0) {
                            //Get first object of json Array
                            jobj = jsonArray10.getJSONObject(0);
                            // The test schedule label shows the TotalTest field.
                            lblTestSchedule.setText(jobj.getString("TotalTest"));
                        }

                    } else {
                        // The failing Result value is logged so the server's status can be seen in
                        // logcat.
                        Log.d("Error", Result);
                    }

                } else {
                    Log.d("Error", "Error");
                }

            } catch (Exception ex) {
                Log.d("error", String.valueOf(ex.getMessage()));
                // getActivity() is null once the fragment is detached, so the toast is skipped
                // instead of being built without a context.
                if (getActivity() != null) Toast.makeText(getActivity(), "Error", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Callback through which onButtonPressed hands a URI to a listener when one is set.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
