/*
 * Caches the name, result, date and subject text views and the thumbnail of one test result row.
 * Each holder also builds its own progress dialog, using the dark dialog style, and a PrefManager
 * from the row's context. No click listener is attached.
 */
package in.seldafen.ismartinstitute.CustomViewHolder;

import android.app.ProgressDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import in.seldafen.ismartinstitute.R;
import in.seldafen.ismartinstitute.Utility.PrefManager;

public class TestResultCustomViewHolder extends RecyclerView.ViewHolder {

    public TextView tvName, tvResult, lblDate, lblSubjectName;
    public ImageView imgThumb;
    ProgressDialog mProgressDialog;
    PrefManager prefManager;

    public ImageView imageView;

    public TestResultCustomViewHolder(View v) {
        super(v);

        tvName = (TextView) v.findViewById(R.id.lblName);
        tvResult = (TextView) v.findViewById(R.id.lblResult);
        lblDate = (TextView) v.findViewById(R.id.lblDate);
        lblSubjectName = (TextView) v.findViewById(R.id.lblSubjectName);
        imgThumb = (ImageView) v.findViewById(R.id.imgThumb);
        mProgressDialog = new ProgressDialog(v.getContext(), R.style.AppTheme_Dark_Dialog);
        prefManager = new PrefManager(v.getContext());

    }
}
