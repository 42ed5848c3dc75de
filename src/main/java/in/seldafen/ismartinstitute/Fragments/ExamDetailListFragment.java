/*
 * Fetches and lists the subject-wise dates and portions of one exam. The exam comes from the
 * static ExamName and ExamID fields of PotentialExamScheduleFragment, so those must hold the
 * chosen exam before this fragment's view is created. The name goes into the header, and the id is
 * the only value in the request. SelectExamDetailTask posts the request off the main thread, and
 * the elements before the trailing status object become ExamDetailBAL rows in a RecyclerView.
 */
package in.seldafen.ismartinstitute.Fragments;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import in.seldafen.ismartinstitute.Adapter.ExamDetailRecyclerAdapter;
import in.seldafen.ismartinstitute.BAL.ExamDetailBAL;
import in.seldafen.ismartinstitute.R;
import in.seldafen.ismartinstitute.Utility.JsonParser;
import in.seldafen.ismartinstitute.Utility.RecyclerViewClickListener;
import in.seldafen.ismartinstitute.Utility.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows the details of the exam chosen in PotentialExamScheduleFragment; back returns to that
 * list (StudentHomeActivity.onBackPressed).
 */
public class ExamDetailListFragment extends Fragment {
    private RecyclerView mRecyclerView;
    private ArrayList<ExamDetailBAL> allList;
    private ExamDetailRecyclerAdapter adapter;
    TextView tvExamName;
    JsonParser jsonParser;
    JSONObject jsonObject;
    ProgressDialog progressDialog;

    public ExamDetailListFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exam_detail_list, container, false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        tvExamName = (TextView) view.findViewById(R.id.tvExamName);
        // Must be created before setList, whose task shows it in onPreExecute.
        progressDialog = new ProgressDialog(getActivity(), R.style.AppTheme_Dark_Dialog);

        // Read when the view is created, so the header shows whatever exam name was last stored in
        // that static field.
        tvExamName.setText(PotentialExamScheduleFragment.ExamName);

        // Load the details of the chosen exam from the server
        setList();

        return view;
    }

    public void setList()
    {
        jsonParser = new JsonParser();
        jsonObject = new JSONObject();
        SelectExamDetailTask selectExamDetailTask = new SelectExamDetailTask();
        // Unlike the other lists, this request carries no stored student ids, only the exam id as
        // a JSON string.
        String param = "{\"SchExmID\": \"" + PotentialExamScheduleFragment.ExamID + "\"}";
        Log.d("Param", param);
        selectExamDetailTask.execute(Utils.url + "SchoolExamScheduleByStudentDetailsList", param);
    }

    private class SelectExamDetailTask extends AsyncTask<String, String, String> {
        String resultedData = null;
        @Override
        protected String doInBackground(String... strings) {
            try {
                // Runs on a background thread with the URL and body passed in by setList.
                resultedData = jsonParser.getJSON(strings[0], strings[1]);
                Log.d("data", resultedData);
            } catch (Exception ex) {
                // This fallback text is not a JSON array, so the parse in onPostExecute fails and
                // the Error toast is shown.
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
            allList = new ArrayList<ExamDetailBAL>();
            // Dismissed first so the dialog closes on every outcome of the parse.
            progressDialog.dismiss();
            try {
                JSONArray jsonArray = new JSONArray(result);
                if (jsonArray.length() > 0) {
                    // the last element carries the result flag
                    jsonObject = jsonArray.getJSONObject(jsonArray.length() - 1);
                    String data = jsonObject.getString("Result");
                    // Only a Result of "1" builds rows; anything else is logged and the list stays
                    // without an adapter.
                    if (data.equals("1")) {
                        mRecyclerView.setHasFixedSize(true);
                        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                        // Stops before the last element, the status object; e.g. 3 elements give 2
                        // subject rows.
                        for (int i = 0; i < jsonArray.length() - 1; i++) {
                            jsonObject = jsonArray.getJSONObject(i);
                            ExamDetailBAL bal = new ExamDetailBAL();
                            // Each row needs Date, Subject and Portion; one missing key sends the
                            // whole response to the catch.
                            bal.setData(jsonObject.getString("Date"), jsonObject.getString("Subject"), jsonObject.getString("Portion"));
                            allList.add(bal);
                        }
                        // the detail rows do nothing when tapped
                        RecyclerViewClickListener listener = new RecyclerViewClickListener() {
                            @Override
                            public void onClick(View view, int position) {
                            }
                        };
                        adapter = new ExamDetailRecyclerAdapter(getActivity(), allList, listener);
                        mRecyclerView.setAdapter(adapter);
                    } else {
                        Log.d("Result", data);
                    }
                } else {
                    Log.d("Error", "Error");
                }
            } catch (Exception ex) {
                Log.d("error", String.valueOf(ex.getMessage()));
                // getActivity is null once the fragment is detached, so the toast is skipped then.
                if (getActivity() != null) Toast.makeText(getActivity(), "Error", Toast.LENGTH_LONG).show();
            }
        }
    }
}
