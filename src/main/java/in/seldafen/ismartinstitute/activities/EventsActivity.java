/*
 * Shows a month calendar marked with the school's event dates and, below it, the events of a
 * tapped day. onCreate opens the calendar on the current month, removes its marks and calls
 * setList, which runs LoadEventsCal to post SchoolID to EventSelect and mark each returned Date.
 * Tapping a date runs LoadEvents with SchoolID and that date, which fills thirteen parallel lists
 * and binds them through BaseAdapterEvent. Both tasks share the progress dialog, jsonParser and
 * jsonObject, and count a response as good only when it is a JSON array whose last element has
 * Result "1". Tapping a row stores its ID in EventsNewActivity.EventID and opens
 * EventImageActivity.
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

import com.lorvenia.vatsal.mydynamiccalendar.MyDynamicCalendar;
import com.lorvenia.vatsal.mydynamiccalendar.OnDateClickListener;

import in.seldafen.ismartinstitute.Adapter.BaseAdapterEvent;
import in.seldafen.ismartinstitute.R;
import in.seldafen.ismartinstitute.Utility.JsonParser;
import in.seldafen.ismartinstitute.Utility.PrefManager;
import in.seldafen.ismartinstitute.Utility.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventsActivity extends AppCompatActivity {

    ListView lvEvent;
    PrefManager prefManager;
    ProgressDialog progressDialog;
    ImageView imgBack;
    /**
     * Both are replaced before every request, in setList and in the date listener, and jsonObject
     * ends up holding the status element of the last parsed response.
     */
    JsonParser jsonParser;
    JSONObject jsonObject;
    /**
     * The thirteen lists are parallel: index i in each holds one field of the same event, in the
     * order BaseAdapterEvent receives them. Only LoadEvents.onPostExecute fills them, and it
     * clears them first.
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
     * mon_array is appended last for each row, so its size counts complete rows; the rollback in
     * LoadEvents compares the other lists against it.
     */
    ArrayList<String> mon_array = new ArrayList<String>();

    private MyDynamicCalendar calenderView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_events);
        // initialize Variables
        imgBack = (ImageView) findViewById(R.id.imgBack);
        lvEvent = (ListView) findViewById(R.id.lvEvent);
        prefManager = new PrefManager(this);
        // One themed dialog serves both tasks: each shows it in onPreExecute and dismisses it in
        // onPostExecute.
        progressDialog = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);

        calenderView = (MyDynamicCalendar) findViewById(R.id.myCalendarr);
        calenderView.setCalendarBackgroundColor("#eeeeee");
        calenderView.setWeekDayLayoutBackgroundColor("#4DD0E1");
        calenderView.setWeekDayLayoutTextColor("#ffffff");
        calenderView.showMonthView();
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        Date date = new Date();
        String date1=dateFormat.format(date);
        // Month and year are taken from the "dd-MM-yyyy" formatted string
        int monthNumber  = Integer.parseInt(date1.substring(3, 5));
        // In "dd-MM-yyyy" indices 2 and 5 are dashes, so 3..4 give the month and 6..9 the
        // four-digit year.
        int year = Integer.parseInt(date1.substring(6, 10));
        // Day 1 of that month and year is passed, so the calendar opens on the month containing
        // today.
        calenderView.setCalendarDate(1, monthNumber, year);

        calenderView.setOnDateClickListener(new OnDateClickListener() {
            @Override
            public void onClick(Date date) {
                // The request date uses yyyy-MM-dd with Locale.US rather than the default locale
                // used above, so the text sent does not depend on the device settings.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                final String dt = dateFormat.format(date);
                Log.d("date",String.valueOf(dt));
                // Detaching the adapter at once hides the previous day's rows while the new
                // request runs.
                lvEvent.setAdapter(null);
                // The body is a JSON object with SchoolID and Date, built by concatenation with
                // both values placed between quotes as they are.
                String param = "{\"SchoolID\":\"" + Utils.SchoolID + "\"," + "\"Date\":" + "\"" + dt + "\"}";
                jsonParser = new JsonParser();
                jsonObject = new JSONObject();
                // A new task is made on every tap because an AsyncTask instance can be executed
                // only once.
                LoadEvents loadE = new LoadEvents();
                Log.d("Param", param);
                loadE.execute("https://api.campus-events.example/V10/APIV10.asmx/EventSelectCalenderView", param);
            }

            @Override
            public void onLongClick(Date date) {
                // A long press only logs the date.
                Log.e("date",String.valueOf(date));
            }
        });

        // Existing marks are removed before setList so the calendar shows only the dates returned
        // by this load.
        calenderView.deleteAllEvent();
        // Load All Data
        setList();

        // On imgBack Click
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        lvEvent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The ID is read from the tapped row's tveID text view and handed over through the
                // static EventsNewActivity.EventID; the Intent carries no extras.
                EventsNewActivity.EventID = ((TextView) view.findViewById(R.id.tveID)).getText().toString();
                Intent eventsNew = new Intent(EventsActivity.this, EventImageActivity.class);
                startActivity(eventsNew);
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Closing the shared dialog here keeps it from outliving the activity's window.
        progressDialog.dismiss();
        super.onDestroy();
    }

    // Load list which get from server
    public void setList() {
        // Unlike the date-tap request, no Date key is sent; LoadEventsCal uses the returned rows
        // only as calendar marks.
        String param = "{\"SchoolID\":\"" + Utils.SchoolID + "\"}";
        jsonParser = new JsonParser();
        jsonObject = new JSONObject();
        LoadEventsCal loadE = new LoadEventsCal();
        Log.d("Param", param);
        loadE.execute("https://api.campus-events.example/V10/APIV10.asmx/EventSelect", param);
    }


    // Class with extends AsyncTask class
    class LoadEventsCal extends AsyncTask<String, String, String> {

        /**
         * The raw response is kept on the task so onPostExecute can log it.
         */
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
                // params[0] is the endpoint URL and params[1] the JSON body, in the order setList
                // passes them to execute.
                resultedData = jsonParser.getJSON(params[0], params[1]);
            } catch (Exception e) {
                // This text is not JSON, so onPostExecute fails to parse it and shows an error.
                resultedData = "There's an error, that's all I know right now.. :(";
            }
            return resultedData;
        }

        @Override
        protected void onPostExecute(String result) {

            progressDialog.dismiss();

            // The list is emptied here too, so after this load it stays empty until a date is
            // tapped.
            lvEvent.setAdapter(null);

            try {
                // A body that is not a JSON array, such as the error text from doInBackground,
                // throws here and the outer catch shows an error.
                JSONArray jsonArray = new JSONArray(result);

                if (jsonArray.length() > 0) {
                    // The last element carries the Result status; only "1" lets the rows be read.
                    jsonObject = jsonArray.getJSONObject(jsonArray.length() - 1);
                    String rs = jsonObject.getString("Result");

                    Log.d("ismart", resultedData);

                    if (rs.equals("1")) {
                        int json_size = jsonArray.length();
                        // Every element, the status one included, is tried; one without Date
                        // throws, is skipped by the inner catch, and the loop goes on.
                        for (int i = 0; i < json_size; i++) {

                            try {
                                JSONObject json_data = jsonArray.getJSONObject(i);
                                calenderView.refreshCalendar();
                                // Only each row's Date is used; every mark gets the same 8:00 to
                                // 8:15 slot, label and green drawable.
                                calenderView.addEvent(json_data.getString("Date").toString(), "8:00", "8:15", "Today Event 1", R.drawable.green);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        Log.d("Error", rs);
                    }
                } else {
                    // An empty array is only logged and no toast is shown.
                    Log.d("Error", "Error");
                }
            } catch (Exception e) {
                Log.d("error", String.valueOf(e.getMessage()));
                Toast.makeText(EventsActivity.this, "Error", Toast.LENGTH_LONG).show();
            }
        }
    }

    // Class with extends AsyncTask class
    class LoadEvents extends AsyncTask<String, String, String> {

        /**
         * Kept on the task so onPostExecute can log the raw response.
         */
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
                resultedData = jsonParser.getJSON(params[0], params[1]);
            } catch (Exception e) {
                resultedData = "There's an error, that's all I know right now.. :(";
            }
            return resultedData;
        }

        @Override
        protected void onPostExecute(String result) {

            progressDialog.dismiss();

            lvEvent.setAdapter(null);
            // The lists are emptied here, on the UI thread once the adapter is detached, so a
            // second date tap does not append to the first day's rows.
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

            try {
                // Text that is not a JSON array, including the error text from doInBackground,
                // throws here; the outer catch shows the toast and the cleared lists stay empty.
                JSONArray jsonArray = new JSONArray(result);

                if (jsonArray.length() > 0) {
                    // The status is read from the last element, as in LoadEventsCal.
                    jsonObject = jsonArray.getJSONObject(jsonArray.length() - 1);
                    String rs = jsonObject.getString("Result");

                    Log.d("ismart", resultedData);

                    if (rs.equals("1")) {
                        int json_size = jsonArray.length();
                        // Every element, the status one included, is read as a row; a missing key
                        // stops that row at the getString that fails.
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
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // the values already added for a row that lacks a key are taken back
                                for (ArrayList<String> list : Arrays.asList(id_array, sid_array, ayid_array, divid_array, title_array, desc_array, date_array, time_array, catid_array, img_array, isvis_array, mby_array))
                                    if (list.size() > mon_array.size()) list.remove(list.size() - 1);
                            }
                        }

                        // The adapter is built even when no row was complete, which binds an empty
                        // list.
                        BaseAdapterEvent adapter = new BaseAdapterEvent(EventsActivity.this, id_array, sid_array, ayid_array, divid_array, title_array, desc_array, date_array, time_array, catid_array, img_array, isvis_array, mby_array, mon_array);
                        lvEvent.setAdapter(adapter);
                    } else {
                        Log.d("Error", rs);
                    }
                } else {
                    // An empty array is only logged.
                    Log.d("Error", "Error");
                }
            } catch (Exception e) {
                Log.d("error", String.valueOf(e.getMessage()));
                // Any parse failure or missing Result key ends here with a generic toast.
                Toast.makeText(EventsActivity.this, "Error", Toast.LENGTH_LONG).show();
            }
        }
    }
}
