/*
 * Shows a student's test results for a chosen date range and subject, both as a list and as a bar
 * chart of percentages. onCreateView finds the views, sets the range to run from the first of the
 * current month to today, starts the list and chart requests, and loads the subject spinner.
 * Picking either date or a subject clears both views and sends both requests again. Three
 * AsyncTasks call the shared JsonParser with an endpoint and a JSON body, then parse a JSON array
 * whose last element carries a "Result" code ("1" means success) and whose earlier elements are
 * data rows. myCalendar, SubjectID, the subject arrays and one ProgressDialog are shared by all of
 * them.
 */
package in.seldafen.ismartinstitute.Fragments;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import in.seldafen.ismartinstitute.Adapter.TestResultRecyclerAdapter;
import in.seldafen.ismartinstitute.BAL.TestResultBAL;
import in.seldafen.ismartinstitute.R;
import in.seldafen.ismartinstitute.Utility.JsonParser;
import in.seldafen.ismartinstitute.Utility.PrefManager;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TestResultNewFragment extends Fragment implements
        SearchView.OnQueryTextListener {


    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Filled by SelectTestResultGraphTask with one bar per test, and cleared before every reload.
     */
    BarChart chart;
    private OnFragmentInteractionListener mListener;
    private String mParam1;
    private String mParam2;
    private RecyclerView mRecyclerView;
    private TestResultRecyclerAdapter adapter;
    /**
     * Replaced with a new list each time SelectTestResultTask finishes, then handed to a new
     * adapter.
     */
    private ArrayList<TestResultBAL> allList;
    private SearchView mSearchView;
    /**
     * Each field holds a date as dd-MM-yyyy, and its text is sent verbatim as FromDate or ToDate
     * in both request bodies.
     */
    TextView FromDate, ToDate;
    Spinner spSubject;

    /**
     * One dialog shared by all three tasks: each task shows it in onPreExecute and dismisses it in
     * onPostExecute.
     */
    ProgressDialog progressDialog;
    /**
     * Recreated before each request is launched; the tasks call getJSON(url, body) on whatever
     * instance this field holds when their background work runs.
     */
    JsonParser jsonParser;
    /**
     * Scratch object reused while parsing responses; after a parse it holds the last element read.
     */
    JSONObject jsonObject;
    PrefManager prefManager;

    /**
     * Shared by both date listeners and both pickers, so a picker opens at whichever date was set
     * last, from either side.
     */
    Calendar myCalendar = Calendar.getInstance();

    /**
     * Parallel to subject_name_array: spinner position i maps to subject_id_array.get(i), and
     * position 0 is the "0"/"All" entry seeded by LoadSubject.
     */
    ArrayList<String> subject_id_array = new ArrayList<>();
    ArrayList<String> subject_name_array = new ArrayList<>();

    /**
     * "0" stands for the All entry; this value is sent as SubjectID in both the list and the chart
     * request.
     */
    String SubjectID="0";

    /**
     * Copies the picked day into myCalendar, then FromDate() formats it into the From field and
     * reloads both views.
     */
    final DatePickerDialog.OnDateSetListener fromdate = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            FromDate();
        }

    };

    /**
     * Same as fromdate, but FromDate is left alone and ToDate() writes the To field before
     * reloading.
     */
    final DatePickerDialog.OnDateSetListener todate = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            ToDate();

        }

    };


    public TestResultNewFragment() {
        // Required empty public constructor
    }


    /**
     * Stores the two strings in the arguments Bundle; onCreate reads them back into mParam1 and
     * mParam2.
     */
    public static TestResultNewFragment newInstance(String param1, String param2) {
        TestResultNewFragment fragment = new TestResultNewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Writes myCalendar into the From field as dd-MM-yyyy. It then empties the list and chart so
     * stale results are not shown, and starts both requests, which read the field texts.
     */
    private void FromDate() {
        String format = "dd-MM-yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
        FromDate.setText(sdf.format(myCalendar.getTime()));

        // mRecyclerView and chart must already be found; onCreateView calls this only after its
        // findViewById calls.
        mRecyclerView.setAdapter(null);
        chart.clear();

        setList();
        CallWebService();

    }

    /**
     * Mirror of FromDate() for the To field, followed by the same clear-and-reload steps.
     */
    private void ToDate() {
        String format = "dd-MM-yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
        ToDate.setText(sdf.format(myCalendar.getTime()));

        mRecyclerView.setAdapter(null);
        chart.clear();

        setList();
        CallWebService();
    }


    /**
     * Builds the chart request body by string concatenation from the stored user ID, the two date
     * field texts and SubjectID. SelectTestResultGraphTask then draws the returned percentages.
     */
    public void CallWebService() {
        jsonParser = new JsonParser();
        jsonObject = new JSONObject();

        SelectTestResultGraphTask selectTestResultTask = new SelectTestResultGraphTask();
        String param = "{\"StudentID\": \"" + prefManager.getUserID() + "\",\n" +
                "\"FromDate\": \"" + FromDate.getText().toString() + "\",\n" +
                "\"ToDate\": \"" + ToDate.getText().toString() + "\",\"SubjectID\": \"" + SubjectID + "\"}";
        Log.d("Param", param);
        selectTestResultTask.execute("https://api.school-portal.example/V10/APIV10.asmx/TestResultsGraph", param);
    }


    /**
     * Steps run in order: find views; call FromDate()/ToDate(), which set both fields to today
     * from myCalendar's current time and send requests; reset the range to first-of-month through
     * today; send fresh requests; load the subjects.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_test_result_new, container, false);
        mSearchView = (SearchView) view.findViewById(R.id.search_view);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);

        progressDialog = new ProgressDialog(getActivity(), R.style.AppTheme_Dark_Dialog);
        prefManager = new PrefManager(getActivity());

        FromDate = (TextView) view.findViewById(R.id.txtFromDate);
        ToDate = (TextView) view.findViewById(R.id.txtToDate);
        prefManager = new PrefManager((getActivity()));
        spSubject = (Spinner) view.findViewById(R.id.spSubject);
        chart = (BarChart) view.findViewById(R.id.chart);

        // myCalendar still holds the current moment here, so both fields show today's date and
        // each call sends a list request and a chart request.
        FromDate();
        ToDate();


        FromDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new DatePickerDialog(getActivity(), R.style.datepicker, fromdate, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();

            }
        });

        ToDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new DatePickerDialog(getActivity(), R.style.datepicker, todate, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();

            }
        });


        // Moves myCalendar to day 1 of the current month to get the default From date.
        Date today = new Date();
        myCalendar.setTime(today);
        myCalendar.set(Calendar.DAY_OF_MONTH, 1);
        Date startOfMonth = myCalendar.getTime();

        DateFormat dfDate = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

        FromDate.setText(dfDate.format(startOfMonth));

        final String format = "dd-MM-yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
        final String Today = sdf.format(new Date());

        // Parsing today's formatted string back into myCalendar sets it to midnight today, so both
        // pickers open on today rather than on day 1.
        DateFormat dfDate1 = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        try {
            // Setting date from text
            Date date = dfDate1.parse(Today);

            myCalendar.setTime(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        ToDate.setText(Today);

        // Sends the requests again with the final default range and SubjectID "0" (All).
        setList();
        CallWebService();
        // The subject list is requested per school and standard, both taken from PrefManager.
        String param1 = "{\"SchoolID\":\"" + prefManager.getSchoolID() + "\",\"StandardID\":\"" + prefManager.getStandardID() + "\"}";
        jsonParser = new JsonParser();
        jsonObject = new JSONObject();

        LoadSubject subjects = new LoadSubject();
        Log.d("Param", param1);
        subjects.execute("https://api.school-portal.example/V10/APIV10.asmx/SubjectList", param1);

        // Each selection stores the matching subject ID and reloads both views with it.
        spSubject.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                ((TextView) adapterView.getChildAt(0)).setTextColor(Color.WHITE);
                // i indexes the parallel arrays, so i = 0 yields "0" for All.
                SubjectID = subject_id_array.get(i);

                mRecyclerView.setAdapter(null);
                chart.clear();

                setList();
                CallWebService();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        return view;
    }


    /**
     * Forwards the Uri only when a listener is set; onDetach sets it back to null.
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

    /**
     * Sends the same body as CallWebService to the TestResults endpoint; SelectTestResultTask
     * turns the reply into list rows.
     */
    public void setList() {

        jsonParser = new JsonParser();
        jsonObject = new JSONObject();

        SelectTestResultTask selectTestResultTask = new SelectTestResultTask();
        String param = "{\"StudentID\": \"" + prefManager.getUserID() + "\",\n" +
                "\"FromDate\": \"" + FromDate.getText().toString() + "\",\n" +
                "\"ToDate\": \"" + ToDate.getText().toString() + "\",\"SubjectID\": \"" + SubjectID + "\"}";
        Log.d("Param", param);
        selectTestResultTask.execute("https://api.school-portal.example/V10/APIV10.asmx/TestResults", param);
    }

    /**
     * Keeps the search field expanded and routes typing to onQueryTextChange. It is called only
     * after a list adapter exists, so the adapter is non-null once queries arrive.
     */
    private void setupSearchView() {
        mSearchView.setIconifiedByDefault(false);
        mSearchView.setOnQueryTextListener(this);
        mSearchView.setSubmitButtonEnabled(true);
        mSearchView.setQueryHint("Search Here");

    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Narrows the list on every keystroke; the matching rule lives in
        // TestResultRecyclerAdapter.filter.
        adapter.filter(newText);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to the SearchView's default handling, since filtering
        // already happens as text changes.
        return false;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Fetches the subject list and binds subject names to the spinner; IDs are kept at the same
     * positions.
     */
    class LoadSubject extends AsyncTask<String, String, String> {

        String resultedData = null;

        public LoadSubject() {
        }

        @Override
        protected void onPreExecute() {

            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.show();

        }

        @Override
        protected String doInBackground(String... params) {
            try {

                // Reset and reseeded with the All entry on each run, so reloading does not
                // duplicate entries.
                subject_id_array.clear();
                subject_name_array.clear();

                subject_id_array.add("0");
                subject_name_array.add("All");

                // Any exception is replaced by a fixed message; that text then fails JSONArray
                // parsing in onPostExecute, and the outer catch shows an "Error" toast.
                resultedData = jsonParser.getJSON(params[0], params[1]);

            } catch (Exception e) {
                resultedData = "There's an error, that's all I know right now.. :(";
            }
            return resultedData;
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            try {

                JSONArray resultArray = new JSONArray(result);

                if (resultArray.length() > 0) {
                    // The status code is read from the last array element only.
                    jsonObject = resultArray.getJSONObject(resultArray.length() - 1);
                    String response = jsonObject.getString("Result");
                    Log.d("ismart", resultedData);
                    if (response.equals("1")) {

                        int count = resultArray.length();
                        // Unlike the other two tasks, this loop also visits the last element. An
                        // entry lacking SubjectID or Name throws JSONException, which is caught
                        // per entry so the remaining entries still load.
                        for (int i = 0; i < count; i++) {
                            JSONObject json_data = null;
                            try {
                                json_data = resultArray.getJSONObject(i);

                                subject_id_array.add(json_data.getString("SubjectID").toString());
                                subject_name_array.add(json_data.getString("Name").toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }


                        // Names are shown in array order, so a selected position lines up with
                        // subject_id_array.
                        spSubject.setAdapter(new ArrayAdapter(getActivity(),
                                android.R.layout.simple_spinner_dropdown_item, subject_name_array));

                    } else {
                        Toast.makeText(getActivity(), "Error:" + response, Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "Error", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                Log.d("error", String.valueOf(e.getMessage()));
                if (getActivity() != null) Toast.makeText(getActivity(), "Error", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Turns the TestResultsGraph reply into one bar per test, labelled with the test name.
     */
    private class SelectTestResultGraphTask extends AsyncTask<String, String, String> {

        String resultedData = null;
        ArrayList<String> SRArray = new ArrayList<>();
        ArrayList<String> TestArray = new ArrayList<>();
        ArrayList<String> ResultArray = new ArrayList<>();

        @Override
        protected String doInBackground(String... params) {
            try {
                resultedData = jsonParser.getJSON(params[0], params[1]);
                Log.d("data", resultedData);
            } catch (Exception e) {
                resultedData = "There's an error, that's all I know right now.. :(";
            }
            return resultedData;
        }

        @Override
        protected void onPreExecute() {

            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.show();

        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            try {

                JSONArray resultArray = new JSONArray(result);
                Log.d("test", String.valueOf(resultArray));
                if (resultArray.length() > 0) {
                    jsonObject = resultArray.getJSONObject(resultArray.length() - 1);
                    String response = jsonObject.getString("Result");
                    if (response.equals("1")) {

                        if (resultArray.length() > 0) {

                            ArrayList<String> LabelList = new ArrayList<>();
                            ArrayList<BarEntry> entry_chart1 = new ArrayList<BarEntry>();

                            // Stops before the last element, which holds the status. For example,
                            // three tests plus status give four elements, so i runs 0 to 2 and
                            // bars sit at x indexes 0, 1 and 2.
                            for (int i = 0; i < resultArray.length() - 1; i++) {

                                jsonObject = resultArray.getJSONObject(i);

                                LabelList.add(jsonObject.getString("Name"));
                                // A Percentage that is not numeric throws NumberFormatException;
                                // the outer catch then shows a toast, and the chart stays cleared.
                                float Percent = Float.parseFloat(jsonObject.getString("Percentage"));
                                // The second argument is the x index, which matches the label
                                // added at the same position in LabelList.
                                entry_chart1.add(new BarEntry(Percent, i));
                            }

                            BarDataSet barDataSet = new BarDataSet(entry_chart1, "Percentage");
                            barDataSet.setColor(Color.rgb(0, 155, 0));

                            ArrayList<BarDataSet> dataset = new ArrayList<BarDataSet>();
                            dataset.add(barDataSet);

                            chart.getXAxis().setSpaceBetweenLabels(1);
                            chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);

                            // Pairs the x labels with the single green dataset; labels and entries
                            // share indexes.
                            BarData data = new BarData(LabelList, dataset);
                            chart.setDescription(null);
                            chart.getXAxis().setDrawLabels(true);
                            chart.getXAxis().setTextSize(8f);
                            chart.setData(data);
                            // Animates both axes over 2000 ms, then invalidate() redraws the
                            // chart.
                            chart.animateXY(2000, 2000);
                            chart.invalidate();

                        }


                    } else {
                        // On a non-"1" code, a placeholder row goes into this task's own lists,
                        // and the code is logged.
                        SRArray.add("");
                        TestArray.add("Test Result Not Available!.");
                        ResultArray.add("");
                        Log.d("Error", response);
                    }
                } else {
                    Log.d("Error", "Error");
                }
            } catch (Exception e) {
                Log.d("error", String.valueOf(e.getMessage()));
                if (getActivity() != null) Toast.makeText(getActivity(), "Error", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Turns the TestResults reply into TestResultBAL rows for the recycler list and enables search
     * once rows exist.
     */
    private class SelectTestResultTask extends AsyncTask<String, String, String> {

        String resultedData = null;

        @Override
        protected String doInBackground(String... params) {
            try {
                resultedData = jsonParser.getJSON(params[0], params[1]);
                Log.d("data", resultedData);
            } catch (Exception e) {
                resultedData = "There's an error, that's all I know right now.. :(";
            }
            return resultedData;
        }

        @Override
        protected void onPreExecute() {

            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.show();

        }

        @Override
        protected void onPostExecute(String result) {
            // Created before any parsing, so a failed or empty reply leaves an empty list rather
            // than the previous results.
            allList = new ArrayList<>();
            progressDialog.dismiss();
            try {

                JSONArray resultArray = new JSONArray(result);

                if (resultArray.length() > 0) {
                    jsonObject = resultArray.getJSONObject(resultArray.length() - 1);
                    String response = jsonObject.getString("Result");
                    if (response.equals("1")) {

                        mRecyclerView.setHasFixedSize(true);
                        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

                        if (resultArray.length() > 0) {


                            String Grade;


                            // Skips the last element, which carries the Result status rather than
                            // a test.
                            for (int i = 0; i < resultArray.length() - 1; i++) {

                                jsonObject = resultArray.getJSONObject(i);

                                String title = jsonObject.getString("Name") + "( " + jsonObject.getString("TestDate") + " )";
                                TestResultBAL result_obj = new TestResultBAL();
                                // Second value is "Marks/OutofMarks"; for example, Marks "18" and
                                // OutofMarks "25" give "18/25".
                                result_obj.setData(jsonObject.getString("Name"), jsonObject.getString("Marks") +
                                                "/" + jsonObject.getString("OutofMarks"), jsonObject.getString("TestDate"),
                                        jsonObject.getString("Subject"), R.drawable.ic_today_blac_24dp);
                                allList.add(result_obj);

                                // In MARKS mode, Grade reads "18 Marks out of 25 Marks" or just
                                // "ABSENT". Otherwise it reads "<Grade> Grade" or "ABSENT".
                                if (jsonObject.getString("ResultMode").equals("MARKS")) {

                                    if (jsonObject.getString("Marks").equals("ABSENT"))
                                        Grade = jsonObject.getString("Marks");
                                    else
                                        Grade = jsonObject.getString("Marks") + " Marks out of " + jsonObject.getString("OutofMarks") + " Marks";
                                } else {
                                    if (jsonObject.getString("Grade").equals("ABSENT"))
                                        Grade = jsonObject.getString("Grade");
                                    else
                                        Grade = jsonObject.getString("Grade") + " Grade";
                                }

                            }

                            // The adapter wraps allList, and onQueryTextChange filters through
                            // this adapter.
                            adapter = new TestResultRecyclerAdapter(getActivity(), allList);
                            mRecyclerView.setAdapter(adapter);
                            mRecyclerView.setNestedScrollingEnabled(false);

                            //set up the search view
                            setupSearchView();
                        }
                    } else {
                        Log.d("Error", "Test Result Not Available");
                        // With no results, an empty adapter replaces the old one, so nothing stale
                        // stays on screen.
                        adapter = new TestResultRecyclerAdapter(getActivity(), allList);
                        mRecyclerView.setAdapter(adapter);
                    }
                } else {
                    // An empty array is only logged, and the list stays cleared.
                    Log.d("Error", "Error");
                }
            } catch (Exception e) {
                Log.d("error", String.valueOf(e.getMessage()));
                if (getActivity() != null) Toast.makeText(getActivity(), "Error", Toast.LENGTH_LONG).show();
            }
        }
    }

}
