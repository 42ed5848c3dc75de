/*
 * Lists the event videos of the school. On create it posts the school id to the event-video web
 * service and shows the rows in a ListView through BaseAdapterVideo. The LoadEventVideo task shows
 * a progress dialog and fetches the text in the background. It then parses the text on the UI
 * thread into eleven parallel lists, one per field, kept index-aligned. Unlike the event-image
 * screen, the request carries only the school id and no event id.
 */
package in.seldafen.ismartinstitute.activities;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.ListView;

import in.seldafen.ismartinstitute.Adapter.BaseAdapterVideo;
import in.seldafen.ismartinstitute.R;
import in.seldafen.ismartinstitute.Utility.JsonParser;
import in.seldafen.ismartinstitute.Utility.PrefManager;
import in.seldafen.ismartinstitute.Utility.Utils;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventVideoActivity extends AppCompatActivity {
    ListView lvEventVideo;
    JsonParser jsonParser;
    JSONObject jsonObject;
    PrefManager prefManager;
    ProgressDialog progressDialog;
    ImageView imgBack;

    /**
     * Parallel lists: index i of each belongs to the same server row. title_array and tittle_array
     * are both filled, from the two different keys Title and Tittle.
     */
    ArrayList<String> id_array = new ArrayList<String>();
    ArrayList<String> sid_array = new ArrayList<String>();
    ArrayList<String> eventid_array = new ArrayList<String>();
    ArrayList<String> title_array = new ArrayList<String>();
    ArrayList<String> videothumb_array = new ArrayList<String>();
    ArrayList<String> videourl_array = new ArrayList<String>();
    ArrayList<String> desc_array = new ArrayList<String>();
    ArrayList<String> isvis_array = new ArrayList<String>();
    ArrayList<String> mby_array = new ArrayList<String>();
    ArrayList<String> mon_array = new ArrayList<String>();
    ArrayList<String> tittle_array = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_video);

        imgBack = (ImageView) findViewById(R.id.imgBack);
        lvEventVideo = (ListView) findViewById(R.id.lvEventVideo);
        progressDialog = new ProgressDialog(EventVideoActivity.this, R.style.AppTheme_Dark_Dialog);
        prefManager = new PrefManager(EventVideoActivity.this);

        // Called after progressDialog is created, because the task's onPreExecute shows it.
        setList();

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Dismissed here in case the screen closes while the load still shows the dialog.
        progressDialog.dismiss();
        super.onDestroy();
    }

    public void setList() {
        // The request body holds only the school id; for example, SchoolID 12 gives
        // {"SchoolID":"12"}.
        String param = "{\"SchoolID\":\"" + Utils.SchoolID + "\"}";
        jsonParser = new JsonParser();
        jsonObject = new JSONObject();
        LoadEventVideo loadEventVideo = new LoadEventVideo();
        Log.d("Param", param);
        // The URL comes first and the body second, matching params[0] and params[1] in
        // doInBackground.
        loadEventVideo.execute("https://api.school-portal.example/V10/APIV10.asmx/EventVideoSelect", param);
    }

    class LoadEventVideo extends AsyncTask<String, String, String> {
        String resultedData = null;

        @Override
        protected String doInBackground(String... params) {
            try {
                // The lists are emptied before each fetch so a repeated load starts from no rows.
                id_array.clear();
                sid_array.clear();
                eventid_array.clear();
                title_array.clear();
                videothumb_array.clear();
                videourl_array.clear();
                desc_array.clear();
                isvis_array.clear();
                mby_array.clear();
                mon_array.clear();
                tittle_array.clear();

                // Get Data from Json
                resultedData = jsonParser.getJSON(params[0], params[1]);
            } catch (Exception e) {
                // This text is not JSON, so parsing in onPostExecute fails and the Error toast is
                // shown.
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
            // Cleared first, so the list stays empty if parsing fails.
            lvEventVideo.setAdapter(null);
            try {

                JSONArray jsonArray = new JSONArray(result);
                if (jsonArray.length() > 0) {
                    // The last array element holds the Result status; only "1" builds the list.
                    jsonObject = jsonArray.getJSONObject(jsonArray.length() - 1);
                    String strResult = jsonObject.getString("Result");
                    Log.d("ismart", resultedData);

                    if (strResult.equals("1")) {

                        int j = jsonArray.length();
                        // The status element is visited too; when it lacks a row key, the catch
                        // removes its partial values, so it adds no list item.
                        for (int i = 0; i < j; i++) {
                            try {
                                JSONObject jsonItem = jsonArray.getJSONObject(i);
                                // Adding data in Array List
                                id_array.add(jsonItem.getString("Id").toString());
                                sid_array.add(jsonItem.getString("SchoolID").toString());
                                eventid_array.add(jsonItem.getString("EventId").toString());
                                title_array.add(jsonItem.getString("Title").toString());
                                videothumb_array.add(jsonItem.getString("VideoThumb").toString());
                                videourl_array.add(jsonItem.getString("VideoUrl").toString());
                                desc_array.add(jsonItem.getString("Description").toString());
                                isvis_array.add(jsonItem.getString("IsVisible").toString());
                                mby_array.add(jsonItem.getString("LastModifiedBy").toString());
                                mon_array.add(jsonItem.getString("LastModifiedOn").toString());
                                // Added last, so tittle_array grows only for complete rows, and
                                // its size tells the catch how far to trim the other lists.
                                tittle_array.add(jsonItem.getString("Tittle").toString());

                            } catch (JSONException e) {
                                e.printStackTrace();
                                // the values already added for a row that lacks a key are taken back
                                for (ArrayList<String> list : Arrays.asList(id_array, sid_array, eventid_array, title_array, videothumb_array, videourl_array, desc_array, isvis_array, mby_array, mon_array))
                                    if (list.size() > tittle_array.size()) list.remove(list.size() - 1);
                            }
                        }

                        // All eleven lists have equal length here, since each grows by at most one
                        // per row and the catch trims any that ran ahead.
                        BaseAdapterVideo baseadapter = new BaseAdapterVideo(EventVideoActivity.this, id_array, sid_array,
                                eventid_array, title_array, videothumb_array, videourl_array, desc_array,
                                isvis_array, mby_array, mon_array, tittle_array);
                        lvEventVideo.setAdapter(baseadapter);

                    } else {
                        // Other Result values are only logged and leave the list empty.
                        Log.d("Error", strResult);
                    }
                } else {
                    Log.d("Error", "Error");
                }
            } catch (Exception ex) {
                // Reached on a non-JSON body or a missing Result key.
                Log.d("error", String.valueOf(ex.getMessage()));
                Toast.makeText(EventVideoActivity.this, "Error", Toast.LENGTH_LONG).show();
            }
        }
    }
}
