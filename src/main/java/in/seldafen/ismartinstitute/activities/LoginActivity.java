/*
 * Runs the login screen: if PrefManager already holds a user ID other than "0", it forwards at
 * once to the student or parent home screen; otherwise it wires up the login, new-user and
 * forgotten-password controls. A login click validates the contact number and password, builds a
 * JSON body and runs LogInTask. LogInTask posts the body through JsonParser on a background
 * thread. On a Result of "1" it copies the student or parent record into PrefManager and Utils,
 * then opens the next screen. For a student, the login result also starts StudClassDetailsTask,
 * which stores class details the same way. Both tasks share one progress dialog and read the
 * jsonparser field, so that field must be set before each execute.
 */
package in.seldafen.ismartinstitute.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import in.seldafen.ismartinstitute.R;
import in.seldafen.ismartinstitute.Utility.JsonParser;
import in.seldafen.ismartinstitute.Utility.PrefManager;
import in.seldafen.ismartinstitute.Utility.Utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {

    private static final String EMAIL_PATTERN = "^[a-zA-Z0-9#_~!$&'()*+,;=:.\"(),:;<>@\\[\\]\\\\]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*$";
    /**
     * Compiled once per activity instance and reused by validateEmail.
     */
    private Pattern pattern = Pattern.compile(EMAIL_PATTERN);
    private Matcher matcher;
    Button btn;
    Button btnNewuser;
    ProgressDialog progressDialog;
    /**
     * Holds the last parsed response object; each task overwrites it with the array's final
     * element, which carries the Result code.
     */
    JSONObject jobj;
    JsonParser jsonparser;
    private PrefManager prefManager;
    TextView  errorMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // check if connected to internet
        isOnline();


        // Asks for both storage permissions with request code 1 if either is missing; the request
        // is asynchronous, so the rest of onCreate runs without waiting for the user's answer.
        if (ActivityCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission, so prompt the user
            ActivityCompat.requestPermissions(LoginActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }



        // One dialog shared by LogInTask and StudClassDetailsTask: each shows it in onPreExecute
        // and dismisses it in onPostExecute.
        this.progressDialog = new ProgressDialog(LoginActivity.this,R.style.AppTheme_Dark_Dialog);

        // declaring the ids of fields and button
        final TextView forgetPassword = (TextView) findViewById(R.id.lblForgetPassword);
        btn = (Button) findViewById(R.id.btn);
        btnNewuser = (Button) findViewById(R.id.btnNewuser);
        prefManager = new PrefManager(this);

        final TextInputLayout usernameWrapper = (TextInputLayout) findViewById(R.id.usernameWrapper);
        final TextInputLayout passwordWrapper = (TextInputLayout) findViewById(R.id.passwordWrapper);

        usernameWrapper.setHint("ContactNo");
        passwordWrapper.setHint("Password");

        // Check User Login
        // get user data from session
        if(!prefManager.getUserID().equals("0")) {
            //check UserType
            if(prefManager.getUserType().equals("Student")) {

                // call for student home screen
                Intent intent = new Intent(LoginActivity.this, StudentHomeActivity.class);
                // Reached only when the stored user ID is not "0", the value that marks no saved
                // session; finish() removes this screen so Back does not return to login.
                startActivity(intent);
                finish();
            } else
            {
                // call for parent home screen

                Intent intent = new Intent(LoginActivity.this, ParentsHomeNewActivity.class);
                // Any stored type other than "Student", including "Parent", goes to the parent
                // home screen.
                startActivity(intent);
                finish();
            }
        }
        else {

            // Listeners are attached only when no session exists; on the forwarding path the
            // activity finishes without them.
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    hideKeyboard();
                    final String ContactNo = usernameWrapper.getEditText().getText().toString();
                    final String Password = passwordWrapper.getEditText().getText().toString();

                    // Checks run in order and stop at the first failure, so a bad contact number
                    // leaves any earlier password error showing. Both error states are cleared
                    // only after both checks pass; for example "98765" fails the length check
                    // before the password is looked at.
                    if (!validateUserName(ContactNo)) {
                        usernameWrapper.setError("Please enter 10 digit contact number.");
                        return;
                    }
                    if (!validatePassword(Password)) {
                        passwordWrapper.setError("Not a valid password!");

                        return;
                    }
                    usernameWrapper.setErrorEnabled(false);
                    passwordWrapper.setErrorEnabled(false);

                    // A fresh parser and empty jobj are set before execute because
                    // LogInTask.doInBackground reads this activity's jsonparser field.
                    jsonparser = new JsonParser();
                    jobj = new JSONObject();
                    LogInTask logintask = new LogInTask();
                    // user input is quoted so it cannot break the JSON request
                    String param = "{\"MobileNo\": " + JSONObject.quote(ContactNo) + ",\n" +"\"Password\": " + JSONObject.quote(Password) + ",\n" + "\"DeviceID\": \"" + prefManager.getDeviceID() + "\"," + "\"InstituteID\": \"" + Utils.InstituteID + "\"}";
                    // The first argument is the endpoint and the second the request body;
                    // doInBackground reads them as arg0[0] and arg0[1].
                    logintask.execute("https://api.school.example/V10/APIV10.asmx/UserLogin", param);
                }
            });

            btnNewuser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideKeyboard();
                    Intent intent = new Intent(getApplicationContext(), NewUserActivity.class);
                    // FLAG_ACTIVITY_CLEAR_TOP reuses an existing NewUserActivity in the task and
                    // closes the activities above it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            });

            forgetPassword.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The forgotten-password link opens the same NewUserActivity as the new-user
                    // button, but without hiding the keyboard first.
                    Intent intent = new Intent(getApplicationContext(), NewUserActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed here in case a task is still showing the dialog when the activity finishes
        // after navigation.
        progressDialog.dismiss();
        super.onDestroy();
    }

    private void hideKeyboard() {
        // getCurrentFocus returns null when no view holds focus, in which case there is no window
        // token to hide the keyboard from.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Validate Email with regular expression
     */
    public boolean validateEmail(String email)
    {
        // matches() requires the entire string, not just a substring, to fit EMAIL_PATTERN; the
        // matcher is kept in the field.
        matcher = pattern.matcher(email);
        return matcher.matches();
    }




    public  boolean validateUserName(String username) {

        // Only the length is checked, so any 10 characters pass: "9876543210" returns true and
        // "98765" false.
        return username.length() == 10;
    }

    /**
     * Validate password length
     */
    public  boolean validatePassword(String password) {

        // Accepts three or more characters: "abc" passes, "ab" fails.
        return password.length() > 2;
    }


    /**
     * Async login request; stores the session values of the logged-in user
     **************************************************/
    private class LogInTask extends AsyncTask<String, String, String>{
        /**
         * Written on the background thread and returned to onPostExecute as its argument.
         */
        String resultedData = null;

        @Override
        protected String doInBackground(String... arg0) {
            try {
                // Any exception becomes a fixed non-JSON message, which makes new JSONArray in
                // onPostExecute throw, so a network failure ends in the generic "Error" toast.
                resultedData = jsonparser.getJSON(arg0[0],arg0[1]);
                Log.d("data",resultedData);
            } catch (Exception e) {
                resultedData = "There's an error, that's all I know right now.. :(";
            }
            return resultedData;
        }

        @Override
        protected void onPreExecute() {
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Authenticating...");
            progressDialog.show();
        }
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            JSONArray jArray = null;
            String temp = "";
            try {
                // The response must be a JSON array whose last element carries the Result code. On
                // "1", elements 0, 1 and 2 must be the student, father and mother records, or
                // getJSONObject throws and the catch shows "Error".
                jArray = new JSONArray(result);
                Log.d("ARRAYSTRING", jArray.toString());
                if (jArray.length() > 0) {
                    jobj = jArray.getJSONObject(jArray.length() - 1);
                    temp = jobj.getString("Result");
                    if (temp.equals("1")) {
                        JSONObject  jstuudent = jArray.getJSONObject(0);
                        JSONObject  jfather = jArray.getJSONObject(1);
                        JSONObject  jmother = jArray.getJSONObject(2);
                        Utils.setJstuudent(jstuudent);
                        Utils.setJfather(jfather);
                        Utils.setJmother(jmother);



                        // An absent record is marked by an ID equal to the string "null"; this
                        // branch needs a student ID with neither parent ID present.
                        if (!jstuudent.getString("ID").equals("null") && jfather.getString("ID").equals("null") && jmother.getString("ID").equals("null")) { // only the student is registered
                            Log.d("test", "aa aavechhe k echeck kar: " + jstuudent.getString("LastSchool"));
                            //set session values
                            prefManager.setUserID(jstuudent.getString("ID"));
                            prefManager.setUserName(jstuudent.getString("StudentName"));
                            prefManager.setUserMobile(jstuudent.getString("MobileNum"));
                            prefManager.setStudmobile(jstuudent.getString("MobileNum"));
                            prefManager.setDob(jstuudent.getString("DOB"));
                            prefManager.setAddress(jstuudent.getString("Address"));
                            prefManager.setSchoolName(jstuudent.getString("SchoolName"));
                            prefManager.setSchoolMobile(jstuudent.getString("Mobile1"));
                            prefManager.setSchoolID(jstuudent.getString("SchoolID"));
                            prefManager.setLastSchool(jstuudent.getString("LastSchool"));
                            //set UserType
                            prefManager.setUserType("Student");

                            // Class details are requested before finish(), but the task writes
                            // AYID, BoardID and standard values to PrefManager only when its
                            // response arrives. That can be after StudentHomeActivity has started,
                            // so that screen cannot assume these values are already stored.
                            jsonparser = new JsonParser();
                            jobj = new JSONObject();
                            StudClassDetailsTask studClassDetailsTask = new StudClassDetailsTask();
                            String param3 = "{\"StudentID\": \"" + jstuudent.getString("ID") + "\"}";
                            Log.d("StudClassDetailsParam", param3);
                            studClassDetailsTask.execute("https://api.school.example/V10/APIV10.asmx/StudClassDetails", param3);

                            // Navigate to Student Home Screen
                            Intent intent = new Intent(LoginActivity.this, StudentHomeActivity.class);
                            startActivity(intent);
                            finish();
                        }
                        else if(jstuudent.getString("ID").equals("null")) {
                            // The first two branches store identical father fields, so the father
                            // is used whenever his ID is present; the else branch takes the
                            // mother's record. Unlike the student branch, parents get no DOB,
                            // address or student mobile stored.
                            if (!jfather.getString("ID").equals("null") && !jmother.getString("ID").equals("null")) { // both parents registered: use the father's data


                                prefManager.setUserID(jfather.getString("ID"));
                                prefManager.setUserName(jfather.getString("FatherName"));
                                prefManager.setUserMobile(jfather.getString("FatherMobileNum"));
                                prefManager.setSchoolName(jfather.getString("SchoolName"));
                                prefManager.setSchoolMobile(jfather.getString("Mobile1"));
                                prefManager.setSchoolID(jfather.getString("SchoolID"));
                                prefManager.setLastSchool(jfather.getString("LastSchool"));
                            }
                            else if(!jfather.getString("ID").equals("null")) {
                                //set session values
                                //set UserID
                                prefManager.setUserID(jfather.getString("ID"));
                                //set UserName
                                prefManager.setUserName(jfather.getString("FatherName"));
                                //set MobileNo
                                prefManager.setUserMobile(jfather.getString("FatherMobileNum"));
                                //set SchoolName
                                prefManager.setSchoolName(jfather.getString("SchoolName") );
                                // set SchoolMobile
                                prefManager.setSchoolMobile(jfather.getString("Mobile1"));
                                // set SchoolID
                                prefManager.setSchoolID(jfather.getString("SchoolID"));
                                prefManager.setLastSchool(jfather.getString("LastSchool"));
                            }
                            else
                            {
                                //set session values
                                //set UserID
                                prefManager.setUserID(jmother.getString("ID"));
                                //set UserName
                                prefManager.setUserName(jmother.getString("MotherName"));
                                //set MobileNo
                                prefManager.setUserMobile(jmother.getString("MotherMobileNum"));
                                //set SchoolName
                                prefManager.setSchoolName(jmother.getString("SchoolName") );
                                // set SchoolMobile
                                prefManager.setSchoolMobile(jmother.getString("Mobile1"));
                                // set SchoolID
                                prefManager.setSchoolID(jmother.getString("SchoolID"));
                                prefManager.setLastSchool(jmother.getString("LastSchool"));
                            }

                            //set UserType
                            prefManager.setUserType("Parent");


                            // Navigate to Parent Home Screen

                            Intent intent = new Intent(LoginActivity.this,ParentsHomeNewActivity.class);
                            // Every parent case is stored with type "Parent", which the session
                            // check in onCreate later routes to ParentsHomeNewActivity.
                            startActivity(intent);
                            finish();
                        } else
                        {
                            // Reached when the student ID and at least one parent ID are present.
                            // Class details for the student are fetched and the user picks a role
                            // on StudentParentSelectionActivity; no user ID or type is stored on
                            // this path.
                            jsonparser = new JsonParser();
                            jobj = new JSONObject();
                            StudClassDetailsTask studClassDetailsTask = new StudClassDetailsTask();
                            String param3 = "{\"StudentID\": \"" + jstuudent.getString("ID") + "\"}";
                            Log.d("StudClassDetailsParam", param3);
                            studClassDetailsTask.execute("https://api.school.example/V10/APIV10.asmx/StudClassDetails", param3);

                            // Navigate to student/parent selection screen
                            Intent intent = new Intent(LoginActivity.this, StudentParentSelectionActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                    else {
                        // A Result other than "1" is shown in the toast as the text after
                        // "Error:", e.g. "Error:0".
                        Toast.makeText(LoginActivity.this, "Error:"+temp, Toast.LENGTH_LONG).show();

                         }

                } else {
                    Toast.makeText(LoginActivity.this, "Error", Toast.LENGTH_LONG).show();

                }

            }
            catch(Exception e){
                // String.valueOf turns a null exception message into the text "null" before
                // logging.
                Log.d("error",String.valueOf(e.getMessage()));
                Toast.makeText(LoginActivity.this, "Error", Toast.LENGTH_LONG).show();
            }
        }


    }

    /**
     * Shows a short toast only; it sends no request and changes no state.
     */
    public void doLogin(){

        Toast.makeText(getApplicationContext(),"OK! I'm performing login.",Toast.LENGTH_SHORT).show();
    }

    public void navigatetoHomeActivity(){

        // Opens the student/parent selection screen with FLAG_ACTIVITY_CLEAR_TOP, without
        // finishing this activity.
        Intent homeIntent = new Intent(getApplicationContext(),StudentParentSelectionActivity.class);
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(homeIntent);
    }

    /**
     * Returns true only when an active network exists and is both connected and available;
     * getActiveNetworkInfo gives null when there is none. Otherwise it shows a toast and returns
     * false. onCreate calls it only for the toast and keeps loading either way.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected() && netInfo.isAvailable()) {
            return true;
        }
        Toast.makeText(this,"No Internet Connection",Toast.LENGTH_SHORT).show();
        return false;
    }

    /**
     * Stores the logged-in student's class details. It shares jsonparser, jobj and progressDialog
     * with LogInTask, so the caller must replace jsonparser before execute.
     */
    private class StudClassDetailsTask extends AsyncTask<String, String, String>{
        String resultedData = null;

        @Override
        protected String doInBackground(String... arg0) {
            try {
                resultedData = jsonparser.getJSON(arg0[0],arg0[1]);
                Log.d("data",resultedData);
            } catch (Exception e) {
                // Same fallback as LogInTask: the message is not JSON, so onPostExecute reaches
                // the catch and shows "Error".
                resultedData = "There's an error, that's all I know right now.. :(";
            }
            return resultedData;
        }

        @Override
        protected void onPreExecute() {
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Progressing...");
            progressDialog.show();
        }
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            JSONArray jArray = null;
            String temp = "";
            try {
                jArray = new JSONArray(result);
                Log.d("ARRAYSTRING", jArray.toString());
                if (jArray.length() > 0) {
                    // Same Result convention as the login response; on "1" only element 0 is read.
                    jobj = jArray.getJSONObject(jArray.length() - 1);
                    temp = jobj.getString("Result");
                    if (temp.equals("1")) {
                        JSONObject  jstudeclassdetail = jArray.getJSONObject(0);
                        // The whole object is kept in Utils, while PrefManager receives only four
                        // of its fields.
                        Utils.setJstudeclassdetail(jstudeclassdetail);

                        //set session values
                        // set AYID
                        prefManager.setAyID(jstudeclassdetail.getString("AYID"));
                        // set BoardID
                        prefManager.setBoardID(jstudeclassdetail.getString("BoardID"));
                        // SetStandardID
                        prefManager.setStandardID(jstudeclassdetail.getString("StandardID"));
                        prefManager.setStandardName(jstudeclassdetail.getString("StandardName"));


                    } else {
                        Toast.makeText(LoginActivity.this, "Error:"+temp, Toast.LENGTH_LONG).show();
                    }

                } else {
                    Toast.makeText(LoginActivity.this, "Error", Toast.LENGTH_LONG).show();

                }


            }
            catch(Exception e){
                Log.d("error",String.valueOf(e.getMessage()));
                Toast.makeText(LoginActivity.this, "Error", Toast.LENGTH_LONG).show();
            }
        }
    }

}
