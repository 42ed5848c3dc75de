/*
 * Shows a school's news in a list that can be filtered by text or narrowed to one day from a
 * calendar. On start, setList posts Utils.SchoolID to the news endpoint through LoadNewsCalender.
 * Tapping a date clears the list and posts the id with that date as yyyy-MM-dd through LoadNews.
 * Both tasks use the jsonParser field set just before each execute, and the shared progressDialog.
 * On Result "1", each task turns array elements into NewsBAL rows, builds a new
 * NewsRecyclerAdapter and hooks the search view to it, so search text reaches adapter.filter.
 */
package in.seldafen.ismartinstitute.activities;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.lorvenia.vatsal.mydynamiccalendar.MyDynamicCalendar;
import com.lorvenia.vatsal.mydynamiccalendar.OnDateClickListener;

import in.seldafen.ismartinstitute.Adapter.NewsRecyclerAdapter;
import in.seldafen.ismartinstitute.BAL.NewsBAL;
import in.seldafen.ismartinstitute.R;
import in.seldafen.ismartinstitute.Utility.JsonParser;
import in.seldafen.ismartinstitute.Utility.PrefManager;
import in.seldafen.ismartinstitute.Utility.Utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {
    /**
     * One dialog is shared by both tasks: shown in onPreExecute, dismissed in onPostExecute and
     * again in onDestroy.
     */
    ProgressDialog progressDialog;
    JsonParser jsonParser;
    JSONObject jsonObject;
    private RecyclerView mRecyclerView;
    private NewsRecyclerAdapter adapter;
    private ArrayList<NewsBAL> allList;
    private SearchView mSearchView;
    private PrefManager prefManager;
    private MyDynamicCalendar calenderView;
    ImageView imgBack;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        imgBack = (ImageView)findViewById(R.id.imgBack);
        prefManager=new PrefManager(this);
        mSearchView = (SearchView) findViewById(R.id.search_view);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        progressDialog=new ProgressDialog(NewsActivity.this, R.style.AppTheme_Dark_Dialog);
        calenderView = (MyDynamicCalendar)findViewById(R.id.myCalendarr);
        // The calendar colours are passed as hex strings.
        calenderView.setCalendarBackgroundColor("#eeeeee");
        calenderView.setWeekDayLayoutBackgroundColor("#4DD0E1");
        calenderView.setWeekDayLayoutTextColor("#ffffff");
        calenderView.showMonthView();
        calenderView.setOnDateClickListener(new OnDateClickListener() {

            @Override
            public void onClick(Date date) {
                // Locale.US keeps the digits ASCII on any device locale, and the pattern pads
                // month and day to two digits.
                DateFormat df =new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                String reportDate = df.format(date);
                Log.d("date",String.valueOf(reportDate));
                // The adapter is removed first so rows from the previous load are not shown while
                // the day's news loads.
                mRecyclerView.setAdapter(null);
                // The body has the form {"SchoolID":"<id>","Date":"yyyy-MM-dd"}.
                String SelectParam = "{" +
                        "\"SchoolID\":\"" + Utils.SchoolID + "\"," +
                        "\"Date\":\"" + reportDate + "\"}";
                jsonParser = new JsonParser();
                jsonObject = new JSONObject();
                LoadNews loadNews = new LoadNews();
                Log.d("Param", SelectParam);
                loadNews.execute("https://api.campus-portal.example/V10/APIV10.asmx/NewsSelectCalenderView", SelectParam);
            }

            @Override
            public void onLongClick(Date date) {
                // A long press only logs the date and sends no request.
                Log.e("date",String.valueOf(date));
            }
        });

        // Events are cleared before the first load; nothing in this class adds any back.
        calenderView.deleteAllEvent();
        // setList starts the initial, undated load that fills the list.
        setList();
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // dismissed first.
        progressDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Asks for all news of the school without a date, unlike the date-click request.
     */
    public void setList(){
        String SelectParam = "{" +
                "\"SchoolID\":\"" + Utils.SchoolID + "\"}";
        jsonParser = new JsonParser();
        jsonObject = new JSONObject();
        LoadNewsCalender loadNewsCalender = new LoadNewsCalender();
        Log.d("Param", SelectParam);
        loadNewsCalender.execute("https://api.campus-portal.example/V10/APIV10.asmx/NewsSelect", SelectParam);
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // This runs only after setupSearchView has registered the activity as listener, which
        // happens after an adapter is created, so adapter is set by then.
        adapter.filter(newText);
        return true;
    }

    private void setupSearchView(){
        // Turning off iconified-by-default keeps the search field expanded instead of showing only
        // an icon.
        mSearchView.setIconifiedByDefault(false);
        mSearchView.setOnQueryTextListener(this);
        mSearchView.setSubmitButtonEnabled(true);
        mSearchView.setQueryHint("Search Here");
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves handling of submit to the SearchView's default action; filtering
        // already follows each text change.
        return false;
    }

    /**
     * Loads the news for one tapped date and replaces the list with it.
     */
    class LoadNews extends AsyncTask<String, String, String>
    {
        String resultedData = null;
        @Override
        protected String doInBackground(String... params) {


            try
            {
                resultedData = jsonParser.getJSON(params[0], params[1]);

                Log.d("ismart", resultedData);
            }
            catch (Exception e)
            {
                // This fixed text is not JSON, so parsing it in onPostExecute throws and the catch
                // shows an "Error" toast.
                resultedData ="There's an error, that's all I know right now.. :(";
            }
            return resultedData;
        }

        @Override
        protected void onPreExecute()
        {
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String result)
        {
            // A new list per response keeps rows from an earlier load out of this one.
            allList=new ArrayList<>();
            progressDialog.dismiss();
            try
            {
                JSONArray jsonarray = new JSONArray(result);
                if (jsonarray.length() > 0) {
                    // the last element carries the status of the request
                    jsonObject = jsonarray.getJSONObject(jsonarray.length() - 1);
                    String ResultStr = jsonObject.getString("Result");
                    Log.d("ismart", resultedData);
                    // Any other Result is only logged, so after a date tap the list stays empty.
                    if (ResultStr.equals("1")) {
                        int length = jsonarray.length();
                        for (int i = 0; i < length; i++) {
                            // A JSONException on one element is printed and that element skipped;
                            // the loop carries on with the rest.
                            try {
                                JSONObject jsonobject = jsonarray.getJSONObject(i);
                                NewsBAL news = new NewsBAL();
                                // The keys, including "Tittle", are read as the server sends them,
                                // and every row gets the same home icon.
                                news.setData(jsonobject.getString("Id").toString(), jsonobject.getString("SchoolID").toString(), jsonobject.getString("Date").toString(), jsonobject.getString("Tittle").toString(), jsonobject.getString("Message").toString(), jsonobject.getString("IsVisible").toString(), jsonobject.getString("LastModifiedBy").toString(), jsonobject.getString("LastModifiedOn").toString(), R.drawable.ic_home_black_24dp);
                                allList.add(news);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                        // The layout manager and adapter are replaced on every successful load,
                        // and setupSearchView re-registers the listener against the new adapter.
                        mRecyclerView.setHasFixedSize(true);
                        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(NewsActivity.this);
                        mRecyclerView.setLayoutManager(mLayoutManager);
                        adapter = new NewsRecyclerAdapter(NewsActivity.this,allList);
                        mRecyclerView.setAdapter(adapter);
                        setupSearchView();
                    } else {
                        Log.d("Error", ResultStr);
                    }
                } else {
                    Log.d("Error", "Error");
                }
            }
            catch (Exception e)
            {
                Log.d("error", String.valueOf(e.getMessage()));
                Toast.makeText(NewsActivity.this, "Error", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Loads all of the school's news at start-up, with the same response handling as LoadNews.
     */
    class LoadNewsCalender extends AsyncTask<String, String, String>
    {
        String resultedData = null;
        @Override
        protected String doInBackground(String... params) {


            try
            {
                resultedData = jsonParser.getJSON(params[0], params[1]);

                Log.d("ismart", resultedData);
            }
            catch (Exception e)
            {
                resultedData ="There's an error, that's all I know right now.. :(";
            }
            return resultedData;
        }

        @Override
        protected void onPreExecute()
        {
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String result)
        {
            // As in LoadNews, allList is replaced so each response starts from an empty list.
            allList=new ArrayList<>();
            progressDialog.dismiss();
            try
            {
                JSONArray jsonarray = new JSONArray(result);
                if (jsonarray.length() > 0) {
                    // the last element carries the status of the request
                    jsonObject = jsonarray.getJSONObject(jsonarray.length() - 1);
                    String ResultStr = jsonObject.getString("Result");
                    Log.d("ismart", resultedData);
                    if (ResultStr.equals("1")) {
                        int length = jsonarray.length();
                        for (int i = 0; i < length; i++) {
                            try {
                                JSONObject jsonobject = jsonarray.getJSONObject(i);
                                NewsBAL news = new NewsBAL();
                                news.setData(jsonobject.getString("Id").toString(), jsonobject.getString("SchoolID").toString(), jsonobject.getString("Date").toString(), jsonobject.getString("Tittle").toString(), jsonobject.getString("Message").toString(), jsonobject.getString("IsVisible").toString(), jsonobject.getString("LastModifiedBy").toString(), jsonobject.getString("LastModifiedOn").toString(), R.drawable.ic_home_black_24dp);
                                allList.add(news);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // This setup runs inside the loop, once per element. Each new adapter
                            // wraps the same growing allList, so the one set last holds every
                            // parsed row.
                            mRecyclerView.setHasFixedSize(true);
                            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(NewsActivity.this);
                            mRecyclerView.setLayoutManager(mLayoutManager);
                            adapter = new NewsRecyclerAdapter(NewsActivity.this,allList);
                            mRecyclerView.setAdapter(adapter);
                            setupSearchView();
                        }
                    } else {
                        // Any Result other than "1" is only logged, so the list stays empty.
                        Log.d("Error", ResultStr);
                    }
                } else {
                    Log.d("Error", "Error");
                }
            }
            catch (Exception e)
            {
                // Parse failures, including the fixed error text from doInBackground, end here as
                // an "Error" toast.
                Log.d("error", String.valueOf(e.getMessage()));
                Toast.makeText(NewsActivity.this, "Error", Toast.LENGTH_LONG).show();
            }
        }
    }
}
