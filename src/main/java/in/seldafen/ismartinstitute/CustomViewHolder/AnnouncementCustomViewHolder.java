/*
 * Caches the date, title, description and thumbnail views of one announcement row so that binding
 * does not search the layout again.
 */
package in.seldafen.ismartinstitute.CustomViewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import in.seldafen.ismartinstitute.R;
import in.seldafen.ismartinstitute.Utility.RecyclerViewClickListener;

/**
 * Row for one announcement; a tap on the whole row is passed to the listener with the row position.
 */
public class AnnouncementCustomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
{
    public TextView tvDate,tvTitle,tvDesc;
    public ImageView imgThumb;

    private RecyclerViewClickListener mListener;

    public AnnouncementCustomViewHolder(View v, RecyclerViewClickListener listener)
    {
        super(v);
        // The listener is called without a null check, so a non-null listener must be passed in.
        mListener = listener;
        v.setOnClickListener(this);

        tvDate = (TextView)v.findViewById(R.id.lblDate);
        tvTitle = (TextView)v.findViewById(R.id.lblTitle);
        tvDesc = (TextView)v.findViewById(R.id.lblDesc);
        imgThumb = (ImageView) v.findViewById(R.id.imgThumb);
    }

    @Override
    public void onClick(View v) {
        // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the item is being removed
        // or rebound, so the listener must check it before using it as an index.
        mListener.onClick(v, getAdapterPosition());
    }
}
