/*
 * Turns a list of ExamScheduleBAL items into examschedule_row_item rows, one per item in list
 * order, writing date, name, marks and subject name into the holder's text views. Holders are
 * built without a listener, so these rows take no clicks from the adapter.
 */
package in.seldafen.ismartinstitute.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import in.seldafen.ismartinstitute.BAL.ExamScheduleBAL;
import in.seldafen.ismartinstitute.CustomViewHolder.ExamScheduleCustomViewHolder;
import in.seldafen.ismartinstitute.R;

import java.util.List;

public class ExamScheduleRecyclerAdapter extends RecyclerView.Adapter<ExamScheduleCustomViewHolder> {
    private List<ExamScheduleBAL> listItems;
    private Context mContext;

    public ExamScheduleRecyclerAdapter(Context mContext, List<ExamScheduleBAL> listItems) {
        this.listItems = listItems;
        this.mContext = mContext;
    }

    public ExamScheduleCustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ExamScheduleCustomViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.examschedule_row_item, null));
    }

    public void onBindViewHolder(ExamScheduleCustomViewHolder holder, int position) {
        // position indexes listItems directly, so the list must not change size without notifying
        // the adapter, or this get can go out of range.
        ExamScheduleBAL exam = (ExamScheduleBAL) this.listItems.get(position);
        holder.tvExamDate.setText(exam.date);
        holder.tvExamName.setText(exam.name);
        holder.tvExamMark.setText(exam.marks);
        holder.tvSubjectName.setText(exam.subjectname);
    }

    public int getItemCount() {
        // A null list gives zero rows rather than an exception.
        return this.listItems != null ? this.listItems.size() : 0;
    }
}
