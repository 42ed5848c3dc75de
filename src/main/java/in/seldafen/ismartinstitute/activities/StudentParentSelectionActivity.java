/*
 * Turns the account choice into a session. Each button copies one person's fields from the JSON
 * objects Utils holds into PrefManager, stores the user type, then opens that type's home activity
 * and finishes itself. Student takes its values from Utils.getJstuudent. Parent takes the father's
 * object unless its ID reads "null", and otherwise the mother's. Any JSON failure is only logged
 * and the screen stays, with the values written before the failing key already saved.
 */
package in.seldafen.ismartinstitute.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import in.seldafen.ismartinstitute.R;
import in.seldafen.ismartinstitute.Utility.PrefManager;
import in.seldafen.ismartinstitute.Utility.Utils;

import org.json.JSONObject;

/**
 * Shown after login when the mobile belongs to a student and a parent:
 * the user goes on as the student or as the parent.
 */
public class StudentParentSelectionActivity extends AppCompatActivity {
    Button btnStudent, btnParent;
    private PrefManager prefManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_parent_selection);
        prefManager = new PrefManager(this);
        btnStudent = (Button) findViewById(R.id.btnStudent);
        btnParent = (Button) findViewById(R.id.btnParent);

        btnStudent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Read at tap time, so Utils must hold these objects before either button is
                    // pressed.
                    JSONObject jstuudent = Utils.getJstuudent();
                    //set session values
                    prefManager.setUserID(jstuudent.getString("ID"));
                    prefManager.setUserName(jstuudent.getString("StudentName"));
                    prefManager.setUserMobile(jstuudent.getString("MobileNum"));
                    // MobileNum is saved twice: once as the session user mobile and once as the
                    // student's own mobile.
                    prefManager.setStudmobile(jstuudent.getString("MobileNum"));
                    prefManager.setDob(jstuudent.getString("DOB"));
                    prefManager.setAddress(jstuudent.getString("Address"));
                    prefManager.setSchoolName(jstuudent.getString("SchoolName"));
                    prefManager.setSchoolMobile(jstuudent.getString("Mobile1"));
                    prefManager.setSchoolID(jstuudent.getString("SchoolID"));
                    prefManager.setLastSchool(jstuudent.getString("LastSchool"));
                    //set UserType
                    prefManager.setUserType("Student");

                    // Navigate to Student Home Screen
                    Intent intent = new Intent(StudentParentSelectionActivity.this, StudentHomeActivity.class);
                    startActivity(intent);
                    // finish removes this screen from the back stack, so back from the home screen
                    // does not return to the choice.
                    finish();
                } catch (Exception e) {
                    Log.d("error", String.valueOf(e.getMessage()));
                }
            }
        });

        btnParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    JSONObject jfather = Utils.getJfather();
                    JSONObject jmother = Utils.getJmother();
                    //set session values: the father's if registered, else the mother's
                    if (!jfather.getString("ID").equals("null")) {
                        // For a parent only the ID, name, mobile and school fields are written, so
                        // Dob, Address and Studmobile keep whatever PrefManager already held.
                        prefManager.setUserID(jfather.getString("ID"));
                        prefManager.setUserName(jfather.getString("FatherName"));
                        prefManager.setUserMobile(jfather.getString("FatherMobileNum"));
                        prefManager.setSchoolName(jfather.getString("SchoolName"));
                        prefManager.setSchoolMobile(jfather.getString("Mobile1"));
                        prefManager.setSchoolID(jfather.getString("SchoolID"));
                        prefManager.setLastSchool(jfather.getString("LastSchool"));
                    } else {
                        prefManager.setUserID(jmother.getString("ID"));
                        prefManager.setUserName(jmother.getString("MotherName"));
                        prefManager.setUserMobile(jmother.getString("MotherMobileNum"));
                        prefManager.setSchoolName(jmother.getString("SchoolName"));
                        prefManager.setSchoolMobile(jmother.getString("Mobile1"));
                        prefManager.setSchoolID(jmother.getString("SchoolID"));
                        prefManager.setLastSchool(jmother.getString("LastSchool"));
                    }
                    //set UserType
                    prefManager.setUserType("Parent");

                    // Navigate to Parent Home Screen
                    Intent intent = new Intent(StudentParentSelectionActivity.this, ParentsHomeNewActivity.class);
                    startActivity(intent);
                    finish();
                } catch (Exception e) {
                    Log.d("error", String.valueOf(e.getMessage()));
                }
            }
        });
    }
}
