/*
 * Shows a student's assignments as a month calendar and a searchable list. When the view is
 * created, it posts the student, academic-year and school IDs from PrefManager to the assignment
 * endpoint and marks each returned assignment's date as a calendar event. Tapping a calendar date
 * posts the same IDs plus that date to the calendar endpoint, and the reply fills the RecyclerView
 * and switches on the search box. Tapping a list row opens a detail fragment. Both network tasks
 * share the fragment's jsonParser, jsonObject, progressDialog and allList fields.
 */
package in.seldafen.ismartinstitute.Fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvenia.vatsal.mydynamiccalendar.MyDynamicCalendar;
import com.lorvenia.vatsal.mydynamiccalendar.OnDateClickListener;
import com.riontech.calendar.CustomCalendar;

import in.seldafen.ismartinstitute.Adapter.AssignmentDetailRecyclerAdapter;
import in.seldafen.ismartinstitute.BAL.AssignmentDetailBAL;
import in.seldafen.ismartinstitute.R;
import in.seldafen.ismartinstitute.Utility.JsonParser;
import in.seldafen.ismartinstitute.Utility.PrefManager;
import in.seldafen.ismartinstitute.Utility.RecyclerViewClickListener;
import in.seldafen.ismartinstitute.Utility.RobotoCalendarView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The RobotoCalendarListener callbacks below only show toasts; the calendar that drives the screen
 * is the MyDynamicCalendar set up in onCreateView.
 */
public class AssignmentNewFragment  extends Fragment implements SearchView.OnQueryTextListener, RobotoCalendarView.RobotoCalendarListener{
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Shared by both AsyncTasks: each shows it in onPreExecute and dismisses it at the start of
     * onPostExecute.
     */
    ProgressDialog progressDialog;
    PrefManager prefManager;
    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    private RecyclerView mRecyclerView;
    private AssignmentDetailRecyclerAdapter adapter;
    private SearchView mSearchView;
    /**
     * Replaced with a new list whenever either task finishes; only the calendar task fills it and
     * hands it to the adapter.
     */
    private ArrayList<AssignmentDetailBAL> allList;
    public static String TAG = "Assignment";
    /**
     * Each task's onPostExecute overwrites this with the last element of the reply array, which
     * carries the Result status.
     */
    JSONObject jsonObject;
    JsonParser jsonParser;
    String AssignmentDate;
    private MyDynamicCalendar calenderView;
    private CustomCalendar customCalendar;
    public AssignmentNewFragment() {
        // Required empty public constructor
    }

    /**
     * Factory that stores the two strings in the arguments Bundle under ARG_PARAM1 and ARG_PARAM2,
     * so onCreate can read them back after the system recreates the fragment.
     */
    public static AssignmentNewFragment newInstance(String param1, String param2) {
        AssignmentNewFragment fragment = new AssignmentNewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built with the bare constructor and no
        // setArguments call, so the params then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_assignment_new, container, false);
        mSearchView = (SearchView) view.findViewById(R.id.search_view);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        progressDialog = new ProgressDialog(getActivity(), R.style.AppTheme_Dark_Dialog);
        prefManager = new PrefManager(getActivity());
        calenderView = (MyDynamicCalendar) view.findViewById(R.id.myCalendarr);
        customCalendar = (CustomCalendar) view.findViewById(R.id.customCalendar);

        // Clears old events first, because the task started by setList adds one event per returned
        // assignment.
        calenderView.deleteAllEvent();
        // The request runs off the main thread. Its onPostExecute is posted back to the main
        // thread, so it can only run after this method returns, by which time the calendar below
        // has been styled and dated.
        setList();

        Calendar calendar = Calendar.getInstance();
        Random random = new Random();
        random.setSeed(System.currentTimeMillis());
        random.nextInt(2);

        calendar.set(Calendar.DAY_OF_MONTH, random.nextInt(calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));

        calenderView.setCalendarBackgroundColor("#eeeeee");
        calenderView.setWeekDayLayoutBackgroundColor("#4DD0E1");
        calenderView.setWeekDayLayoutTextColor("#ffffff");
        calenderView.showMonthView();
        // The dd-MM-yyyy pattern puts the two-digit month at indices 3–4 and the four-digit year
        // at indices 6–9, which the substrings below pick out.
        String dt = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());
        int month = Integer.parseInt(dt.substring(3, 5));
        int year = Integer.parseInt(dt.substring(6, 10));
        // show the current month, starting at its first day
        calenderView.setCalendarDate(1, month, year);

