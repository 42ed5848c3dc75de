/*
 * Turns a list of ExamDetailBAL items into RecyclerView rows inflated from examdetail_row_item,
 * one row per item in list order, writing each item's date, subject and portion into the holder's
 * three text views. The click listener passed to the constructor is handed to every holder as it
 * is created; this adapter never calls the listener itself.
 */
package in.seldafen.ismartinstitute.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import in.seldafen.ismartinstitute.BAL.ExamDetailBAL;
import in.seldafen.ismartinstitute.CustomViewHolder.ExamDetailCustomViewHolder;
import in.seldafen.ismartinstitute.R;
import in.seldafen.ismartinstitute.Utility.RecyclerViewClickListener;

import java.util.List;

public class ExamDetailRecyclerAdapter extends RecyclerView.Adapter<ExamDetailCustomViewHolder> {
    private List<ExamDetailBAL> listItems;
    private Context mContext;
    private RecyclerViewClickListener mListener;

    /**
     * The list is kept by reference, not copied, so changes the caller makes to it appear only
     * after the caller notifies the adapter.
     */
    public ExamDetailRecyclerAdapter(Context mContext, List<ExamDetailBAL> listItems, RecyclerViewClickListener mListener) {
        this.listItems = listItems;
        this.mContext = mContext;
        this.mListener = mListener;
    }

    public ExamDetailCustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ExamDetailCustomViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.examdetail_row_item, null), this.mListener);
    }

    public void onBindViewHolder(ExamDetailCustomViewHolder holder, int position) {
        ExamDetailBAL detail = (ExamDetailBAL) this.listItems.get(position);
        holder.tvDate.setText(detail.date);
        holder.tvSubject.setText(detail.subject);
        holder.tvPortion.setText(detail.portion);
    }

    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of throwing.
        return this.listItems != null ? this.listItems.size() : 0;
    }
}
