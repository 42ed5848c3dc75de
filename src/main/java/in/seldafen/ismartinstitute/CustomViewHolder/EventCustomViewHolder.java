/*
 * Caches the views of one event row: text views for each event field, plus two image views, image
 * and imgThumb. Each lookup runs once per holder, so binding only sets values. The holder takes no
 * click listener.
 */
package in.seldafen.ismartinstitute.CustomViewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import in.seldafen.ismartinstitute.R;

public class EventCustomViewHolder extends RecyclerView.ViewHolder
{
    public TextView tveID,tveSchoolID,tveAYID,tveDivisionID,tveTitle,tveDescription,tveDate,tveTime,
            tveCategoryID,tveIsVisible,tveLastModifiedBy,tveLastModifiedOn;
    public ImageView image;
    public ImageView imgThumb;

    public EventCustomViewHolder(View v)
    {
        super(v);

        tveID = (TextView)v.findViewById(R.id.tveID);
        tveSchoolID = (TextView)v.findViewById(R.id.tveSchoolID);
        tveAYID = (TextView)v.findViewById(R.id.tveAYID);
        tveDivisionID = (TextView)v.findViewById(R.id.tveDivisionID);
        tveTitle = (TextView)v.findViewById(R.id.tveTitle);
        tveDescription = (TextView)v.findViewById(R.id.tveDescription);
        tveDate = (TextView)v.findViewById(R.id.tveDate);
        tveTime = (TextView)v.findViewById(R.id.tveTime);
        tveCategoryID = (TextView)v.findViewById(R.id.tveCategoryID);
        // image and imgThumb are separate views found by different ids.
        image = (ImageView)v.findViewById(R.id.image);
        tveIsVisible = (TextView)v.findViewById(R.id.tveIsVisible);
        tveLastModifiedBy = (TextView)v.findViewById(R.id.tveLastModifiedBy);
        // findViewById returns null when the id is not present in the inflated row.
        tveLastModifiedOn = (TextView)v.findViewById(R.id.tveLastModifiedOn);
        imgThumb = (ImageView) v.findViewById(R.id.imgThumb);
    }
}
