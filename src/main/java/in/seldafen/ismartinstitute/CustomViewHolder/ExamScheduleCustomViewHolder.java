/*
 * Caches the four text views of one exam schedule row for the adapter to fill. The row takes no
 * clicks because no listener is attached.
 */
package in.seldafen.ismartinstitute.CustomViewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import in.seldafen.ismartinstitute.R;

public class ExamScheduleCustomViewHolder extends RecyclerView.ViewHolder
{
    public TextView tvExamName,tvExamDate,tvExamMark,tvSubjectName;

    public ExamScheduleCustomViewHolder(View v)
    {
        super(v);

        tvExamName = (TextView)v.findViewById(R.id.tvExamName);
        tvExamDate = (TextView)v.findViewById(R.id.tvExamDate);
        tvExamMark = (TextView)v.findViewById(R.id.tvExamMark);
        tvSubjectName = (TextView)v.findViewById(R.id.tvSubjectName);
    }
}
