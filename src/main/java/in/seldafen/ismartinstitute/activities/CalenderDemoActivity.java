/*
 * Shows a screen that only inflates the activity_calender_demo layout and adds no behavior of its
 * own beyond that.
 */
package in.seldafen.ismartinstitute.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import in.seldafen.ismartinstitute.R;

public class CalenderDemoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calender_demo);
    }
}
