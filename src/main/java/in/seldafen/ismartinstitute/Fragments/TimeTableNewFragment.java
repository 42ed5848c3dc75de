/*
 * Fetches the lecture timetable for one chosen date from a web service and shows it in a list the
 * user can filter. onCreateView builds the views and sets the date label from myCalendar, which
 * starts at the current moment, then calls setList. Picking a date in the dialog writes it into
 * myCalendar, relabels the view and calls setList again. setList builds a JSON body from IDs held
 * in PrefManager plus the label text, and runs SelectTimeTableTask. That task sends the body
 * through JsonParser off the main thread and turns the reply into TimeTableBAL rows for
 * TimeTableRecyclerAdapter. Because the label text is the Date value sent, updateLabel has to set
 * it before any setList call.
 */
package in.seldafen.ismartinstitute.Fragments;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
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
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import in.seldafen.ismartinstitute.Adapter.TimeTableRecyclerAdapter;
import in.seldafen.ismartinstitute.BAL.TimeTableBAL;
import in.seldafen.ismartinstitute.R;
import in.seldafen.ismartinstitute.Utility.JsonParser;
import in.seldafen.ismartinstitute.Utility.PrefManager;
import in.seldafen.ismartinstitute.Utility.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows the lectures of the selected date and lets the user filter them.
 * Use the {@link TimeTableNewFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class TimeTableNewFragment extends Fragment implements SearchView.OnQueryTextListener {
    /**
     * Keys under which newInstance stores its two string arguments and onCreate reads them back
     * into mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private SearchView mSearchView;
    private RecyclerView mRecyclerView;
    private TimeTableRecyclerAdapter adapter;
    /**
     * Rows of the latest reply; onPostExecute replaces it with a fresh list on every response, so
     * rows from one date are not added to those of another.
     */
    private ArrayList<TimeTableBAL> allList;
    /**
     * The selected date; updateLabel formats it into the label and setList sends that text, so
     * this field decides which day is fetched.
     */
    Calendar myCalendar = Calendar.getInstance();
    private String mParam1;
    private String mParam2;
    /**
     * The date label; its text is both what the user sees and the Date value placed in the request
     * body.
     */
    TextView Date;
    ProgressDialog progressDialog;
    JsonParser jsonParser;
    JSONObject jsonObject;
    PrefManager prefManager;
    private OnFragmentInteractionListener mListener;

    public TimeTableNewFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment TimeTableNewFragment.
     */
    public static TimeTableNewFragment newInstance(String param1, String param2) {
        TimeTableNewFragment fragment = new TimeTableNewFragment();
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
     * Copies the picked day into myCalendar. The picker reports months zero-based, the same as
     * Calendar.MONTH, so no offset is added. Each pick then starts a new fetch through
     * updateLabel.
     */
    final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateLabel();
        }

    };
    private void updateLabel() {
        // Pads day and month to two digits, so day 7 with month index 2 prints as 07-03 followed
        // by the four-digit year. Locale.US keeps the digits ASCII whatever the device language.
        String myFormat = "dd-MM-yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        Date.setText(sdf.format(myCalendar.getTime()));
        // Every relabel refetches, so the list always matches the date shown.
        setList();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v=inflater.inflate(R.layout.fragment_time_table_new, container, false);
        mSearchView = (SearchView)v.findViewById(R.id.search_view);
        mRecyclerView = (RecyclerView)v.findViewById(R.id.recycler_view);
        // Must exist before the first setList, because SelectTimeTableTask.onPreExecute shows this
        // dialog.
        progressDialog=new ProgressDialog(getActivity(),R.style.AppTheme_Dark_Dialog);
        // Also needed before setList, which reads the student, year and school IDs from it.
        prefManager=new PrefManager(getActivity());
        Date=(TextView) v.findViewById(R.id.txtDate);
        // Fills the label with the current date so the request has a Date value.
        updateLabel();
        Date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the picker at the date already held in myCalendar; the listener field date
                // handles the choice.
                new DatePickerDialog(getActivity(), R.style.datepicker, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        setList();
        return  v;
    }

    /**
     * Does nothing while mListener is null.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host reference so the detached fragment no longer calls into it.
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Each call creates a new task, because an AsyncTask instance can run only once. The body has
     * the keys StudentID, AYID, SchoolID and Date, each sent as a string. An ID that was never
     * stored arrives as "0", which is the PrefManager default.
     */
    public void setList()
    {
        jsonParser = new JsonParser();
        jsonObject = new JSONObject();
        SelectTimeTableTask selectTimeTableTask = new SelectTimeTableTask();
        String postData = "{\"StudentID\": \""+prefManager.getUserID()+"\",\n" +
                "\"AYID\": \""+prefManager.getAyID()+"\",\n" +
                "\"SchoolID\": \""+prefManager.getSchoolID()+"\",\n" +
                "\"Date\": \""+Date.getText().toString()+"\"}";
        Log.d("Param", postData);
        // The endpoint is the shared API base with the method name TimeTable appended.
        String url = Utils.url+"TimeTable";
        selectTimeTableTask.execute(url,postData);

    }

    /**
     * Runs the request on a background thread, then rebuilds the list on the main thread.
     * doInBackground returns either the reply text or a fixed error sentence. That sentence is not
     * JSON, so the parse in onPostExecute throws and the generic Error toast is shown.
     */
    private class SelectTimeTableTask extends AsyncTask<String, String, String> {
        String resultedData = null;
        @Override
        protected String doInBackground(String... params) {
            try {
                // Making HTTP request
                resultedData = jsonParser.getJSON(params[0],params[1]);
                Log.d("data",resultedData);
            } catch (Exception e) {
                resultedData = "There's an error, that's all I know right now.. :(";
            }
            return resultedData;

        }

        @Override
        protected void onPreExecute() {
            // Shows a spinner with no progress value. onPostExecute dismisses it before it parses,
            // so the spinner closes on every outcome.
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }


        @Override
        protected void onPostExecute(String result) {
            allList = new ArrayList<>();
            progressDialog.dismiss();
            try {
                // The reply is expected to be an array whose last element holds the Result flag
                // and whose earlier elements are lecture rows. For an array of four, index 3 is
                // read as the flag and indexes 0 to 2 become list items.
                JSONArray jsonArray = new JSONArray(result);
                if(jsonArray.length()>0) {
                    // the last element carries the result flag
                    jsonObject = jsonArray.getJSONObject(jsonArray.length() - 1);
                    String data = jsonObject.getString("Result");
                    // Only a Result of "1" fills the list and turns on search; any other value
                    // shows an empty list and a toast.
                    if (data.equals("1")) {
                        mRecyclerView.setHasFixedSize(true);
                        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                        if (jsonArray.length() > 0) {
                            // Stops one short of the end so the flag element is not turned into a
                            // row.
                            for (int i = 0; i < jsonArray.length() - 1; i++) {
                                jsonObject = jsonArray.getJSONObject(i);
                                TimeTableBAL listBAL = new TimeTableBAL();
                                // Each row gets Name, SubjectName, the start and end times joined
                                // with " - ", and a fixed calendar icon. A missing key makes
                                // getString throw, which is handled by the catch below.
                                listBAL.setData(jsonObject.getString("Name").toString(),jsonObject.getString("SubjectName").toString(),jsonObject.getString("StartTime").toString()+" - "+jsonObject.getString("EndTime").toString(),R.drawable.ic_today_blac_24dp);
                                allList.add(listBAL);
                            }
                            adapter = new TimeTableRecyclerAdapter(getActivity(), allList);
                            mRecyclerView.setAdapter(adapter);
                            // Search is wired only after an adapter exists, since
                            // onQueryTextChange calls adapter.filter.
                            setupSearchView();
                        }
                    } else {
                        Toast.makeText(getActivity(), "Lecture Not Available!", Toast.LENGTH_SHORT).show();
                        // Sets an adapter over the new empty list, so rows from a previously shown
                        // date are cleared.
                        adapter = new TimeTableRecyclerAdapter(getActivity(), allList);
                        mRecyclerView.setAdapter(adapter);
                        Log.d("Result", data);
                    }
                }
                else{
                    // For an empty array nothing on screen changes; only a log line is written.
                    Log.d("Error","Error");
                }

            } catch (Exception ex) {
                Log.d("error", String.valueOf(ex.getMessage()));
                // getActivity returns null once the fragment is detached, and in that case the
                // toast is skipped.
                if (getActivity() != null) Toast.makeText(getActivity(), "Error", Toast.LENGTH_LONG).show();
            }
        }
    }
    private void setupSearchView() {
        // Keeps the field expanded, adds a submit button and sends text events to this fragment.
        mSearchView.setIconifiedByDefault(false);
        mSearchView.setOnQueryTextListener(this);
        mSearchView.setSubmitButtonEnabled(true);
        mSearchView.setQueryHint("Search Here");
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to the SearchView default handling, since filtering
        // already happens as the text changes.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Filters on every text change; returning true marks the event as handled.
        adapter.filter(newText);
        return true;
    }

}
