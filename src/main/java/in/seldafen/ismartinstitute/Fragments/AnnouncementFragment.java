/*
 * Loads the student's announcements from the server into a RecyclerView and opens a detail screen
 * for a tapped row. onCreateView prepares the views, dialog and PrefManager, then setList starts
 * SelectAnnouncementTask with the student, year and school ids. When the response's trailing
 * status object has Result "1", every earlier element becomes an AnnouncementBAL, and a click
 * listener is handed to the adapter. A tap copies the row's shown texts into arguments for
 * AnncementDetailFragment and swaps that fragment into the frame container, keeping the list on
 * the back stack.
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
import android.widget.TextView;
import android.widget.Toast;

import in.seldafen.ismartinstitute.Adapter.AnnouncementRecyclerAdapter;
import in.seldafen.ismartinstitute.BAL.AnnouncementBAL;
import in.seldafen.ismartinstitute.R;
import in.seldafen.ismartinstitute.Utility.JsonParser;
import in.seldafen.ismartinstitute.Utility.PrefManager;
import in.seldafen.ismartinstitute.Utility.RecyclerViewClickListener;
import in.seldafen.ismartinstitute.Utility.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AnnouncementFragment extends Fragment {
    public static String TAG = "Announcement";
    private RecyclerView mRecyclerView;
    private ArrayList<AnnouncementBAL> allList;
    private AnnouncementRecyclerAdapter adapter;
    PrefManager prefManager;
    JsonParser jsonParser;
    JSONObject jsonObject;
    ProgressDialog progressDialog;

    public AnnouncementFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_announcement, container, false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        // Both this dialog and prefManager must exist before setList: onPreExecute shows the
        // dialog and setList reads the ids.
        progressDialog = new ProgressDialog(getActivity(), R.style.AppTheme_Dark_Dialog);
        prefManager = new PrefManager(getActivity());

        // Load the announcements from the server
        setList();

        return view;
    }

    public void setList() {
        jsonParser = new JsonParser();
        jsonObject = new JSONObject();
        SelectAnnouncementTask selectAnnouncementTask = new SelectAnnouncementTask();
        // Hand-assembled JSON body with the three stored ids quoted as strings; no StandardID is
        // sent here.
        String param = "{\"StudentID\": \"" + prefManager.getUserID() + "\",\n" +
                "\"AYID\": \"" + prefManager.getAyID() + "\",\n" +
                "\"SchoolID\": \"" + prefManager.getSchoolID() + "\"}";
        Log.d("Param", param);
        selectAnnouncementTask.execute(Utils.url + "Announcement", param);
    }

    private class SelectAnnouncementTask extends AsyncTask<String, String, String> {
        String resultedData = null;

        @Override
        protected String doInBackground(String... strings) {
            try {
                // Runs on a background thread; strings[0] is the URL and strings[1] the body.
                resultedData = jsonParser.getJSON(strings[0], strings[1]);
                Log.d("data", resultedData);
            } catch (Exception ex) {
                // This message is not JSON, so it ends up in the catch of onPostExecute and the
                // Error toast.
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
            // A fresh list is made for each response; dismissing the dialog right after closes it
            // whatever the parse outcome.
            allList = new ArrayList<AnnouncementBAL>();
            progressDialog.dismiss();
            try {
                JSONArray jarr = new JSONArray(result);
                if (jarr.length() > 0) {
                    // The last object holds the result status
                    jsonObject = jarr.getJSONObject(jarr.length() - 1);
                    String Result = jsonObject.getString("Result");
                    if (Result.equals("1")) {
                        // Skips the last element, which is the status object; e.g. 3 elements give
                        // 2 announcements.
                        for (int i = 0; i < jarr.length() - 1; i++) {
                            jsonObject = jarr.getJSONObject(i);
                            AnnouncementBAL bal = new AnnouncementBAL();
                            // Each announcement needs Date, Title and Description; one missing key
                            // aborts the whole list through the catch below.
                            bal.setData(jsonObject.getString("Date"), jsonObject.getString("Title"),
                                    jsonObject.getString("Description"), R.drawable.ic_today_blac_24dp);
                            allList.add(bal);
                        }

                        mRecyclerView.setHasFixedSize(true);
                        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                        RecyclerViewClickListener listener = new RecyclerViewClickListener() {
                            @Override
                            public void onClick(View view, int position) {
                                // The texts are read from the tapped row's own views rather than
                                // from allList, so the detail carries exactly what the row
                                // currently displays.
                                TextView lblDate = (TextView) view.findViewById(R.id.lblDate);
                                TextView lblTitle = (TextView) view.findViewById(R.id.lblTitle);
                                TextView lblDesc = (TextView) view.findViewById(R.id.lblDesc);

                                Fragment fragment = new AnncementDetailFragment();
                                Bundle bundle = new Bundle();
                                bundle.putString("Date", lblDate.getText().toString());
                                bundle.putString("Title", lblTitle.getText().toString());
                                bundle.putString("Description", lblDesc.getText().toString());
                                fragment.setArguments(bundle);

                                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                                // Replaces whatever fills R.id.frame and pushes the transaction
                                // onto the back stack, so Back restores this list.
                                transaction.replace(R.id.frame, fragment).addToBackStack(null);
                                transaction.commit();
                            }
                        };
                        adapter = new AnnouncementRecyclerAdapter(getActivity(), allList, listener);
                        mRecyclerView.setAdapter(adapter);
                    } else {
                        // Any Result other than "1" is only logged; no adapter is set and the list
                        // stays blank.
                        Log.d("Error", Result);
                    }
                } else {
                    Log.d("Error", "Error");
                }
            } catch (Exception ex) {
                Log.d("error", String.valueOf(ex));
                // The fragment may already be detached when the response lands; getActivity is
                // then null and the toast is skipped.
                if (getActivity() != null) Toast.makeText(getActivity(), "Error", Toast.LENGTH_LONG).show();
            }
        }
    }
}
