/*
 * Registers a new account in three steps on one screen: contact number lookup, one-time code
 * check, then password entry. The send button posts the number and Utils.InstituteID through
 * SelectStudentParentTask, which stores the matched IDs and the expected code in fields and
 * reveals the code inputs. The set-password button compares the typed code with that stored field
 * without a network call and swaps in the password inputs. Register then posts the password and
 * stored IDs through SetPasswordTask, which opens LoginActivity when the result is "1". Both tasks
 * read the jsonparser field, which each click handler creates just before executing, and both
 * toggle pbLoad.
 */
package in.seldafen.ismartinstitute.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import in.seldafen.ismartinstitute.R;
import in.seldafen.ismartinstitute.Utility.JsonParser;
import in.seldafen.ismartinstitute.Utility.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewUserActivity extends AppCompatActivity {

    TextInputLayout ContactNoWrapper, OTPWrapper;
    /**
     * ID, SchoolID, SchoolName and OTP stay null until a lookup returns Result "1". While OTP is
     * null, validateOTP fails for any typed text, because equals(null) is false.
     */
    String ID, SchoolID, SchoolName, OTP;
    Button btnSendOTP, btnSetPassword, btnRegister;
    TextView UserDetail;
    JsonParser jsonparser;
    JSONObject jobj;
    EditText txtOTP;
    ProgressBar pbLoad;
    /**
     * Each holds the ID of one matched role, or stays empty when the server sends "null" for that
     * role. All three are sent in the SetPassword body, so an unmatched role goes as an empty
     * string.
     */
    String Student = "";
    String Father = "";
    String Mother = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_user);
        ContactNoWrapper = (TextInputLayout) findViewById(R.id.ContactNoWrapper);
        btnSendOTP = (Button) findViewById(R.id.btnSendOTP);
        UserDetail = (TextView) findViewById(R.id.lblUserDetail);
        OTPWrapper = (TextInputLayout) findViewById(R.id.OTPWrapper);
        txtOTP = (EditText) findViewById(R.id.txtOTP);
        btnSetPassword = (Button) findViewById(R.id.btnSetPassword);
        // These widgets are final locals, not fields, because the anonymous listeners below
        // capture them.
        final TextInputLayout PasswordWrapper = (TextInputLayout) findViewById(R.id.PasswordWrapper);
        final EditText txtPass = (EditText) findViewById(R.id.txtPassword);
        final TextInputLayout ConfirmedPasswordWrapper = (TextInputLayout) findViewById(R.id.ConfirmedPasswordWrapper);
        final EditText txtConfirmedPass = (EditText) findViewById(R.id.txtConfirmedPassword);
        btnRegister = (Button) findViewById(R.id.btnRegister);
        ContactNoWrapper.setHint("Contact Number");

        pbLoad=(ProgressBar)findViewById(R.id.pbLoad);

        btnSendOTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String Contact = ContactNoWrapper.getEditText().getText().toString();
                // validateContactNo checks only that the text is exactly ten characters long, so 9
                // or 11 characters are rejected.
                if (!validateContactNo(Contact)) {
                    ContactNoWrapper.setError("Please enter 10 digit contact number.");
                } else {
                    // The keyboard is hidden before the request so the spinner and the later
                    // step-two inputs are not covered.
                    hideKeyboard();
                    // A new parser is made before every request because the task's doInBackground
                    // reads the jsonparser field, not a parameter.
                    jsonparser = new JsonParser();
                    jobj = new JSONObject();
                    SelectStudentParentTask selectStudentParentTask = new SelectStudentParentTask();
                    // JSONObject.quote escapes the number and adds its quotes, while the institute
                    // id is placed between literal quotes. A contact of 9876543210 gives
                    // {"MobileNo": "9876543210","InstituteID": "<id>"}.
                    String Param = "{" +
                            "\"MobileNo\": " + JSONObject.quote(Contact) + "," +
                            "\"InstituteID\": \"" + Utils.InstituteID + "\"" +
                            "}";
                    Log.d("Param", Param);
                    // The URL arrives in the task as params[0] and the JSON body as params[1].
                    // onPostExecute then runs on the main thread and updates the views.
                    selectStudentParentTask.execute("https://api.campus-portal.example/V10/APIV10.asmx/SelectStudentParent", Param);
                }
            }
        });


        btnSetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String OTPEntered = txtOTP.getText().toString();
                // The typed code is checked against the OTP field from the last successful lookup,
                // so no network call is made here.
                if(!validateOTP(OTPEntered, OTP))
                {OTPWrapper.setError("Please enter correct OTP.");}
                else {
                   hideKeyboard();
                   // Steps one and two are hidden and the password inputs are shown, so only step
                   // three stays on screen.
                   ContactNoWrapper.setVisibility(View.GONE);
                    btnSendOTP.setVisibility(View.GONE);
                   UserDetail.setVisibility(View.GONE);
                   OTPWrapper.setVisibility(View.GONE);
                   txtOTP.setVisibility(View.GONE);
                    btnSetPassword.setVisibility(View.GONE);
                   PasswordWrapper.setVisibility(View.VISIBLE);
                    txtPass.setVisibility(View.VISIBLE);
                   ConfirmedPasswordWrapper.setVisibility(View.VISIBLE);
                    txtConfirmedPass.setVisibility(View.VISIBLE);
                    btnRegister.setVisibility(View.VISIBLE);
                }
            }
        });

        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                String pass = txtPass.getText().toString();
                String cpass = txtConfirmedPass.getText().toString();
                // The strength check runs first, and confirmation is checked only when it passes,
                // so at most one error is set per tap.
                if (!validatePassword(pass)) {
                    PasswordWrapper.setError("Please enter strong password");
                } else {
                    if (!validateConfirmedPassword(pass, cpass)) {
                        ConfirmedPasswordWrapper.setError("password not matched!");
                    } else {
                        // Errors left from earlier taps are cleared once both checks pass, before
                        // the request is sent.
                        PasswordWrapper.setErrorEnabled(false);
                        ConfirmedPasswordWrapper.setErrorEnabled(false);
                        jsonparser = new JsonParser();
                        jobj = new JSONObject();
                        SetPasswordTask setPasswordTask = new SetPasswordTask();
                        // Only the password goes through JSONObject.quote; ID, Student, Father and
                        // Mother are placed between literal quotes as they stand. With only the
                        // student matched, Father and Mother are sent as "".
                        String Param = "{\"ID\": \"" + ID + "\",\n" +
                                "\"Password\": " + JSONObject.quote(pass) + ",\n" +
                                "\"Student\": \"" + Student + "\",\n" +
                                "\"Father\": \"" + Father + "\",\n" +
                                "\"Mother\": \"" + Mother + "\"}";
                        // On Result "1" the response moves the user to the login screen.
                        setPasswordTask.execute("https://api.campus-portal.example/V10/APIV10.asmx/SetPassword", Param);
                    }
                }

            }
        });
    }

    /**
     * Accepts any string of exactly ten characters. An empty string or 11 characters returns
     * false.
     */
    public boolean validateContactNo(String Contact) {
        return Contact.length() == 10;
    }

    /**
     * Exact, case-sensitive match of the typed code against the server-sent one; leading or
     * trailing spaces make it fail.
     */
    public boolean validateOTP(String EnteredOTP, String otp) {
        return EnteredOTP.equals(otp);
    }

    /**
     * Length above five, so "abcde" fails and "abcdef" passes.
     */
    public boolean validatePassword(String pass) {
        return pass.length() > 5;
    }

    /**
     * Exact equality; an empty pair of fields counts as a match, but validatePassword has already
     * rejected it.
     */
    public boolean validateConfirmedPassword(String pass, String confPass) {
        return pass.equals(confPass);
    }

    /**
     * Looks up the student and parents for the contact number and moves the screen to the code
     * step on success.
     */
    private class SelectStudentParentTask extends AsyncTask<String, String, String> {
        String resultedData = null;
        @Override
        protected String doInBackground(String... params) {
            try {
                // Any exception is replaced by a fixed message that is not JSON, so new JSONArray
                // in onPostExecute throws and the catch there shows "Error".
                resultedData = jsonparser.getJSON(params[0], params[1]);
            } catch (Exception e) {
                resultedData = "There's an error, that's all I know right now.. :(";
            }

            return resultedData;
        }

        @Override
        protected void onPreExecute() {
            pbLoad.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(String result) {
            pbLoad.setVisibility(View.GONE);
            try {
                ArrayList<String> allList = new ArrayList<>();
                JSONArray jsonarray = new JSONArray(result);
                // An empty array also ends in a plain "Error" toast.
                if (jsonarray.length() > 0) {
                    // the last element carries the status of the request
                    jobj = jsonarray.getJSONObject(jsonarray.length() - 1);
                    String strResult = jobj.getString("Result");
                    // Any other Result value is shown in the toast, for example "Error:0".
                    if (strResult.equals("1")) {
                        // student, father, mother and OTP entries in this order
                        JSONObject jsonstudent = jsonarray.getJSONObject(0);
                        JSONObject jsonfather = jsonarray.getJSONObject(1);
                        JSONObject jsonmother = jsonarray.getJSONObject(2);
                        JSONObject jsonotp = jsonarray.getJSONObject(3);

                        // The server sends the text "null" for a role with no match. Each matched
                        // role overwrites ID, SchoolID and SchoolName in student, father, mother
                        // order. When student and mother both match, ID ends as the mother's ID
                        // while Student and Mother both keep their own.
                        if(!jsonstudent.getString("ID").equals("null")) {
                            ID = jsonstudent.getString("ID");
                            SchoolID = jsonstudent.getString("SchoolID");
                            SchoolName = jsonstudent.getString("SchoolName");
                            Student = jsonstudent.getString("ID");
                        }

                        if(!jsonfather.getString("ID").equals("null")) {
                            ID = jsonfather.getString("ID");
                            SchoolID = jsonfather.getString("SchoolID");
                            SchoolName = jsonfather.getString("SchoolName");
                            Father = jsonfather.getString("ID");
                        }

                        if(!jsonmother.getString("ID").equals("null")) {
                            ID = jsonmother.getString("ID");
                            SchoolID = jsonmother.getString("SchoolID");
                            SchoolName = jsonmother.getString("SchoolName");
                            Mother = jsonmother.getString("ID");
                        }

                            // The expected code is kept only in memory for validateOTP; the
                            // institute name from the last matched role is appended to the label.
                            OTP = jsonotp.getString("OTP");
                            UserDetail.append("Name of institute  :  "+SchoolName);
                            // The lookup step is hidden and the code step shown; after this the
                            // send button is gone, so this branch runs once per screen.
                            ContactNoWrapper.setVisibility(View.GONE);
                            btnSendOTP.setVisibility(View.GONE);
                            UserDetail.setVisibility(View.VISIBLE);
                            OTPWrapper.setVisibility(View.VISIBLE);
                            OTPWrapper.setHint("OTP");
                            txtOTP.setVisibility(View.VISIBLE);
                            btnSetPassword.setVisibility(View.VISIBLE);
                    } else {
                        Toast toast=Toast.makeText(NewUserActivity.this,"Error:"+strResult,Toast.LENGTH_LONG);
                        toast.show();
                    }
                } else {
                    Toast toast=Toast.makeText(NewUserActivity.this,"Error",Toast.LENGTH_LONG);
                    toast.show();
                }
            } catch (Exception e) {
                Log.d("error", String.valueOf(e.getMessage()));
                Toast.makeText(NewUserActivity.this, "Error", Toast.LENGTH_LONG).show();

            }
        }
    }

    /**
     * Sends the new password and role IDs; on Result "1" it opens LoginActivity.
     */
    private class SetPasswordTask extends AsyncTask<String, String, String> {
        String resultedData = null;
        @Override
        protected String doInBackground(String... params) {
            try {
                resultedData = jsonparser.getJSON(params[0], params[1]);
                Log.d("data", resultedData);
            } catch (Exception e) {
                resultedData = "There's an error, that's all I know right now.. :(";
            }

            return resultedData;
        }

        @Override
        protected void onPreExecute() {
            pbLoad.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(String result) {
            pbLoad.setVisibility(View.GONE);
            try {
                ArrayList<String> allList = new ArrayList<>();
                JSONArray jsonarray = new JSONArray(result);
                Log.d("ARRAYSTRING", jsonarray.toString());
                if (jsonarray.length() > 0) {
                    // This response is read from its first element, unlike the lookup, which reads
                    // its status from the last.
                    jobj = jsonarray.getJSONObject(0);
                    String strResult = jobj.getString("Result");
                    if (strResult.equals("1")) {
                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                        // With CLEAR_TOP, if LoginActivity is already in the task's back stack,
                        // the activities above it, including this one, are removed.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    } else {
                        Toast toast=Toast.makeText(NewUserActivity.this,"Error:"+strResult,Toast.LENGTH_LONG);
                        toast.show();
                    }
                } else {
                    Toast toast=Toast.makeText(NewUserActivity.this,"Error",Toast.LENGTH_LONG);
                    toast.show();
                }
            } catch (Exception e) {
                Log.d("error", String.valueOf(e.getMessage()));
                Toast.makeText(NewUserActivity.this, "Error", Toast.LENGTH_LONG).show();

            }
        }
    }

    private void hideKeyboard() {
        // getCurrentFocus returns null when no view has focus, and then there is no window token
        // to hide from.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}
