/*
 * Keeps the date, subject and portion views of one exam detail row. Taps on the row go to the
 * supplied listener with the adapter position.
 */
package in.seldafen.ismartinstitute.CustomViewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import in.seldafen.ismartinstitute.R;
import in.seldafen.ismartinstitute.Utility.RecyclerViewClickListener;

public class ExamDetailCustomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
{
    public TextView tvDate,tvSubject,tvPortion;
    private RecyclerViewClickListener mListener;

    public ExamDetailCustomViewHolder(View v, RecyclerViewClickListener listener)
    {
        super(v);
        mListener = listener;
        v.setOnClickListener(this);

        tvDate = (TextView)v.findViewById(R.id.tvDate);
        tvSubject = (TextView)v.findViewById(R.id.tvSubject);
        tvPortion = (TextView)v.findViewById(R.id.tvPortion);
    }

    @Override
    public void onClick(View v) {
        // The position can be -1 if the row was removed but not yet laid out again.
        mListener.onClick(v, getAdapterPosition());
    }
}
