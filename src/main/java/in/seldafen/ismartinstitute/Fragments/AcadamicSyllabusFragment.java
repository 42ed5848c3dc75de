/*
 * Fetches the current student's academic syllabus entries from the server and lists them in a
 * searchable RecyclerView. onCreateView finds the views and creates the progress dialog and
 * PrefManager, then calls setList, which builds a JSON request from the stored student, year,
 * school and standard ids and starts SelectAcadamicSyllabusTask. The task posts the request off
 * the main thread. Back on the main thread, when the trailing status object allows it, every
 * earlier element becomes an AcadumicSyllabusBAL. The adapter is installed, and only then is the
 * SearchView wired so that text changes reach the adapter's filter.
 */
package in.seldafen.ismartinstitute.Fragments;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.widget.Toast;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import in.seldafen.ismartinstitute.Adapter.AcadamicSyllabusRecyclerAdapter;
import in.seldafen.ismartinstitute.BAL.AcadumicSyllabusBAL;
import in.seldafen.ismartinstitute.R;
import in.seldafen.ismartinstitute.Utility.JsonParser;
import in.seldafen.ismartinstitute.Utility.PrefManager;
import in.seldafen.ismartinstitute.Utility.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AcadamicSyllabusFragment extends Fragment implements SearchView.OnQueryTextListener {
    private RecyclerView mRecyclerView;
    private ArrayList<AcadumicSyllabusBAL> allList;
    private AcadamicSyllabusRecyclerAdapter adapter;
    private SearchView mSearchView;
    PrefManager prefManager;
    JsonParser jsonParser;
    /**
     * Reused as scratch space: first it holds the trailing status object, then each data element
     * in turn inside the parsing loop.
     */
    JSONObject jsonObject;
    ProgressDialog progressDialog;

    public AcadamicSyllabusFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_acadamic_syllabus, container, false);
        mSearchView = (SearchView) view.findViewById(R.id.search_view);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        // Created before setList, as is prefManager, because the task's onPreExecute shows this
        // dialog and setList reads the stored ids.
        progressDialog = new ProgressDialog(getActivity(), R.style.AppTheme_Dark_Dialog);
        prefManager = new PrefManager(getActivity());

        // Load the syllabus files from the server
        setList();

        return view;
    }

    public void setList()
    {
        jsonParser = new JsonParser();
        jsonObject = new JSONObject();
        SelectAcadamicSyllabusTask selectAcadamicSyllabusTask = new SelectAcadamicSyllabusTask();
        String param = "{\"StudentID\": \"" + prefManager.getUserID() + "\",\n" +
                "\"AYID\": \"" + prefManager.getAyID() + "\",\n" +
                "\"SchoolID\": \"" + prefManager.getSchoolID() + "\",\n" +
                "\"StandardID\": \"" + prefManager.getStandardID() + "\"}";
        Log.d("Param", param);
        selectAcadamicSyllabusTask.execute(Utils.url + "AcadamicSyllabus", param);
    }

    private class SelectAcadamicSyllabusTask extends AsyncTask<String, String, String> {
        String resultedData = null;
        @Override
        protected String doInBackground(String... strings) {
            try {
                // strings[0] is the endpoint URL and strings[1] the JSON body, in the order
                // setList passes them to execute.
                resultedData = jsonParser.getJSON(strings[0], strings[1]);
                Log.d("data", resultedData);
            } catch (Exception ex) {
                // Any failure is replaced by this plain message. It is not a JSON array, so the
                // parse in onPostExecute throws and the user sees the Error toast.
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
            allList = new ArrayList<AcadumicSyllabusBAL>();
            // Dismissed before parsing so the dialog closes on every path, the parse failure
            // included.
            progressDialog.dismiss();
            try {
                JSONArray jsonArray = new JSONArray(result);
                // An empty array only logs; a non-empty one must end with an object that has a
                // Result key.
                if (jsonArray.length() > 0) {
                    // the last element carries the result flag
                    jsonObject = jsonArray.getJSONObject(jsonArray.length() - 1);
                    String data = jsonObject.getString("Result");
                    // Only a Result of "1" fills the list; any other value is just logged and the
                    // RecyclerView is left without an adapter.
                    if (data.equals("1")) {
                        mRecyclerView.setHasFixedSize(true);
                        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                        // Stops one short so the trailing status object never becomes an entry;
                        // e.g. a 4-element response yields 3 syllabus rows.
                        for (int i = 0; i < jsonArray.length() - 1; i++) {
                            jsonObject = jsonArray.getJSONObject(i);
                            AcadumicSyllabusBAL bal = new AcadumicSyllabusBAL();
                            // Every entry needs Subject, Title and FileName; one missing key
                            // throws, which abandons the whole list and shows the Error toast.
                            bal.setData(jsonObject.getString("Subject"), jsonObject.getString("Title"), jsonObject.getString("FileName"), R.drawable.ic_today_blac_24dp);
                            allList.add(bal);
                        }
                        adapter = new AcadamicSyllabusRecyclerAdapter(getActivity(), allList);
                        mRecyclerView.setAdapter(adapter);
                        // Runs only after the adapter is assigned, so onQueryTextChange never
                        // reaches a null adapter.
                        setupSearchView();
                    } else {
                        Log.d("Result", data);
                    }
                } else {
                    Log.d("Error", "Error");
                }
            } catch (Exception ex) {
                Log.d("error", String.valueOf(ex.getMessage()));
                // getActivity is null if the fragment was detached before the response arrived, so
                // the toast is skipped then.
                if (getActivity() != null) Toast.makeText(getActivity(), "Error", Toast.LENGTH_LONG).show();
            }
        }
    }

    private void setupSearchView() {
        mSearchView.setIconifiedByDefault(false);
        mSearchView.setOnQueryTextListener(this);
        mSearchView.setSubmitButtonEnabled(true);
        mSearchView.setQueryHint("Search Here");
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false lets the SearchView handle submit itself; filtering already happens as
        // the text changes.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        adapter.filter(newText);
        return true;
    }
}
