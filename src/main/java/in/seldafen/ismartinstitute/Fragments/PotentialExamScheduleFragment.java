/*
 * Shows the logged-in student's exams and leads to adding a new exam or opening an existing one.
 * onCreateView builds the views and PrefManager, then calls setList, which posts the student id to
 * the SchoolExamScheduleByStudentList endpoint on a background task. onPostExecute turns the reply
 * into SchoolExamScheduleBAL rows for the RecyclerView. Both the add button and a row tap set the
 * static exam fields and then replace the R.id.frame fragment with back-stack entries, so back
 * returns to this list.
 */
package in.seldafen.ismartinstitute.Fragments;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import in.seldafen.ismartinstitute.Adapter.SchoolExamScheduleRecyclerAdapter;
import in.seldafen.ismartinstitute.BAL.SchoolExamScheduleBAL;
import in.seldafen.ismartinstitute.R;
import in.seldafen.ismartinstitute.Utility.JsonParser;
import in.seldafen.ismartinstitute.Utility.PrefManager;
import in.seldafen.ismartinstitute.Utility.RecyclerViewClickListener;
import in.seldafen.ismartinstitute.Utility.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the exams the student entered; the chosen exam is kept in ExamID and ExamName for
 * AddExamFragment and ExamDetailListFragment.
 */
public class PotentialExamScheduleFragment extends Fragment {
    /**
     * Static, so the value outlives this fragment instance and is shared by every instance until
     * the next add or row tap overwrites it.
     */
    public static String ExamID = "0";
    public static String ExamName = "";
    private RecyclerView mRecyclerView;
    /**
     * Rebuilt from scratch on each reply, so a reload replaces the rows instead of appending to
     * them.
     */
    private ArrayList<SchoolExamScheduleBAL> allList;
    private SchoolExamScheduleRecyclerAdapter adapter;
    Button btnAddExam;
    PrefManager prefManager;
    /**
     * Set by setList before the task starts, because doInBackground reads this field and needs it
     * non-null.
     */
    JsonParser jsonParser;
    /**
     * Reused as a cursor in onPostExecute: first it holds the trailing flag object, then each exam
     * row in turn.
     */
    JSONObject jsonObject;
    ProgressDialog progressDialog;

    public PotentialExamScheduleFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_potential_exam_schedule, container, false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        btnAddExam = (Button) view.findViewById(R.id.btnAddExam);
        // Made once per view; the task shows it before the request and dismisses it first thing in
        // onPostExecute, so it closes on every outcome.
        progressDialog = new ProgressDialog(getActivity(), R.style.AppTheme_Dark_Dialog);
        prefManager = new PrefManager(getActivity());

        btnAddExam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // a new exam has no id until AddExamFragment stores it
                ExamID = "0";
                ExamName = "";
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                // With addToBackStack(null), back pops AddExamFragment and recreates this view,
                // whose onCreateView calls setList again and reloads the list.
                transaction.replace(R.id.frame, new AddExamFragment()).addToBackStack(null);
                transaction.commit();
            }
        });

        // Load the student's exams from the server
        setList();

        return view;
    }

    public void setList()
    {
        jsonParser = new JsonParser();
        jsonObject = new JSONObject();
        SelectSchoolExamTask selectSchoolExamTask = new SelectSchoolExamTask();
        // The body is built by string joining, so a user id of 42 gives {"StudentID": "42"}.
        String param = "{\"StudentID\": \"" + prefManager.getUserID() + "\"}";
        Log.d("Param", param);
        // strings[0] of the task is the url and strings[1] is the body.
        selectSchoolExamTask.execute(Utils.url + "SchoolExamScheduleByStudentList", param);
    }

    private class SelectSchoolExamTask extends AsyncTask<String, String, String> {
        String resultedData = null;
        @Override
        protected String doInBackground(String... strings) {
            try {
                resultedData = jsonParser.getJSON(strings[0], strings[1]);
                Log.d("data", resultedData);
            } catch (Exception ex) {
                // This plain text is not a JSON array, so the parse in onPostExecute throws and
                // the user sees the Error toast.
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
            allList = new ArrayList<SchoolExamScheduleBAL>();
            progressDialog.dismiss();
            try {
                JSONArray jsonArray = new JSONArray(result);
                // An empty array only logs Error and leaves the RecyclerView as it was.
                if (jsonArray.length() > 0) {
                    // the last element carries the result flag
                    jsonObject = jsonArray.getJSONObject(jsonArray.length() - 1);
                    String data = jsonObject.getString("Result");
                    // Any flag other than "1" is only logged; no rows are shown and no message
                    // reaches the user.
                    if (data.equals("1")) {
                        mRecyclerView.setHasFixedSize(true);
                        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                        // Stops before the last index, which holds the flag, so a reply of 3
                        // objects gives 2 exams (indexes 0 and 1). A missing ID, ExamName or Marks
                        // key throws and drops the whole list.
                        for (int i = 0; i < jsonArray.length() - 1; i++) {
                            jsonObject = jsonArray.getJSONObject(i);
                            SchoolExamScheduleBAL bal = new SchoolExamScheduleBAL();
                            bal.setData(jsonObject.getString("ID"), jsonObject.getString("ExamName"), jsonObject.getString("Marks"));
                            allList.add(bal);
                        }
                        RecyclerViewClickListener listener = new RecyclerViewClickListener() {
                            @Override
                            public void onClick(View view, int position) {
                                TextView tvID = (TextView) view.findViewById(R.id.tvID);
                                TextView tvExamName = (TextView) view.findViewById(R.id.tvExamName);
                                // The position argument is unused. The id and name come from the
                                // tapped row's tvID and tvExamName text, so they hold whatever the
                                // adapter bound there.
                                ExamID = tvID.getText().toString();
                                ExamName = tvExamName.getText().toString();

                                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                                transaction.replace(R.id.frame, new ExamDetailListFragment()).addToBackStack(null);
                                transaction.commit();
                            }
                        };
                        adapter = new SchoolExamScheduleRecyclerAdapter(getActivity(), allList, listener);
                        mRecyclerView.setAdapter(adapter);
                    } else {
                        Log.d("Result", data);
                    }
                } else {
                    Log.d("Error", "Error");
                }
            } catch (Exception ex) {
                Log.d("error", String.valueOf(ex.getMessage()));
                // The toast is skipped once the fragment is detached, because getActivity() is
                // then null.
                if (getActivity() != null) Toast.makeText(getActivity(), "Error", Toast.LENGTH_LONG).show();
            }
        }
    }
}
