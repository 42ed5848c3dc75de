/*
 * Holds the views for one child card: text views matching the fields of a child record, a student
 * image and a thumbnail. A tap anywhere on the card is passed to the adapter's listener with the
 * row's adapter position, which the listener can use to pick the matching child. The progress bar
 * starts hidden.
 */
package in.seldafen.ismartinstitute.CustomViewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import in.seldafen.ismartinstitute.R;
import in.seldafen.ismartinstitute.Utility.RecyclerViewClickListener;

public class ChildCustomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
{
    public TextView tvchildid,tvchildname,tvschoolname,tvschoolmobile,tvschoolid,tvayid,tvboardid,
            tvstandardid,lblDivisionID,lblDOB,lblStandardName,lblAddress,lblMobileNum;
    public ImageView imgThumb,imgStudentImage;
    public ImageView imageView;
    ProgressBar progressBar;

    private RecyclerViewClickListener mListener;

    public ChildCustomViewHolder(View v, RecyclerViewClickListener listener)
    {
        super(v);
        mListener = listener;
        // The click is registered on the root view, so tapping any area of the card that has no
        // click handler of its own triggers onClick.
        v.setOnClickListener(this);

        tvchildid = (TextView)v.findViewById(R.id.lblChildID);
        tvchildname = (TextView)v.findViewById(R.id.lblChildName);
        tvschoolname = (TextView)v.findViewById(R.id.lblSchoolName);
        tvschoolmobile = (TextView)v.findViewById(R.id.lblSchoolMobile);
        tvschoolid = (TextView)v.findViewById(R.id.lblSchoolID);
        tvayid = (TextView)v.findViewById(R.id.lblAyID);
        tvboardid = (TextView)v.findViewById(R.id.lblBoard);
        tvstandardid = (TextView)v.findViewById(R.id.lblStandard);
        lblDivisionID = (TextView)v.findViewById(R.id.lblDivisionID);
        imgStudentImage = (ImageView)v.findViewById(R.id.imgStudentImage);
        lblDOB = (TextView)v.findViewById(R.id.lblDOB);
        lblStandardName = (TextView)v.findViewById(R.id.lblStandardName);
        lblAddress = (TextView)v.findViewById(R.id.lblAddress);
        lblMobileNum = (TextView)v.findViewById(R.id.lblMobileNum);
        imgThumb = (ImageView) v.findViewById(R.id.imgThumb);

        progressBar = (ProgressBar)v.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // mListener is not null-checked. The adapter must supply a listener, or a tap throws
        // NullPointerException.
        mListener.onClick(v, getAdapterPosition());
    }
}
