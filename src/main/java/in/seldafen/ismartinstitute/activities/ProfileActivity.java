/*
 * Shows the selected child's name, contact number, date of birth, address and class name, each
 * read from PrefManager, where ParentsHomeNewActivity stored them when a child row was tapped.
 */
package in.seldafen.ismartinstitute.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.TextView;

import in.seldafen.ismartinstitute.R;
import in.seldafen.ismartinstitute.Utility.PrefManager;

public class ProfileActivity extends AppCompatActivity {
    TextView tvStudentName,tvContactNo, tvDateOfBirth,tvAddress,tvStandardName;
    PrefManager prefManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        prefManager = new PrefManager(this);
        tvStudentName = findViewById(R.id.tvStudentName);
        tvContactNo = findViewById(R.id.tvContactNo);
        tvDateOfBirth = findViewById(R.id.tvDateOfBirth);
        tvAddress = findViewById(R.id.tvAddress);
        tvStandardName = findViewById(R.id.tvStandardName);
        tvStudentName.setText(prefManager.getUserName());
        tvContactNo.setText(prefManager.getStudmobile());
        tvDateOfBirth.setText(prefManager.getDob());
        tvAddress.setText(prefManager.getAddress());
        tvStandardName.setText(prefManager.getStandardName());
        // Writes the name and student mobile, joined by "_", to the debug log.
        Log.d("Data",prefManager.getUserName() + "_" + prefManager.getStudmobile());
    }
}
