/*
 * Shows a parent the children linked to their account and lets them pick one to continue as.
 * onCreate registers a notification channel and calls setList, which sends the saved user mobile
 * and InstituteID to the child-list service through SelectChildTask. The task's onPostExecute
 * parses the reply, fills allList, and only on success creates the adapter and wires the search
 * box, so search works only after a successful load. Tapping a row copies that child's details
 * from the row's views into PrefManager and opens StudentHomeActivity, which reads them back.
 */
package in.seldafen.ismartinstitute.activities;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import in.seldafen.ismartinstitute.Adapter.ChildRecyclerAdapter;
import in.seldafen.ismartinstitute.BAL.ChildBAL;
import in.seldafen.ismartinstitute.R;
import in.seldafen.ismartinstitute.Utility.JsonParser;
import in.seldafen.ismartinstitute.Utility.PrefManager;
import in.seldafen.ismartinstitute.Utility.RecyclerViewClickListener;
import in.seldafen.ismartinstitute.Utility.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParentsHomeNewActivity extends AppCompatActivity implements SearchView.OnQueryTextListener{
    private SearchView mSearchView;
    private RecyclerView mRecyclerView;
    private ChildRecyclerAdapter adapter;
    /**
     * Rebuilt from scratch on every reply in onPostExecute, and stays empty when the reply is not
     * a successful result.
     */
    private ArrayList<ChildBAL> allList;
    JsonParser jsonParser;
    /**
     * Shared scratch object: setList resets it, and onPostExecute reuses it first for the trailing
     * result entry and then for each child entry in turn.
     */
    JSONObject jsonObject;
    /**
     * Created once in onCreate, shown by the task before the request, and dismissed both when the
     * reply arrives and in onDestroy.
     */
    ProgressDialog progressDialog;
    PrefManager prefManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parents_home_new);
        mSearchView = findViewById(R.id.search_view);
        mRecyclerView = findViewById(R.id.recycler_view);
        progressDialog = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);
        prefManager = new PrefManager(this);
        // Load the child list
        setList();

        // Notification channels exist only from Android 8.0 (API 26), so older devices skip this
        // block; notifications must name this channel ID to get its light and vibration settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel("iSmartInstitute", "iSmartInstitute Notification", NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription("www.campusapp.example");
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.enableVibration(true);
            // Off and on durations in milliseconds, alternating, so the pattern starts with a 100
            // ms wait before the first vibration.
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notificationManager.createNotificationChannel(channel);
        }

    }
    @Override
    protected void onDestroy() {
        // Dismissing here keeps the dialog's window from outliving the activity if it is still
        // showing when the screen is destroyed.
        progressDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Starts one fetch of the child list; a new SelectChildTask is made on each call because an
     * AsyncTask instance can be executed only once.
     */
    public void setList(){
        jsonParser = new JsonParser();
        jsonObject = new JSONObject();

        SelectChildTask selectChildTask =new SelectChildTask();

        String Param;
        try {
            // Builds the request body as a JSON object string holding the keys UserMobile and
            // InstituteID; it becomes the task's second argument, after the endpoint.
            Param = new JSONObject()
                    .put("UserMobile", prefManager.getUserMobile())
                    .put("InstituteID", Utils.InstituteID)
                    .toString();
        } catch (JSONException e) {
            // If the body cannot be built, nothing is sent and the progress dialog is never shown.
            Log.d("error", String.valueOf(e.getMessage()));
            return;
        }
        Log.d("Param", Param);
        // doInBackground receives the endpoint as strParms[0] and the body as strParms[1].
        selectChildTask.execute("https://api.campusapp.example/V10/APIV10.asmx/SelectChild", Param);
    }


    /**
     * Runs only after the adapter exists, because the query listener it attaches calls
     * adapter.filter; setIconifiedByDefault(false) keeps the field open instead of collapsed to an
     * icon.
     */
    private void setupSearchView() {
        mSearchView.setIconifiedByDefault(false);
        mSearchView.setOnQueryTextListener(this);
        mSearchView.setSubmitButtonEnabled(true);
        mSearchView.setQueryHint("Search Here");
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to SearchView's default handling, since filtering already
        // happens on each text change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Called on every edit, including with an empty string when the field is cleared;
        // returning true marks the change as handled.
        adapter.filter(newText);
        return true;
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * doInBackground runs the HTTP call off the UI thread, while onPreExecute and onPostExecute
     * run on the UI thread, which is why only they touch the dialog and views.
     */
    class SelectChildTask extends AsyncTask<String, String, String> {

        String resultedData = null;

        public SelectChildTask() {
        }

        @Override
        protected String doInBackground(String... strParms) {
            try {
                resultedData = jsonParser.getJSON(strParms[0], strParms[1]);
                Log.d("ismart", resultedData);
            }catch (Exception e){
                // This replacement text is not JSON, so onPostExecute fails to parse it and falls
                // into its catch, which shows the Error toast.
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

            // A fresh list per reply, so a repeated fetch never appends to old rows.
            allList =new ArrayList<>();
            /*********** Process Json Data ************/
            progressDialog.dismiss();
            try {
                    // Expected shape is the child objects followed by one object holding Result;
                    // e.g. a reply of 3 entries gives children at 0 and 1 and the flag at 2, and a
                    // reply of 1 entry with Result "1" gives an empty list.
                    JSONArray jsonArray = new JSONArray(result);
                    if (jsonArray.length() > 0) {
                        // The last element carries the result flag
                        jsonObject = jsonArray.getJSONObject(jsonArray.length() - 1);
                        String isExist = jsonObject.getString("Result");
                        // Any Result other than "1" leaves the screen empty with no message; only
                        // an empty array or a parse failure shows the Error toast.
                        if (isExist.equals("1")) {
                            mRecyclerView.setHasFixedSize(true);
                            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(ParentsHomeNewActivity.this);
                            mRecyclerView.setLayoutManager(mLayoutManager);
                            if (jsonArray.length() > 0) {
                                // Bind child list to dashboard
                                for (int i = 0; i < jsonArray.length() - 1; i++) {
                                    jsonObject = jsonArray.getJSONObject(i);
                                    ChildBAL obj = new ChildBAL();
                                    obj.setData(jsonObject.getString("ID").toString(), jsonObject.getString("StudentName").toString(), jsonObject.getString("SchoolName").toString(), jsonObject.getString("Mobile1").toString(), jsonObject.getString("SchoolID").toString(), jsonObject.getString("AYID").toString(), jsonObject.getString("BoardID").toString(), jsonObject.getString("StandardID").toString(), jsonObject.getString("DivisionID").toString(), jsonObject.getString("DOB").toString(), jsonObject.getString("StandardName").toString(), jsonObject.getString("Address").toString(), jsonObject.getString("MobileNum").toString(), R.drawable.ic_today_blac_24dp);
                                    allList.add(obj);
                                }
                                // Bind recycler view; a click stores the child's data in prefManager
                                RecyclerViewClickListener listener = new RecyclerViewClickListener() {
                                    @Override
                                    public void onClick(View view, int position) {
                                        // Values come from the tapped row's labels rather than
                                        // from allList by position, so they match what the adapter
                                        // bound into that row.
                                        String StudentID = ((TextView) view.findViewById(R.id.lblChildID)).getText().toString();
                                        String StudentName = ((TextView) view.findViewById(R.id.lblChildName)).getText().toString();
                                        String SchoolName = ((TextView) view.findViewById(R.id.lblSchoolName)).getText().toString();
                                        String SchoolMobile = ((TextView) view.findViewById(R.id.lblSchoolMobile)).getText().toString();
                                        String SchoolID = ((TextView) view.findViewById(R.id.lblSchoolID)).getText().toString();
                                        String AyID = ((TextView) view.findViewById(R.id.lblAyID)).getText().toString();
                                        String BoardID = ((TextView) view.findViewById(R.id.lblBoard)).getText().toString();
                                        String StandardID = ((TextView) view.findViewById(R.id.lblStandard)).getText().toString();
                                        String DivisionID = ((TextView) view.findViewById(R.id.lblDivisionID)).getText().toString();
                                        String DateOfBirth = ((TextView) view.findViewById(R.id.lblDOB)).getText().toString();
                                        String StandardName = ((TextView) view.findViewById(R.id.lblStandardName)).getText().toString();
                                        String Address = ((TextView) view.findViewById(R.id.lblAddress)).getText().toString();
                                        String MobileNum = ((TextView) view.findViewById(R.id.lblMobileNum)).getText().toString();

                                        // ProfileActivity and StudentHomeActivity read these
                                        // values back, so they are written before the next screen
                                        // starts.
                                        prefManager.setUserID(StudentID);
                                        prefManager.setUserName(StudentName);
                                        prefManager.setSchoolName(SchoolName);
                                        prefManager.setSchoolMobile(SchoolMobile);
                                        prefManager.setSchoolID(SchoolID);
                                        prefManager.setAyID(AyID);
                                        prefManager.setBoardID(BoardID);
                                        prefManager.setStandardID(StandardID);
                                        prefManager.setDivisionID(DivisionID);
                                        prefManager.setDob(DateOfBirth);
                                        prefManager.setStandardName(StandardName);
                                        prefManager.setAddress(Address);
                                        prefManager.setStudmobile(MobileNum);

                                        Intent StudentHomeIntent = new Intent(ParentsHomeNewActivity.this, StudentHomeActivity.class);
                                        startActivity(StudentHomeIntent);
                                    }
                                };

                                // The adapter is given the same allList instance just built.
                                adapter = new ChildRecyclerAdapter(ParentsHomeNewActivity.this, allList, listener);
                                mRecyclerView.setAdapter(adapter);
                                setupSearchView();
                            }

                        }
                    } else {
                        Toast.makeText(ParentsHomeNewActivity.this, "Error", Toast.LENGTH_LONG).show();
                    }
                }
             catch (Exception ex) {
                // Any JSON error, a missing key, or the non-JSON error text ends here with a
                // logged message and a toast.
                Log.d("error",String.valueOf(ex.getMessage()));
                Toast.makeText(ParentsHomeNewActivity.this, "Error", Toast.LENGTH_LONG).show();
            }
        }
    }
}
