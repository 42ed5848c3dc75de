/*
 * Lists all of the school's events in a single list, without a calendar. onCreate calls setList,
 * which starts a LoadEvents task and keeps it in loadE so onDestroy can cancel it. The task clears
 * the thirteen parallel lists, posts SchoolID to EventSelect, and on the UI thread fills them from
 * the JSON array when its last element has Result "1", then binds BaseAdapterEvent. Tapping a row
 * stores the event ID in the static EventID and opens EventImageActivity.
 */
package in.seldafen.ismartinstitute.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import in.seldafen.ismartinstitute.Adapter.BaseAdapterEvent;
import in.seldafen.ismartinstitute.R;
import in.seldafen.ismartinstitute.Utility.JsonParser;
import in.seldafen.ismartinstitute.Utility.PrefManager;
import in.seldafen.ismartinstitute.Utility.Utils;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventsNewActivity extends AppCompatActivity {

    ListView lvEvent;
    PrefManager prefManager;
    ProgressDialog progressDialog;
    ImageView imgBack;
    JsonParser jsonParser;
    JSONObject jsonObject;
    /**
     * Kept so onDestroy can cancel the load started by setList.
     */
    LoadEvents loadE;
    /**
     * Shared by both event screens: each writes the tapped event's ID here before starting
     * EventImageActivity, whose Intent carries no extras.
     */
    public static String EventID;
    /**
     * Parallel lists: index i in each holds one field of the same event, in the order
     * BaseAdapterEvent receives them.
     */
    ArrayList<String> id_array = new ArrayList<String>();
    ArrayList<String> sid_array = new ArrayList<String>();
    ArrayList<String> ayid_array = new ArrayList<String>();
    ArrayList<String> divid_array = new ArrayList<String>();
    ArrayList<String> title_array = new ArrayList<String>();
    ArrayList<String> desc_array = new ArrayList<String>();
    ArrayList<String> date_array = new ArrayList<String>();
    ArrayList<String> time_array = new ArrayList<String>();
    ArrayList<String> catid_array = new ArrayList<String>();
    ArrayList<String> img_array = new ArrayList<String>();
    ArrayList<String> isvis_array = new ArrayList<String>();
    ArrayList<String> mby_array = new ArrayList<String>();
    /**
     * Appended last for each row, so its size counts complete rows and guides the rollback in
     * onPostExecute.
     */
    ArrayList<String> mon_array = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eventsnew);
        // initialize Variables
        imgBack = (ImageView) findViewById(R.id.imgBack);
        lvEvent = (ListView) findViewById(R.id.lvEvent);
        prefManager = new PrefManager(this);
        progressDialog = new ProgressDialog(this,R.style.AppTheme_Dark_Dialog);

        // Load All Data
        setList();

        lvEvent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The ID comes from the tapped row's tveID text view.
                EventID = ((TextView)view.findViewById(R.id.tveID)).getText().toString();
                Intent eventsNew = new Intent(EventsNewActivity.this, EventImageActivity.class);
                startActivity(eventsNew);
            }
        });

        // On imgBack Click
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    @Override
    protected void onDestroy() {
        // a load still running must not show its result in, or close the dialog of, a screen that is gone
        loadE.cancel(true);
        // The dialog is closed after the cancel so it does not outlive the window.
        progressDialog.dismiss();
        super.onDestroy();
    }

    // Load list which get from server
    public void setList()
    {
        // Only SchoolID is sent, so no date filter is part of this request.
        String param = "{\"SchoolID\":\"" + Utils.SchoolID + "\"}";
        jsonParser = new JsonParser();
        jsonObject = new JSONObject();
        // A new task is made per call because an AsyncTask instance can be executed only once.
        loadE = new LoadEvents();
        Log.d("Param", param);
        loadE.execute("https://api.campus-events.example/V10/APIV10.asmx/EventSelect", param);
    }

    // Class with extends AsyncTask class
    class LoadEvents extends AsyncTask<String, String, String> {

        String resultedData = null;

        @Override
        protected void onPreExecute() {
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.show();

        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // The lists are emptied on the worker thread before the request, so each load
                // starts from no rows and onPostExecute refills them.
                id_array.clear();
                sid_array.clear();
                ayid_array.clear();
                divid_array.clear();
                title_array.clear();
                desc_array.clear();
                date_array.clear();
                time_array.clear();
                catid_array.clear();
                img_array.clear();
                isvis_array.clear();
                mby_array.clear();
                mon_array.clear();

                // params[0] is the endpoint URL and params[1] the JSON body.
                resultedData = jsonParser.getJSON(params[0],params[1]);
            }
            catch (Exception e) {
                // This text is not JSON, so parsing in onPostExecute throws and an error is shown.
                resultedData = "There's an error, that's all I know right now.. :(";
            }
            return resultedData;
        }

        @Override
        protected void onPostExecute(String result) {

            progressDialog.dismiss();

            // The old adapter is detached before the lists are read again.
            lvEvent.setAdapter(null);

            try {
                // A body that is not a JSON array, including the error text above, throws here and
                // the outer catch shows an error.
                JSONArray jsonArray = new JSONArray(result);

                if (jsonArray.length() > 0 ) {
                    // The last element carries the Result status; only "1" lets the rows be read.
                    jsonObject = jsonArray.getJSONObject(jsonArray.length() - 1);
                    String rs = jsonObject.getString("Result");

                    Log.d("ismart",resultedData);

                    if (rs.equals("1")) {
                        int json_size = jsonArray.length();
                        // The loop also visits the status row. A row missing any key throws
                        // JSONException, and the values already added for that row are taken back.
                        for (int i = 0; i < json_size; i++) {

                            try {
                                JSONObject json_data = jsonArray.getJSONObject(i);
                                id_array.add(json_data.getString("Id").toString());
                                sid_array.add(json_data.getString("SchoolID").toString());
                                ayid_array.add(json_data.getString("AYID").toString());
                                divid_array.add(json_data.getString("DivisionID").toString());
                                title_array.add(json_data.getString("Tittle").toString());
                                desc_array.add(json_data.getString("Description").toString());
                                date_array.add(json_data.getString("Date").toString());
                                time_array.add(json_data.getString("Time").toString());
                                catid_array.add(json_data.getString("CategoryId").toString());
                                img_array.add(json_data.getString("Image").toString());
                                isvis_array.add(json_data.getString("IsVisible").toString());
                                mby_array.add(json_data.getString("LastModifiedBy").toString());
                                mon_array.add(json_data.getString("LastModifiedOn").toString());
                            }

                            catch (JSONException e) {
                                e.printStackTrace();
                                // mon_array is filled last, so any list longer than it holds a
                                // partial row's value and loses it. Example: 2 complete rows then
                                // one without Tittle leave id, sid, ayid and divid at 3, and they
                                // drop back to 2.
                                for (ArrayList<String> list : Arrays.asList(id_array, sid_array, ayid_array, divid_array, title_array, desc_array, date_array, time_array, catid_array, img_array, isvis_array, mby_array))
                                    if (list.size() > mon_array.size()) list.remove(list.size() - 1);
                            }
                        }

                        // The adapter is built even when no row was complete, which binds an empty
                        // list.
                        BaseAdapterEvent adapter = new BaseAdapterEvent(EventsNewActivity.this,id_array,sid_array,ayid_array,divid_array,title_array,desc_array,date_array,time_array,catid_array,img_array,isvis_array,mby_array,mon_array);
                        lvEvent.setAdapter(adapter);
                    } else {
                        Log.d("Error", rs);
                    }
                }

                else {
                    // An empty array is only logged and no toast is shown.
                    Log.d("Error", "Error");
                }
            }

            catch (Exception e) {
                Log.d("error", String.valueOf(e.getMessage()));
                // Any parse failure or missing Result key ends here with a generic toast.
                Toast.makeText(EventsNewActivity.this, "Error", Toast.LENGTH_LONG).show();
            }
        }
    }
}
