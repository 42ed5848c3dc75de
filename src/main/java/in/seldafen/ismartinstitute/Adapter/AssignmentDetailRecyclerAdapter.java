/*
 * Displays assignment details in a RecyclerView. Each row has a date, a subject, a title, a
 * description, a second date value, a label taken from the column field, and a drawable. Subject,
 * title and description are rendered from HTML. filterList is what the rows show. filter rebuilds
 * it from listItems on a background thread, keeping entries whose subject contains the query
 * regardless of case, and then installs it through the Activity's runOnUiThread. The Context must
 * therefore be an Activity, and the listener is shared with every view holder.
 */
package in.seldafen.ismartinstitute.Adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import in.seldafen.ismartinstitute.BAL.AssignmentDetailBAL;
import in.seldafen.ismartinstitute.CustomViewHolder.AssignmentDetailCustomViewHolder;
import in.seldafen.ismartinstitute.R;
import in.seldafen.ismartinstitute.Utility.RecyclerViewClickListener;

import java.util.ArrayList;
import java.util.List;

public class AssignmentDetailRecyclerAdapter extends RecyclerView.Adapter<AssignmentDetailCustomViewHolder> {
    /**
     * The full assignment list, always the starting point for filtering.
     */
    private List<AssignmentDetailBAL> listItems;
    private Context mContext;
    private RecyclerViewClickListener mListener;
    /**
     * The subset being displayed. Its size is the item count and its indices are the bound
     * positions.
     */
    private List<AssignmentDetailBAL> filterList;

    public AssignmentDetailRecyclerAdapter(Context mContext, List<AssignmentDetailBAL> listItems, RecyclerViewClickListener mListener) {
        this.listItems = listItems;
        this.mContext = mContext;
        this.mListener = mListener;
        this.filterList = new ArrayList();
        this.filterList.addAll(this.listItems);
    }

    public AssignmentDetailCustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AssignmentDetailCustomViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.assignment_detail_row_item, null), this.mListener);
    }

    public void onBindViewHolder(AssignmentDetailCustomViewHolder holder, int position) {
        AssignmentDetailBAL assignment = (AssignmentDetailBAL) this.filterList.get(position);
        holder.tvDate.setText(assignment.date);
        // Subject, title and description go through Html.fromHtml, while the two dates and the
        // column label are set as plain text.
        holder.tvSubject.setText(Html.fromHtml(assignment.subject));
        holder.tvTitle.setText(Html.fromHtml(assignment.title));
        holder.tvDesc.setText(Html.fromHtml(assignment.desc));
        holder.tvSdate.setText(assignment.sdate);
        // The label view shows whatever text the item's column field holds, set unchanged.
        holder.lblColumnn.setText(assignment.column);
        holder.imgThumb.setBackgroundResource(assignment.logo);
    }

    public int getItemCount() {
        return this.filterList != null ? this.filterList.size() : 0;
    }

    public void filter(final String text) {
        new Thread(new Runnable() {
            public void run() {
                final List<AssignmentDetailBAL> list = new ArrayList();
                // No query means every assignment is shown. Matching uses the raw subject string,
                // so any HTML tags in it take part in the search even though they are not
                // displayed.
                if (TextUtils.isEmpty(text)) {
                    list.addAll(AssignmentDetailRecyclerAdapter.this.listItems);
                } else {
                    for (AssignmentDetailBAL bal : AssignmentDetailRecyclerAdapter.this.listItems) {
                        if (bal.subject.toLowerCase().contains(text.toLowerCase())) {
                            list.add(bal);
                        }
                    }
                }
                ((Activity) AssignmentDetailRecyclerAdapter.this.mContext).runOnUiThread(new Runnable() {
                    public void run() {
                        AssignmentDetailRecyclerAdapter.this.filterList = list;
                        AssignmentDetailRecyclerAdapter.this.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }
}
