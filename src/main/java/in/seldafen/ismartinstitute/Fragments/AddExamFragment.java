/*
 * Lets a student create a school exam and then attach dated subject portions to it, using two form
 * panels and calls to a JSON web service. onCreateView wires both panels and starts loading the
 * subject list and the current exam's detail rows. Next checks the exam fields and posts the exam.
 * On success it stores the returned ExamID in the static PotentialExamScheduleFragment.ExamID,
 * swaps the panels and reloads the rows. Add posts one detail row and reloads. All four AsyncTasks
 * share the progressDialog, jsonParser and jsonObject fields and read a "Result" string from the
 * last element of the response array, where "1" means success.
 */
package in.seldafen.ismartinstitute.Fragments;

import android.app.DatePickerDialog;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import in.seldafen.ismartinstitute.Adapter.ExamDetailRecyclerAdapter;
import in.seldafen.ismartinstitute.BAL.ExamDetailBAL;
import in.seldafen.ismartinstitute.R;
import in.seldafen.ismartinstitute.Utility.JsonParser;
import in.seldafen.ismartinstitute.Utility.PrefManager;
import in.seldafen.ismartinstitute.Utility.RecyclerViewClickListener;
import in.seldafen.ismartinstitute.Utility.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddExamFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    ProgressDialog progressDialog;
    PrefManager prefManager;
    JsonParser jsonParser;
    JSONObject jsonObject;
    LinearLayout ll_add_school_exam,ll_add_school_exam_detail;
    Button btnNext,btnFinish;
    TextView tvSchoolNameMsg;
    EditText edSchoolName,edExamName,edMarks,edDate,edPortion;
    /**
     * Filled from PrefManager.getLastSchool() and copied into edSchoolName, so the school field
     * starts prefilled.
     */
    String SchoolName;
    TextView tvExamName;
    Spinner spSubject;
    Button btnAdd;
    /**
     * Holds the date last picked in the dialog. It starts at the current time, so the first picker
     * opens on today, and later pickers reopen on the previous choice.
     */
    Calendar myCalendar = Calendar.getInstance();
    /**
     * Parallel lists behind the spinner: the name at index i belongs to the ID at index i.
     * LoadSubject reseeds index 0 as the "0"/"All" placeholder before each fetch.
     */
    ArrayList<String> subject_id_array = new ArrayList<>();
    ArrayList<String> subject_name_array = new ArrayList<>();
    private ExamDetailRecyclerAdapter adapter;
    private RecyclerView mRecyclerView;
    private ArrayList<ExamDetailBAL> allList;

    /**
     * "0" is the ID of the "All" placeholder. It is sent when no real subject has been selected
     * and is restored after each successful detail add.
     */
    String SubjectID="0";

    /**
     * Writes myCalendar into edDate as yyyy-MM-dd. Locale.US keeps the digits ASCII on any device
     * locale, which matches the format used for today's date in onCreateView.
     */
    private void ExamDate() {
        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        edDate.setText(sdf.format(myCalendar.getTime()));
    }

    /**
     * The picker reports a zero-based month, as Calendar.MONTH expects. monthOfYear 2 with
     * dayOfMonth 5 is therefore printed as "-03-05".
     */
    final DatePickerDialog.OnDateSetListener fromdate = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            ExamDate();
        }
    };

    public AddExamFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment AddExamFragment.
     */
    public static AddExamFragment newInstance(String param1, String param2) {
        AddExamFragment fragment = new AddExamFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional: a fragment built with the no-arg constructor has none, and both
        // params then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_add_exam, container, false);
        // One dialog is shared by every task. Each task shows it in onPreExecute and dismisses it
        // in onPostExecute, so when two tasks overlap, the first to finish hides it.
        progressDialog = new ProgressDialog(getActivity(), R.style.AppTheme_Dark_Dialog);
        prefManager = new PrefManager(getActivity());
        ll_add_school_exam = (LinearLayout) view.findViewById(R.id.ll_add_school_exam);
        ll_add_school_exam_detail = (LinearLayout) view.findViewById(R.id.ll_add_school_exam_detail);
        SchoolName = prefManager.getLastSchool();
        edSchoolName = (EditText) view.findViewById(R.id.edSchoolName);
        edExamName = (EditText) view.findViewById(R.id.edExamName);
        edMarks = (EditText) view.findViewById(R.id.edMarks);
        tvSchoolNameMsg = (TextView) view.findViewById(R.id.tvSchoolNameMsg);
        btnNext = (Button) view.findViewById(R.id.btnNext);
        btnFinish = (Button) view.findViewById(R.id.btnFinish);

        edSchoolName.setText(SchoolName);
        // The hint message appears only when no last school was saved. It is not hidden again
        // after the user types a name.
        if(edSchoolName.getText().toString().equals("")) {
            tvSchoolNameMsg.setVisibility(View.VISIBLE);
        }

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are checked in this order and only the first empty one is reported. Marks
                // is checked only for emptiness and is sent as text.
                if(edSchoolName.getText().toString().equals("")) {
                    Toast.makeText(getActivity(), "Please Enter SchoolName", Toast.LENGTH_SHORT).show();
                } else if(edExamName.getText().toString().equals("")){
                    Toast.makeText(getActivity(), "Please Enter ExamName", Toast.LENGTH_SHORT).show();
                } else if(edMarks.getText().toString().equals("")) {
                    Toast.makeText(getActivity(), "Please Enter Marks", Toast.LENGTH_SHORT).show();
                } else {
                    addExamTask();
                }
            }
        });

        tvExamName = (TextView) view.findViewById(R.id.tvExamName);
        edDate = (EditText) view.findViewById(R.id.edDate);
        edPortion = (EditText) view.findViewById(R.id.edPortion);
        spSubject = (Spinner) view.findViewById(R.id.spSubject);
        btnAdd = (Button) view.findViewById(R.id.btnAdd);

        // The heading comes from a static field of PotentialExamScheduleFragment. AddSchoolExam
        // overwrites it with the typed exam name once the exam is created.
        tvExamName.setText(PotentialExamScheduleFragment.ExamName);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);

        // Today's date is formatted separately from myCalendar, so edDate has a value even if the
        // picker is never opened.
        String todaydate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        edDate.setText(todaydate);

        edDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(getActivity(),R.style.datepicker, fromdate, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        String URL = "https://api.school-service.example/V10/APIV10.asmx/SchoolExamScheduleByStudentSubjectList";
        // The subject list is requested for the stored user and academic-year IDs. Those IDs are
        // inserted between quotes without escaping.
        String param = "{\"StudentID\":\""+prefManager.getUserID()+"\",\"AYID\":\""+prefManager.getAyID()+"\"}";
        jsonParser = new JsonParser();
        jsonObject = new JSONObject();
        LoadSubject loadSubject = new LoadSubject();
        Log.d("Param",param);
        // The subject load and setList run together. setList asks for the rows of whatever ExamID
        // the static field holds at this moment, before any exam is created here.
        loadSubject.execute(URL, param);
        setList();

        spSubject.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes the parallel lists, so position 0 yields "0" for "All".
                SubjectID = subject_id_array.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only Portion is checked. Date is always prefilled, and SubjectID may still be
                // "0".
                if(edPortion.getText().toString().equals("")) {
                    Toast.makeText(getActivity(), "Please Enter Portion", Toast.LENGTH_SHORT).show();
                } else {
                    addExamDetailTask();
                }
            }
        });

        btnFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh PotentialExamScheduleFragment replaces this one in R.id.frame, with the
                // transaction added to the back stack.
                Fragment potentialExamScheduleFragment = new PotentialExamScheduleFragment();
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.replace(R.id.frame, potentialExamScheduleFragment).addToBackStack(null);
                ft.commit();
                ft.addToBackStack(null);
            }
        });
        return view;
    }

    //SchoolExamScheduleByStudentAdd
    private void addExamTask() {
        // The response is handled in AddSchoolExam.onPostExecute, which stores the new exam's ID
        // and reveals the detail panel.
        String URL = "https://api.school-service.example/V10/APIV10.asmx/SchoolExamScheduleByStudentAdd";
        // user-entered text is quoted so it cannot break the JSON body
        String param = "{\"SchoolName\":"+JSONObject.quote(edSchoolName.getText().toString())+",\"ExamName\":"+JSONObject.quote(edExamName.getText().toString())+",\"Marks\":"+JSONObject.quote(edMarks.getText().toString())+",\"StudentID\":\""+prefManager.getUserID()+"\",\"InstituteID\":\""+Utils.InstituteID+"\"}";
        jsonParser = new JsonParser();
        jsonObject = new JSONObject();
        AddSchoolExam addSchoolExam = new AddSchoolExam();
        Log.d("Param",param);
        addSchoolExam.execute(URL, param);
    }

    public void setList() {
        String URL = "https://api.school-service.example/V10/APIV10.asmx/SchoolExamScheduleByStudentDetailsList";
        // The key is SchExmID here but ExmID in addExamDetailTask. Both carry the same static
        // ExamID.
        String param = "{\"SchExmID\": \""+PotentialExamScheduleFragment.ExamID+"\"}";
        jsonParser = new JsonParser();
        jsonObject = new JSONObject();
        ExamDetailList examDetailList = new ExamDetailList();
        Log.d("Param",param);
        examDetailList.execute(URL, param);
    }

    //SchoolExamScheduleByStudentDetailsAdd
    private void addExamDetailTask() {
        // The date is taken from edDate as shown, whether it was prefilled or picked. Its shape is
        // not checked.
        String URL = "https://api.school-service.example/V10/APIV10.asmx/SchoolExamScheduleByStudentDetailsAdd";
        // user-entered text is quoted so it cannot break the JSON body
        String param = "{\"ExmID\":\""+PotentialExamScheduleFragment.ExamID+"\",\"Date\":"+JSONObject.quote(edDate.getText().toString())+",\"SubjectID\":\""+SubjectID+"\",\"Portion\":"+JSONObject.quote(edPortion.getText().toString())+"}";
        jsonParser = new JsonParser();
        jsonObject = new JSONObject();
        AddSchoolExamDetail addSchoolExamDetail = new AddSchoolExamDetail();
        Log.d("Param",param);
        addSchoolExamDetail.execute(URL, param);
    }

    /**
     * Posts one detail row. On success it reloads the list and clears the inputs for the next row.
     */
    private class AddSchoolExamDetail extends AsyncTask<String, String, String> {

        String resultedData = null;

        @Override
        protected String doInBackground(String... params) {
            try {
                // Any failure in the request replaces the result with a fixed message that is not
                // JSON. Parsing it in onPostExecute then throws, and the catch shows "Error".
                resultedData = jsonParser.getJSON(params[0], params[1]);
                Log.d("data",resultedData);
            } catch (Exception e) {
                resultedData="There's an error, that's all I know right now.. :(";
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
        protected void onPostExecute(String feed) {
            progressDialog.dismiss();

            try {
                JSONArray jsonarray = new JSONArray(feed);
                if (jsonarray.length() > 0) {
                    // The service puts its status object last, so only that element is checked for
                    // "Result".
                    jsonObject = jsonarray.getJSONObject(jsonarray.length()-1);
                    String Result = jsonObject.getString("Result");
                    if (Result.equals("1")) {
                        Toast.makeText(getActivity(), "Exam Details Added.", Toast.LENGTH_SHORT).show();
                        // Reloads the list so the new row appears, then resets the spinner to the
                        // placeholder and clears Portion. The date is kept, so several subjects
                        // can be entered for the same day.
                        setList();
                        SubjectID = "0";
                        spSubject.setSelection(0);
                        edPortion.setText("");
                    } else
                        Toast.makeText(getActivity(), "Error:"+Result, Toast.LENGTH_LONG).show();
                } else
                    Toast.makeText(getActivity(), "Error", Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                Log.d("error", String.valueOf(e.getMessage()));
                // The null check skips the toast when the fragment is no longer attached to an
                // activity.
                if (getActivity() != null) Toast.makeText(getActivity(), "Error", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Fetches the student's subjects and binds their names to spSubject, keeping the IDs in the
     * parallel list.
     */
    class LoadSubject extends AsyncTask<String, String, String> {

        String resultedData = null;

        @Override
        protected String doInBackground(String... params) {
            try {
                // Clearing and reseeding before each fetch keeps the placeholder at index 0 and
                // stops a repeated load from duplicating entries.
                subject_id_array.clear();
                subject_name_array.clear();
                subject_id_array.add("0");
                subject_name_array.add("All");
                resultedData = jsonParser.getJSON(params[0], params[1]);
            } catch (Exception e) {
                resultedData="There's an error, that's all I know right now.. :(";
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
        protected void onPostExecute(String feed) {
            progressDialog.dismiss();

            try {
                JSONArray jsonarray = new JSONArray(feed);
                if (jsonarray.length() > 0) {
                    jsonObject = jsonarray.getJSONObject(jsonarray.length()-1);
                    String Result = jsonObject.getString("Result");
                    Log.d("ismart", resultedData);
                    if (Result.equals("1")) {
                        int lenarray = jsonarray.length();
                        // This loop also visits the last (status) element. If that element lacks
                        // "ID" or "Name", getString throws, the inner catch skips it, and the loop
                        // goes on.
                        for (int i = 0; i < lenarray; i++) {
                            JSONObject jsonobject;
                            try {
                                jsonobject = jsonarray.getJSONObject(i);
                                subject_id_array.add(jsonobject.getString("ID").toString());
                                subject_name_array.add(jsonobject.getString("Name").toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // The adapter wraps subject_name_array directly, so the spinner indexes
                        // line up with subject_id_array.
                        spSubject.setAdapter(new ArrayAdapter(getActivity(),
                                android.R.layout.simple_spinner_dropdown_item, subject_name_array));
                    } else
                        Toast.makeText(getActivity(), "Error:"+Result, Toast.LENGTH_LONG).show();
                } else
                    Toast.makeText(getActivity(), "Error", Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                Log.d("error", String.valueOf(e.getMessage()));
                if (getActivity() != null) Toast.makeText(getActivity(), "Error", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Fetches the detail rows for the current ExamID and rebuilds the RecyclerView adapter from
     * them.
     */
    class ExamDetailList extends AsyncTask<String, String, String> {

        String resultedData = null;

        @Override
        protected String doInBackground(String... params) {
            try {
                resultedData = jsonParser.getJSON(params[0], params[1]);
                Log.d("ismart", resultedData);
            } catch (Exception e) {
                resultedData="There's an error, that's all I know right now.. :(";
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
        protected void onPostExecute(String feed) {
            // A new list on every call means a reload replaces the previous rows instead of
            // appending to them.
            allList = new ArrayList<ExamDetailBAL>();
            progressDialog.dismiss();

            try {
                JSONArray jsonarray = new JSONArray(feed);
                if (jsonarray.length() > 0) {
                    jsonObject = jsonarray.getJSONObject(jsonarray.length()-1);
                    String Result = jsonObject.getString("Result");
                    Log.d("ismart", resultedData);
                    if (Result.equals("1")) {
                        int lenarray = jsonarray.length();
                        // The last element is the status object, so it is left out. With 4
                        // elements, rows 0 to 2 are shown.
                        for (int i = 0; i < lenarray-1; i++) {
                            JSONObject jsonobject;
                            try {
                                jsonobject = jsonarray.getJSONObject(i);
                                ExamDetailBAL examDetailBAL = new ExamDetailBAL();
                                examDetailBAL.setData(jsonobject.getString("Date").toString(),jsonobject.getString("Subject").toString(),jsonobject.getString("Portion").toString());
                                allList.add(examDetailBAL);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        mRecyclerView.setHasFixedSize(true);
                        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                        // Rows do nothing when tapped, because the listener is empty.
                        RecyclerViewClickListener listener = new RecyclerViewClickListener() {
                            @Override
                            public void onClick(View view, int position) {

                            }
                        };
                        mRecyclerView.setHasFixedSize(true);
                        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                        mRecyclerView.setNestedScrollingEnabled(false);
                        adapter = new ExamDetailRecyclerAdapter(getActivity(), allList, listener);
                        mRecyclerView.setAdapter(adapter);
                    } else
                        Log.d("Error", Result);
                } else
                    Log.d("Error", "Error");
            } catch (Exception e) {
                // The toast includes the exception text, for example a JSON parse failure caused
                // by the fixed error string from doInBackground.
                Toast.makeText(getActivity(), "error:"+e.getMessage(), Toast.LENGTH_LONG).show();
                Log.d("error", String.valueOf(e.getMessage()));
            }
        }
    }

    /**
     * Posts the new exam. On success it switches the screen from the exam form to the detail form.
     */
    private class AddSchoolExam extends AsyncTask<String, String, String> {
        String resultedData = null;

        @Override
        protected String doInBackground(String... params) {
            try {
                resultedData = jsonParser.getJSON(params[0], params[1]);
                Log.d("data",resultedData);
            } catch (Exception e) {
                resultedData="There's an error, that's all I know right now.. :(";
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
        protected void onPostExecute(String feed) {
            progressDialog.dismiss();

            try {
                JSONArray jsonarray = new JSONArray(feed);
                if (jsonarray.length() > 0) {
                    jsonObject = jsonarray.getJSONObject(jsonarray.length()-1);
                    String Result = jsonObject.getString("Result");
                    // The new ExamID is read from the first element and Result from the last. In a
                    // one-element response both are the same object.
                    JSONObject jobj = jsonarray.getJSONObject(0);
                    if (Result.equals("1")) {
                        // Storing the ID in the static field is what points setList and
                        // addExamDetailTask at the new exam, so this must happen before setList
                        // below.
                        PotentialExamScheduleFragment.ExamID = jobj.getString("ExamID");
                        Log.d("ExamID",jobj.getString("ExamID"));
                        tvExamName.setText(edExamName.getText().toString());
                        ll_add_school_exam.setVisibility(View.GONE);
                        ll_add_school_exam_detail.setVisibility(View.VISIBLE);
                        setList();
                    }
                    else
                        Toast.makeText(getActivity(), "Error:"+Result, Toast.LENGTH_LONG).show();
                } else
                    Toast.makeText(getActivity(), "Error", Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                Log.d("error", String.valueOf(e.getMessage()));
                if (getActivity() != null) Toast.makeText(getActivity(), "Error", Toast.LENGTH_LONG).show();
            }
        }
    }
}
