/*
 * Holds the id, exam name and marks views of one school exam row. A tap on the row calls the
 * listener with the row's adapter position, so the listener can find the chosen entry.
 */
package in.seldafen.ismartinstitute.CustomViewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import in.seldafen.ismartinstitute.R;
import in.seldafen.ismartinstitute.Utility.RecyclerViewClickListener;

public class SchoolExamScheduleCustomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
{
    public TextView tvID,tvExamName,tvMarks;
    private RecyclerViewClickListener mListener;

    public SchoolExamScheduleCustomViewHolder(View v, RecyclerViewClickListener listener)
    {
        super(v);
        mListener = listener;
        v.setOnClickListener(this);

        tvID = (TextView)v.findViewById(R.id.tvID);
        tvExamName = (TextView)v.findViewById(R.id.tvExamName);
        tvMarks = (TextView)v.findViewById(R.id.tvMarks);
    }

    @Override
    public void onClick(View v) {
        // The position is read from getAdapterPosition at tap time, so it stays correct after
        // items above this row are inserted or removed.
        mListener.onClick(v, getAdapterPosition());
    }
}
