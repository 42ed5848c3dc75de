/*
 * Shows the images of one event. On create it posts the school and event ids to the event-image
 * web service, shows the first returned image in a large ImageView, and fills a Gallery with the
 * rows through BaseAdapterEventImages. The LoadEventImage task fetches the text in the background,
 * then parses it on the UI thread into ten parallel lists, one per field, kept index-aligned.
 * Tapping a gallery item swaps the large image for that item's file, and the back icon closes the
 * screen. The task shows the progress dialog; the task or onDestroy dismisses it.
 */
package in.seldafen.ismartinstitute.activities;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import in.seldafen.ismartinstitute.Adapter.BaseAdapterEventImages;
import in.seldafen.ismartinstitute.R;
import in.seldafen.ismartinstitute.Utility.JsonParser;
import in.seldafen.ismartinstitute.Utility.PrefManager;
import in.seldafen.ismartinstitute.Utility.Utils;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventImageActivity extends AppCompatActivity {
    Gallery gImages;
    JsonParser jsonParser;
    JSONObject jsonObject;
    PrefManager prefManager;
    ProgressDialog progressDialog;
    /**
     * File name of the first row, used for the image shown before any tap.
     */
    String Image;
    ImageView imageView,imgBack;

    /**
     * Parallel lists: index i of each list belongs to the same server row, and the rollback in the
     * parse loop keeps their sizes equal.
     */
    ArrayList<String> id_array = new ArrayList<String>();
    ArrayList<String> sid_array = new ArrayList<String>();
    ArrayList<String> eventid_array = new ArrayList<String>();
    ArrayList<String> imagename_array = new ArrayList<String>();
    ArrayList<String> thumbimage_array = new ArrayList<String>();
    ArrayList<String> desc_array = new ArrayList<String>();
    ArrayList<String> isvis_array = new ArrayList<String>();
    ArrayList<String> mby_array = new ArrayList<String>();
    ArrayList<String> mon_array = new ArrayList<String>();
    ArrayList<String> tittle_array = new ArrayList<String>();

    /**
     * Set to the file name of the last tapped gallery item; being static, it outlives this
     * activity instance.
     */
    public static String ImageName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_image);

        gImages = (Gallery) findViewById(R.id.gImages);
        imageView = (ImageView) findViewById(R.id.imageView);
        progressDialog = new ProgressDialog(EventImageActivity.this, R.style.AppTheme_Dark_Dialog);
        prefManager = new PrefManager(EventImageActivity.this);

        // Must run after progressDialog is created, since the task's onPreExecute shows it.
        setList();

        gImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                TextView tvImageName = (TextView) view.findViewById(R.id.tveiImageName);
                // The file name is read from the text view inside the tapped item view, not from
                // imagename_array.
                ImageName = tvImageName.getText().toString();
                // The URL is the uploads base, then the school id with a _School suffix, then
                // Event and the file name; for example, SchoolID 12 and a.jpg give
                // .../Uploads/12_School/Event/a.jpg.
                String imgurl = "https://school-portal.example/Uploads/" + Utils.SchoolID + "_School/Event/"+ImageName;
                // Glide keeps both the source and the resized image in its disk cache, so tapping
                // the same item again can load from cache.
                Glide.with(EventImageActivity.this).load(imgurl)
                        .crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
            }
        });

        imgBack = (ImageView) findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Dismissed here in case the screen closes while the load is still showing the dialog.
        progressDialog.dismiss();
        super.onDestroy();
    }

    public void setList() {
        // Builds the request body as JSON text by joining strings, taking the event id from the
        // static EventsNewActivity.EventID; for example, SchoolID 12 and EventID 5 give
        // {"SchoolID": "12",\n"EventID": "5"}.
        String param = "{\"SchoolID\": \"" + Utils.SchoolID + "\"," +
                "\n\"EventID\": \"" + EventsNewActivity.EventID + "\"}";
        jsonParser = new JsonParser();
        jsonObject = new JSONObject();
        LoadEventImage loadEventImage = new LoadEventImage();
        Log.d("Param", param);
        // The URL comes first and the body second, matching params[0] and params[1] in
        // doInBackground.
        loadEventImage.execute("https://api.school-portal.example/V10/APIV10.asmx/EventImageSelect", param);
    }

    class LoadEventImage extends AsyncTask<String, String, String> {
        /**
         * Raw response, kept so onPostExecute can log it.
         */
        String resultedData = null;

        @Override
        protected String doInBackground(String... params) {
            try {
                // The lists are emptied before each fetch so a repeated load does not append to
                // the old rows.
                id_array.clear();
                sid_array.clear();
                eventid_array.clear();
                imagename_array.clear();
                thumbimage_array.clear();
                desc_array.clear();
                isvis_array.clear();
                mby_array.clear();
                mon_array.clear();
                tittle_array.clear();

                // Get Data from Json
                resultedData = jsonParser.getJSON(params[0], params[1]);
            } catch (Exception e) {
                // This message is not JSON, so onPostExecute fails to parse it and ends in the
                // catch that shows the Error toast.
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
            // The adapter is detached first, so the gallery shows nothing if parsing fails below.
            gImages.setAdapter(null);
            try {

                JSONArray jsonArray = new JSONArray(result);
                if (jsonArray.length() > 0) {
                    // The last element of the array carries the status field Result; only "1"
                    // leads to building the gallery.
                    jsonObject = jsonArray.getJSONObject(jsonArray.length() - 1);
                    String strResult = jsonObject.getString("Result");
                    Log.d("ismart", resultedData);

                    if (strResult.equals("1")) {
                        // The first row's image is shown at once, so the large view isn't empty
                        // before any tap.
                        JSONObject jsonFirstImage = jsonArray.getJSONObject(0);
                        Image = jsonFirstImage.getString("ImageName");

                        String imgurl = "https://school-portal.example/Uploads/" + Utils.SchoolID + "_School/Event/"+Image;
                        Glide.with(EventImageActivity.this).load(imgurl)
                                .crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);

                        int j = jsonArray.length();
                        // The loop also visits the last, status element; if it lacks any row key,
                        // the catch takes back its partial values, so it does not become a gallery
                        // item.
                        for (int i = 0; i < j; i++) {
                            try {
                                JSONObject jsonItem = jsonArray.getJSONObject(i);
                                // Adding data in Array List
                                id_array.add(jsonItem.getString("Id").toString());
                                sid_array.add(jsonItem.getString("SchoolID").toString());
                                eventid_array.add(jsonItem.getString("EventId").toString());
                                imagename_array.add(jsonItem.getString("ImageName").toString());
                                thumbimage_array.add(jsonItem.getString("ThumbImage").toString());
                                desc_array.add(jsonItem.getString("Description").toString());
                                isvis_array.add(jsonItem.getString("IsVisible").toString());
                                mby_array.add(jsonItem.getString("LastModifiedBy").toString());
                                mon_array.add(jsonItem.getString("LastModifiedOn").toString());
                                // This list is filled last, so it grows only when every other key
                                // in the row was found, and the catch uses its size as the count
                                // of complete rows.
                                tittle_array.add(jsonItem.getString("Tittle").toString());

                            } catch (JSONException e) {
                                e.printStackTrace();
                                // the values already added for a row that lacks a key are taken back
                                for (ArrayList<String> list : Arrays.asList(id_array, sid_array, eventid_array, imagename_array, thumbimage_array, desc_array, isvis_array, mby_array, mon_array))
                                    if (list.size() > tittle_array.size()) list.remove(list.size() - 1);
                            }
                        }

                        // All ten lists have equal length here, since each grows by at most one
                        // per row and the catch trims any that ran ahead.
                        BaseAdapterEventImages baseAdapterEventImages = new BaseAdapterEventImages(EventImageActivity.this, id_array, sid_array,
                                eventid_array, imagename_array, thumbimage_array, desc_array,
                                isvis_array, mby_array, mon_array, tittle_array);
                        gImages.setAdapter(baseAdapterEventImages);

                    } else {
                        // A Result other than "1" leaves the gallery empty with no message to the
                        // user.
                        Log.d("Error", strResult);
                    }
                } else {
                    Log.d("Error", "Error");
                }
            } catch (Exception ex) {
                // Any parse failure ends here, including a non-JSON body or a missing Result key.
                Log.d("error", String.valueOf(ex.getMessage()));
                Toast.makeText(EventImageActivity.this, "Error", Toast.LENGTH_LONG).show();
            }
        }
    }
}