        // sets a listener on a date/day to get a callback on selection of that date
        calenderView.setOnDateClickListener(new OnDateClickListener() {
            @Override
            public void onClick(Date onDateClicked) {
                // Locale.US keeps ASCII digits in the yyyy-MM-dd string sent to the server. This
                // local variable hides the field of the same name, so the field is not written
                // here.
                String AssignmentDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(onDateClicked);
                Log.d("date", String.valueOf(AssignmentDate));

                // Empties the list at once, so rows for the previous date are not shown while the
                // new request is in flight.
                mRecyclerView.setAdapter(null);
                jsonParser = new JsonParser();
                jsonObject = new JSONObject();
                SelectAssignmentCalenderTask selectAssignmentCalenderTask = new SelectAssignmentCalenderTask();
                // The body has the same three IDs that setList sends, plus AssignmentDate, which
                // makes the server return only that day's assignments.
                String param = "{\"StudentID\": \"" + prefManager.getUserID() + "\",\n" +
                        "\"AYID\": \"" + prefManager.getAyID() + "\",\n" +
                        "\"SchoolID\": \"" + prefManager.getSchoolID() + "\"," +
                        "\"AssignmentDate\": \"" + AssignmentDate + "\"}";
                Log.d("Param", param);
                // The URL and the body become args[0] and args[1] in doInBackground.
                selectAssignmentCalenderTask.execute("https://api.school-portal.example/V10/APIV10.asmx/AssignmentCalenderView", param);
            }

            @Override
            public void onLongClick(Date date) {
                Log.e("date", String.valueOf(date));
            }
        });
        return view;
    }

    @Override
    public void onDayClick(Date date) {
        Toast.makeText(getActivity(), "onDayClick: " + date, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDayLongClick(Date date) {
        Toast.makeText(getActivity(), "onDayLongClick: " + date, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRightButtonClick() {
        Toast.makeText(getActivity(), "onRightButtonClick!", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onLeftButtonClick() {
        Toast.makeText(getActivity(), "onLeftButtonClick!", Toast.LENGTH_SHORT).show();
    }

    /**
     * Forwards the Uri only when a listener is set; onDetach clears mListener, so nothing is
     * forwarded after the fragment detaches.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
    /**
     * Requests every assignment for the student in the current academic year and school (no date
     * in the body); the reply is used only to mark dates on the calendar.
     */
    public void setList() {
        jsonParser = new JsonParser();
        jsonObject = new JSONObject();
        SelectAssignmentTask selectAssignmentTask = new SelectAssignmentTask();
        String param = "{\"StudentID\": \"" + prefManager.getUserID() + "\",\n" +
                "\"AYID\": \"" + prefManager.getAyID() + "\",\n" +
                "\"SchoolID\": \"" + prefManager.getSchoolID() + "\"}";
        Log.d("Param", param);
        selectAssignmentTask.execute("https://api.school-portal.example/V10/APIV10.asmx/Assignment", param);

    }
    /**
     * Called only after the calendar task has created the adapter, so onQueryTextChange, which
     * calls adapter.filter, only runs once an adapter exists.
     */
    private void setupSearchView() {
        mSearchView.setIconifiedByDefault(false);
        mSearchView.setOnQueryTextListener(this);
        mSearchView.setSubmitButtonEnabled(true);
        mSearchView.setQueryHint("Search Here");
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        adapter.filter(newText);
        return true;
    }
    public void attachBaseContext(Context context) {
    }
    @Override
    public boolean onQueryTextSubmit(String s) {
        return false;
    }

    /**
     * Loads all assignments and adds one calendar event per assignment date.
     */
    class SelectAssignmentTask extends AsyncTask<String, String, String> {
        String resultedData = null;

        @Override
        protected String doInBackground(String... args) {
            try {
                // On any exception, a fixed plain-text message is returned instead. It is not a
                // JSON array, so the JSONArray constructor in onPostExecute throws and the user
                // sees the "Error" toast.
                resultedData = jsonParser.getJSON(args[0], args[1]);
                Log.d("SchoolApp", resultedData);
            } catch (Exception e) {
                resultedData = "There's an error, that's all I know right now.. :(";
            }
            return resultedData;
        }

        @RequiresApi(api = 26)
        @Override
        protected void onPostExecute(String s) {
            allList = new ArrayList<>();
            progressDialog.dismiss();
            try {
                ArrayList<JSONObject> dataListLevel = new ArrayList<>();

                // The reply must be a JSON array whose last element holds a Result field; only
                // Result "1" is treated as success.
                JSONArray dataJsonArr = new JSONArray(s);
                if (dataJsonArr.length() > 0) {
                    jsonObject = dataJsonArr.getJSONObject(dataJsonArr.length() - 1);
                    String Result = jsonObject.getString("Result");
                    Log.d("SchoolApp", resultedData);
                    if (Result.equals("1")) {

                        int size = dataJsonArr.length();
                        // The loop also visits the last, status-only element. If that element has
                        // no Date or Description, getString throws a JSONException, which the
                        // inner catch logs before the loop continues.
                        for (int i = 0; i < size; i++) {
                            try {

                                JSONObject jsonObject = dataJsonArr.getJSONObject(i);
                                String description;
                                // Descriptions under 60 characters are kept whole. Longer ones are
                                // cut to their first 60 characters and given the "[READ MORE].."
                                // suffix, so a 75-character text becomes 60 characters plus the
                                // suffix.
                                if(jsonObject.getString("Description").length() < 60){
                                    description= jsonObject.getString("Description");
                                }
                                else {
                                    description = jsonObject.getString("Description").substring(0, 60) + "[READ MORE]..";
                                }
                                // mark the assignment's date on the calendar
                                calenderView.refreshCalendar();
                                // Each event uses the assignment's Date string from the reply with
                                // fixed times, title and drawable; only its date matters for the
                                // marked day.
                                calenderView.addEvent(jsonObject.getString("Date").toString(), "8:00", "8:15", "Today Event 1", R.drawable.green);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    } else {
                        Log.d("Error", Result);
                    }
                } else {
                    Log.d("Error", "Error");
                }


            } catch (Exception e) {
                Log.d("error", String.valueOf(e.getMessage()));
                // The fragment may already be detached when the reply arrives, and then
                // getActivity() returns null, so the toast is skipped.
                if (getActivity() != null) Toast.makeText(getActivity(), "Error", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground, so the dialog is visible for the
            // whole request.
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.show();

        }
    }
    /**
     * Loads the assignments for the tapped date, shows them as list rows and turns on search.
     */
    class SelectAssignmentCalenderTask extends AsyncTask<String, String, String> {
        String resultedData = null;

        @Override
        protected String doInBackground(String... args) {
            try {
                resultedData = jsonParser.getJSON(args[0], args[1]);
                Log.d("SchoolApp", resultedData);
            } catch (Exception e) {
                resultedData = "There's an error, that's all I know right now.. :(";
            }
            return resultedData;
        }


        @Override
        protected void onPostExecute(String s) {
            allList = new ArrayList<>();
            progressDialog.dismiss();
            try {
                ArrayList<JSONObject> dataListLevel = new ArrayList<>();

                JSONArray dataJsonArr = new JSONArray(s);
                if (dataJsonArr.length() > 0) {
                    jsonObject = dataJsonArr.getJSONObject(dataJsonArr.length() - 1);
                    String Result = jsonObject.getString("Result");
                    Log.d("SchoolApp", resultedData);
                    if (Result.equals("1")) {

                        int size = dataJsonArr.length();
                        for (int i = 0; i < size; i++) {
                            try {

                                JSONObject jsonObject = dataJsonArr.getJSONObject(i);
                                String description;
                                if(jsonObject.getString("Description").length() < 60){
                                    description= jsonObject.getString("Description");
                                }
                                else {
                                    description = jsonObject.getString("Description").substring(0, 60) + "[READ MORE]..";
                                }
                                // Subject and Title get display prefixes. The full Description
                                // from the reply is stored, not the shortened text built just
                                // above.
                                AssignmentDetailBAL item = new AssignmentDetailBAL();
                                item.setData(jsonObject.getString("Date").toString(), "Subject: " + jsonObject.getString("Name").toString(), "Title: " + jsonObject.getString("Title").toString(), jsonObject.getString("Description").toString(), jsonObject.getString("SubmissionDate").toString(), jsonObject.getString("Column1"), R.drawable.ic_today_blac_24dp);
                                allList.add(item);


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        mRecyclerView.setHasFixedSize(true);
                        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                        // Reads values from the tapped row's TextViews instead of from allList, so
                        // the detail fragment gets exactly the text shown in the row, prefixes
                        // included.
                        RecyclerViewClickListener listener = new RecyclerViewClickListener() {
                            @Override
                            public void onClick(View view, int position) {





                                TextView lblDate = (TextView) view.findViewById(R.id.lblDate);
                                String strDate = lblDate.getText().toString();

                                TextView lblSubject = (TextView) view.findViewById(R.id.lblSubject);
                                String strSubject = lblSubject.getText().toString();

                                TextView lblTitle = (TextView) view.findViewById(R.id.lblTitle);
                                String strTitle = lblTitle.getText().toString();

                                TextView lblDescription = (TextView) view.findViewById(R.id.lblDesc);
                                String strDescription = lblDescription.getText().toString();

                                TextView lblSDate = (TextView) view.findViewById(R.id.lblSDate);
                                String strSDate = lblSDate.getText().toString();


                                TextView lblColumn = (TextView) view.findViewById(R.id.lblColumnn);
                                String Column = lblColumn.getText().toString();

                                // The Bundle keys Date, Subject, Title, Description,
                                // SubmissionDate and Column are the names AssignmentDetailFragment
                                // has to read.
                                Fragment fragment = new AssignmentDetailFragment();

                                Bundle bundle = new Bundle();
                                bundle.putString("Date", strDate);
                                bundle.putString("Subject", strSubject);
                                bundle.putString("Title", strTitle);
                                bundle.putString("Description", strDescription);
                                bundle.putString("SubmissionDate", strSDate);
                                bundle.putString("Column", Column);
                                fragment.setArguments(bundle);

                                // Replacing the R.id.frame container and adding the step to the
                                // back stack lets the Back button return to this list.
                                FragmentTransaction transaction = getFragmentManager().beginTransaction();

                                // Replace whatever is in the fragment_container view with this fragment,
                                // and add the transaction to the back stack so the user can navigate back
                                transaction.replace(R.id.frame, fragment)
                                        .addToBackStack(null);
                                transaction.commit();
                                transaction.addToBackStack(null);

                            }

                        };

                        // The adapter works on allList, which the filter narrows as the user
                        // types.
                        adapter = new AssignmentDetailRecyclerAdapter(getActivity(), allList, listener);
                        mRecyclerView.setAdapter(adapter);
                        // Search is attached only on success, after the adapter is set; a failed
                        // or empty reply leaves the search box without a listener.
                        setupSearchView();
                    } else {
                        Log.d("Error", Result);
                    }
                } else {
                    Log.d("Error", "Error");
                }


            } catch (Exception e) {
                // Catches JSON parse failures, including the fixed error text that doInBackground
                // returns when the request fails.
                Log.d("error", String.valueOf(e.getMessage()));
                if (getActivity() != null) Toast.makeText(getActivity(), "Error", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected void onPreExecute() {
            // Same loading dialog as the first task. Because the field is shared, a second request
            // reuses the one dialog instance.
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.show();

        }
    }
}
