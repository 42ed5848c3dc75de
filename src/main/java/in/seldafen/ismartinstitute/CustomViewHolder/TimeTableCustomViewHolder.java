/*
 * Holds the name, subject name and time labels and the thumbnail image of one row, looked up by id
 * once when the holder is made so an adapter can fill a recycled row without searching its views
 * again.
 */
package in.seldafen.ismartinstitute.CustomViewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import in.seldafen.ismartinstitute.R;

public class TimeTableCustomViewHolder extends RecyclerView.ViewHolder {

    public TextView tvName, tvSubjectName, tvTime;
    public ImageView imgThumb;

    public TimeTableCustomViewHolder(View v) {
        super(v);
        tvName = (TextView) v.findViewById(R.id.lblName);
        tvSubjectName = (TextView) v.findViewById(R.id.lblSubjectName);
        tvTime = (TextView) v.findViewById(R.id.lblTime);
        imgThumb = (ImageView) v.findViewById(R.id.imgThumb);
    }
}
