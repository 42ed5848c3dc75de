/*
 * Caches the date, title, description and thumbnail views of a row that shows one full
 * announcement, and forwards row taps.
 */
package in.seldafen.ismartinstitute.CustomViewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import in.seldafen.ismartinstitute.R;
import in.seldafen.ismartinstitute.Utility.RecyclerViewClickListener;

/**
 * Row showing one whole announcement; a tap is passed to the listener only when one is given.
 */
public class AnnouncementDetailCustomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
{
    public TextView tvDate,tvTitle,tvDesc;
    public ImageView imgThumb;

    private RecyclerViewClickListener mListener;

    public AnnouncementDetailCustomViewHolder(View v, RecyclerViewClickListener listener)
    {
        super(v);
        mListener = listener;
        // The click handler is set even when listener is null; onClick then ignores the tap.
        v.setOnClickListener(this);

        tvDate = (TextView)v.findViewById(R.id.lblDate);
        tvTitle = (TextView)v.findViewById(R.id.lblTitle);
        tvDesc = (TextView)v.findViewById(R.id.lblDesc);
        imgThumb = (ImageView) v.findViewById(R.id.imgThumb);
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            // The position can be RecyclerView.NO_POSITION (-1) during layout changes, so the
            // listener should check it before indexing.
            mListener.onClick(v, getAdapterPosition());
        }
    }
}
