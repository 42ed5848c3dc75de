/*
 * Loads the student's exam schedule from the ExamSchedule endpoint and lists it in a RecyclerView
 * with no search and no click listener. onCreateView creates the progress dialog and PrefManager
 * before setList builds the request from the stored student, year and school ids and starts
 * SelectExamScheduleTask. The task fetches off the main thread, then turns each element before the
 * trailing status object into an ExamScheduleBAL of date, name, marks and subject name.
 */
package in.seldafen.ismartinstitute.Fragments;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.Toast;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import in.seldafen.ismartinstitute.Adapter.ExamScheduleRecyclerAdapter;
import in.seldafen.ismartinstitute.BAL.ExamScheduleBAL;
import in.seldafen.ismartinstitute.R;
import in.seldafen.ismartinstitute.Utility.JsonParser;
import in.seldafen.ismartinstitute.Utility.PrefManager;
import in.seldafen.ismartinstitute.Utility.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExamScheduleFragment extends Fragment {
    private RecyclerView mRecyclerView;
    /**
     * Recreated on each response, so rows never pile up across loads.
     */
    private ArrayList<ExamScheduleBAL> allList;
    private ExamScheduleRecyclerAdapter adapter;
    PrefManager prefManager;
    JsonParser jsonParser;
    JSONObject jsonObject;
    ProgressDialog progressDialog;

    public ExamScheduleFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exam_schedule, container, false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        // Order matters: the dialog and prefManager must exist before setList, which reads the ids
        // and whose task shows the dialog.
        progressDialog = new ProgressDialog(getActivity(), R.style.AppTheme_Dark_Dialog);
        prefManager = new PrefManager(getActivity());

        // Load the test schedule from the server
        setList();

        return view;
    }

    public void setList()
    {
        jsonParser = new JsonParser();
        jsonObject = new JSONObject();
        SelectExamScheduleTask selectExamScheduleTask = new SelectExamScheduleTask();
        // Hand-built JSON body with each id quoted as a string.
        String param = "{\"StudentID\": \"" + prefManager.getUserID() + "\",\n" +
                "\"AYID\": \"" + prefManager.getAyID() + "\",\n" +
                "\"SchoolID\": \"" + prefManager.getSchoolID() + "\"}";
        Log.d("Param", param);
        selectExamScheduleTask.execute(Utils.url + "ExamSchedule", param);
    }

    private class SelectExamScheduleTask extends AsyncTask<String, String, String> {
        String resultedData = null;
        @Override
        protected String doInBackground(String... strings) {
            try {
                // strings[0] is the URL and strings[1] the body, in the order setList passes them.
                resultedData = jsonParser.getJSON(strings[0], strings[1]);
                Log.d("data", resultedData);
            } catch (Exception ex) {
                // Any failure yields this non-JSON message, which the parse in onPostExecute
                // rejects, leading to the Error toast.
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
            allList = new ArrayList<ExamScheduleBAL>();
            // Closed before parsing so it never stays open after a bad response.
            progressDialog.dismiss();
            try {
                JSONArray jsonArray = new JSONArray(result);
                if (jsonArray.length() > 0) {
                    // the last element carries the result flag
                    jsonObject = jsonArray.getJSONObject(jsonArray.length() - 1);
                    String data = jsonObject.getString("Result");
                    // Only a Result of "1" produces rows; other values are merely logged.
                    if (data.equals("1")) {
                        mRecyclerView.setHasFixedSize(true);
                        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                        // length - 1 leaves out the status object: 6 elements give 5 scheduled
                        // exams.
                        for (int i = 0; i < jsonArray.length() - 1; i++) {
                            jsonObject = jsonArray.getJSONObject(i);
                            ExamScheduleBAL bal = new ExamScheduleBAL();
                            // All four keys are required; one missing key abandons the list
                            // through the catch.
                            bal.setData(jsonObject.getString("Date"), jsonObject.getString("Name"), jsonObject.getString("Marks"), jsonObject.getString("SubjectName"));
                            allList.add(bal);
                        }
                        adapter = new ExamScheduleRecyclerAdapter(getActivity(), allList);
                        mRecyclerView.setAdapter(adapter);
                    } else {
                        Log.d("Result", data);
                    }
                } else {
                    Log.d("Error", "Error");
                }
            } catch (Exception ex) {
                Log.d("error", String.valueOf(ex.getMessage()));
                // The toast is skipped if the fragment has been detached and getActivity returns
                // null.
                if (getActivity() != null) Toast.makeText(getActivity(), "Error", Toast.LENGTH_LONG).show();
            }
        }
    }
}
