/*
 * Shows a student's fee summary and payment history fetched from a web service, with a search box
 * that filters the history list. When the view is created, setList builds a JSON request from the
 * student, academic-year and school IDs held by PrefManager and starts SelectFeesTask, which sends
 * it off the UI thread and parses the reply back on it. The reply is an array of arrays: the last
 * holds the status row, the first the fee totals and the second the individual payments. Search is
 * wired only after the list adapter exists, and onDestroyView cancels the task and dismisses its
 * dialog.
 */
package in.seldafen.ismartinstitute.Fragments;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import in.seldafen.ismartinstitute.Adapter.FeesRecyclerAdapter;
import in.seldafen.ismartinstitute.BAL.FeesBAL;
import in.seldafen.ismartinstitute.R;
import in.seldafen.ismartinstitute.Utility.JsonParser;
import in.seldafen.ismartinstitute.Utility.PrefManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeeFragment extends Fragment implements SearchView.OnQueryTextListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    private RecyclerView mRecyclerView;
    /**
     * Rows shown in the payment list; rebuilt from scratch on each reply and handed to
     * FeesRecyclerAdapter, which filters them for search.
     */
    private ArrayList<FeesBAL> allList;
    /**
     * Stays null until a reply with payment rows arrives; onQueryTextChange relies on the search
     * listener being set only after this is assigned.
     */
    private FeesRecyclerAdapter adapter;
    private SearchView mSearchView;
    private OnFragmentInteractionListener mListener;
    PrefManager prefManager;
    JsonParser jsonParser;
    JSONObject jsonObject;
    ProgressDialog progressDialog;
    /**
     * Kept so onDestroyView can cancel the load that setList starts.
     */
    SelectFeesTask selectFeesTask;
    TextView lblFees,tvDiscount,tvTotalFees,tvPaidFees,tvPending;
    public FeeFragment() {
        // Required empty public constructor
    }

    /**
     * The two strings go into the argument bundle, which is kept when the fragment is recreated;
     * onCreate reads them back.
     */
    public static FeeFragment newInstance(String param1, String param2) {
        FeeFragment fragment = new FeeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Views, dialog and PrefManager must all be assigned before setList runs, since the
        // request uses prefManager and the task's callbacks use the dialog and the text views.
        View view=inflater.inflate(R.layout.fee, container, false);
        mSearchView = (SearchView) view.findViewById(R.id.search_view);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        lblFees=(TextView)view.findViewById(R.id.lblFees);
        // Styled with the app's dark dialog theme; the task shows it before the request and
        // dismisses it when the reply arrives.
        progressDialog=new ProgressDialog(getActivity(),R.style.AppTheme_Dark_Dialog);
        prefManager= new PrefManager(getActivity());

        tvPaidFees=(TextView)view.findViewById(R.id.tvPaidFees);
        tvTotalFees=(TextView)view.findViewById(R.id.tvTotalFees);
        tvDiscount=(TextView)view.findViewById(R.id.tvDiscount);
        tvPending=(TextView)view.findViewById(R.id.tvPending);

        // Load the fees from the server
        setList();

        return view;
    }

    /**
     * Forwards the URI only when a listener is set; onDetach clears it.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDestroyView() {
        // a load still running must not touch this view or its dialog once they are gone
        selectFeesTask.cancel(true);
        progressDialog.dismiss();
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }



    public void setList()
    {
        // A fresh parser, object and task are made on every call because an AsyncTask instance can
        // be executed only once.
        jsonParser=new JsonParser();
        jsonObject= new JSONObject();
        selectFeesTask = new SelectFeesTask();
        // Request body with the three saved IDs, e.g. {"StudentID": "12", "AYID": "3", "SchoolID":
        // "7"}.
        String param="{\"StudentID\": \"" + prefManager.getUserID() + "\",\n" +
                "\"AYID\": \"" + prefManager.getAyID() + "\",\n" +
                "\"SchoolID\": \"" + prefManager.getSchoolID() + "\"}";
        Log.d("Param",param);
        // The address and body arrive in doInBackground as strings[0] and strings[1].
        selectFeesTask.execute("https://api.campus.example/V10/APIV10.asmx/Fees",param);


    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Runs the fees request off the UI thread, then fills the summary labels and the payment list
     * from the reply on the UI thread.
     */
    private class SelectFeesTask extends AsyncTask<String, String, String> {
        String resultedData = null;
        @Override
        protected String doInBackground(String... strings) {
            try {
                //Pass the url and parameters to jsonParser getJSON function
                resultedData = jsonParser.getJSON(strings[0], strings[1]);
                Log.d("data",resultedData);
            } catch (Exception ex) {
                // Any failure yields this fixed text, which is not JSON, so parsing in
                // onPostExecute throws and the user sees the error toast.
                resultedData = "There's an error, that's all I know right now.. :(";
            }
            return resultedData;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so the indeterminate dialog stays up
            // for the whole request.
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        protected void onPostExecute(String result) {
            // Reset on every reply so rows from an earlier load are not kept.
            allList= new ArrayList<FeesBAL>();
            progressDialog.dismiss();
            //Create a try section Because jsonParser execption will throw if it return null string
            try {

                //Create json array from result (result contain json sting which fetch from url/webserver
                JSONArray jarr = new JSONArray(result);
                Log.d("ARRAYSTRING",jarr.toString());
                // An empty reply is only logged; labels and list keep whatever they showed before.
                if (jarr.length() > 0)
                {
                    JSONArray jsonArray= new JSONArray();

                    //The last array holds the result status
                    jsonArray=jarr.getJSONArray(jarr.length()-1);
                    Log.d("jarrayResult", jsonArray.toString());
                    //Get first object of json Array
                    jsonObject = jsonArray.getJSONObject(0);
                    //Check ReSult
                    if (jsonObject.getString("Result").equals("1"))
                    {
                        //Now Set layout and insert json record into layout through loop
                        mRecyclerView.setHasFixedSize(true);
                        // Reached only when the status row's Result is "1"; any other value leaves
                        // the screen unfilled and shows no toast.
                        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                        //Fees summary
                        JSONArray jsonArray1= new JSONArray();
                        // Position 0 must exist; if it is missing, getJSONArray throws and the
                        // catch shows the toast.
                        jsonArray1=jarr.getJSONArray(0);
                        if (jsonArray1.length()>0)
                        {
                            //Get first object of json Array
                            jsonObject = jsonArray1.getJSONObject(0);
                            Float TotalFees,PaidAmount,Discount,Painding;
                            // An empty string for any of the three amounts counts as 0; other
                            // non-numeric text makes parseFloat throw, which ends in the error
                            // toast.
                            if(jsonObject.getString("TotalFees").equals("")){
                                TotalFees=Float.parseFloat("0");
                            }else{
                                TotalFees=Float.parseFloat(jsonObject.getString("TotalFees"));
                            }if(jsonObject.getString("PaidFees").equals("")){
                                PaidAmount=Float.parseFloat("0");
                            }else{
                                PaidAmount=Float.parseFloat(jsonObject.getString("PaidFees"));
                            }if(jsonObject.getString("DiscountAmt").equals("")){
                                Discount=Float.parseFloat("0");
                            }else{
                                Discount=Float.parseFloat(jsonObject.getString("DiscountAmt"));
                            }
                            // Pending is the total minus what was paid and discounted, e.g. total
                            // 10000, paid 6000, discount 500 gives 3500.0; it goes negative when
                            // paid plus discount exceed the total.
                            Painding=TotalFees-(PaidAmount+Discount);
                            String html="<font color='DeepSkyBlue'>Total : "+TotalFees+"</font><br/> " +
                                    "<font color='MediumSeaGreen'>Paid : "+PaidAmount+"</font><br/>"+
                                    "<font color='DarkTurQuoise'> Discount : "+Discount+"</font><br/> " +
                                    "<font color='Red'>Painding : "+Painding+"</font>";
                            // append keeps any text the label already holds and adds the four
                            // coloured lines after it; Html.fromHtml turns the font tags into
                            // coloured spans.
                            lblFees.append(Html.fromHtml(html));

                            // Float.toString always prints at least one decimal, so 3500 shows as
                            // 3500.0.
                            tvDiscount.setText(Discount.toString());
                            tvTotalFees.setText(TotalFees.toString());
                            tvPaidFees.setText(PaidAmount.toString());
                            tvPending.setText(Painding.toString());
                        }

                        //Feeces History
                        JSONArray jsonArray2= new JSONArray();

                        // Position 1 holds one object per payment; like position 0 it must exist
                        // or the toast appears.
                        jsonArray2=jarr.getJSONArray(1);
                        if (jsonArray2.length()>0)
                        {
                            //Use Loop to get all the record
                            for (int x=0;x<jsonArray2.length();x++)
                            {
                                //Get object of json Array
                                jsonObject = jsonArray2.getJSONObject(x);
                                //add each item in RecylerView 's Aarray list i.e allList
                                FeesBAL bal= new FeesBAL();
                                // Each row needs PaymentNo, PaidDate, PaidAmount and Name; a
                                // missing key throws, stops the loop and no adapter is set for
                                // that reply. Every row gets the same drawable.
                                bal.setData(jsonObject.getString("PaymentNo").toString(),jsonObject.getString("PaidDate").toString(),jsonObject.getString("PaidAmount").toString(),jsonObject.getString("Name").toString(),R.drawable.ic_today_blac_24dp);
                                allList.add(bal);
                            }
                            // Create the custom recyclerview adapter object
                            adapter = new FeesRecyclerAdapter(getActivity(), allList);
                            // When the history array is empty, no adapter is set and search is
                            // never wired, so typing has no effect.
                            mRecyclerView.setAdapter(adapter);
                            // Wiring the listener only here guarantees adapter is non-null
                            // whenever onQueryTextChange runs.
                            setupSearchView();
                        }
                    }

                }
                else
                {
                    Log.d("Error", "Error");
                }


            } catch (Exception ex)
            {
                Log.d("error",String.valueOf(ex.getMessage()));
                // getActivity() is null once the fragment is detached, so the toast is skipped
                // instead of being built without a context.
                if (getActivity() != null) Toast.makeText(getActivity(), "Error", Toast.LENGTH_LONG).show();
            }
        }
    }

    private void setupSearchView() {
        // Shows the query field expanded rather than as an icon, with a submit button and a hint.
        mSearchView.setIconifiedByDefault(false);
        mSearchView.setOnQueryTextListener(this);
        mSearchView.setSubmitButtonEnabled(true);
        mSearchView.setQueryHint("Search Here");
    }

    @Override
    public boolean onQueryTextSubmit(String newText)
    {
        // Returning false leaves submit to SearchView's default handling; filtering already
        // happens as the text changes.
        return false;
    }
    @Override
    public boolean onQueryTextChange(String s) {
        // Filters on every change, including when the query is cleared to empty.
        adapter.filter(s);
        return true;
    }
}
