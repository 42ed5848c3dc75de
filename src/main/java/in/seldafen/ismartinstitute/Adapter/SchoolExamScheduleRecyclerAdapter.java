/*
 * Turns a list of SchoolExamScheduleBAL items into schoolexamschedule_row_item rows, one per item
 * in list order, filling id, exam name and marks. The click listener given to the constructor is
 * handed to each holder on creation; the adapter does not call it directly.
 */
package in.seldafen.ismartinstitute.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import in.seldafen.ismartinstitute.BAL.SchoolExamScheduleBAL;
import in.seldafen.ismartinstitute.CustomViewHolder.SchoolExamScheduleCustomViewHolder;
import in.seldafen.ismartinstitute.R;
import in.seldafen.ismartinstitute.Utility.RecyclerViewClickListener;

import java.util.List;

public class SchoolExamScheduleRecyclerAdapter extends RecyclerView.Adapter<SchoolExamScheduleCustomViewHolder> {
    private List<SchoolExamScheduleBAL> listItems;
    private Context mContext;
    private RecyclerViewClickListener mListener;

    /**
     * The list is stored by reference; the caller must notify the adapter after changing it so
     * that the counts and positions stay in step.
     */
    public SchoolExamScheduleRecyclerAdapter(Context mContext, List<SchoolExamScheduleBAL> listItems, RecyclerViewClickListener mListener) {
        this.listItems = listItems;
        this.mContext = mContext;
        this.mListener = mListener;
    }

    public SchoolExamScheduleCustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SchoolExamScheduleCustomViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.schoolexamschedule_row_item, null), this.mListener);
    }

    public void onBindViewHolder(SchoolExamScheduleCustomViewHolder holder, int position) {
        // position comes straight from RecyclerView and indexes listItems with no bounds check.
        SchoolExamScheduleBAL exam = (SchoolExamScheduleBAL) this.listItems.get(position);
        holder.tvID.setText(exam.id);
        holder.tvExamName.setText(exam.examname);
        holder.tvMarks.setText(exam.marks);
    }

    public int getItemCount() {
        // Null list means no rows.
        return this.listItems != null ? this.listItems.size() : 0;
    }
}
