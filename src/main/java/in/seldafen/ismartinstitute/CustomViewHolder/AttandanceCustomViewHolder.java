/*
 * Looks up the views of one attendance row once, so the adapter can fill the date, lecture, name
 * and status text and the two images without repeated findViewById calls. No click handling is set
 * up here.
 */
package in.seldafen.ismartinstitute.CustomViewHolder;

import android.app.ProgressDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.seldafen.ismartinstitute.R;
import in.seldafen.ismartinstitute.Utility.PrefManager;

public class AttandanceCustomViewHolder extends RecyclerView.ViewHolder {

    public TextView tvstatus;
    public LinearLayout llAttendance;
    public ImageView imgThumb, imgAttendace;
    ProgressDialog mProgressDialog;
    PrefManager prefManager;
    public ImageView imageView;
    public TextView tvdate;
    public TextView tvlecture;
    public TextView tvname;

    public AttandanceCustomViewHolder(View v) {
        super(v);
        this.tvdate = (TextView) v.findViewById(R.id.lblDate);
        this.tvstatus = (TextView) v.findViewById(R.id.lblStatus);
        this.tvlecture = (TextView) v.findViewById(R.id.lblLecture);
        this.tvname = (TextView) v.findViewById(R.id.lblName);
        imgThumb = (ImageView) v.findViewById(R.id.imgThumb);
        imgAttendace = (ImageView) v.findViewById(R.id.imgAttendace);
        llAttendance = (LinearLayout) v.findViewById(R.id.llAttendance);
        // Each holder creates its own dialog and PrefManager, so every inflated row builds
        // separate instances from the row's context.
        mProgressDialog = new ProgressDialog(v.getContext(), R.style.AppTheme_Dark_Dialog);
        prefManager = new PrefManager(v.getContext());

    }
}
