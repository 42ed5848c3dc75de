/*
 * Shows fee payments as rows and narrows them by payer name. listItems holds the full set and
 * filterList the rows on screen; binding and counting read only filterList. filter builds the
 * narrowed list on a worker thread and assigns it on the UI thread, where RecyclerView reads it.
 */
package in.seldafen.ismartinstitute.Adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import in.seldafen.ismartinstitute.BAL.FeesBAL;
import in.seldafen.ismartinstitute.CustomViewHolder.FeesCustomViewHolder;
import in.seldafen.ismartinstitute.R;

import java.util.ArrayList;
import java.util.List;

public class FeesRecyclerAdapter extends RecyclerView.Adapter<FeesCustomViewHolder> {
    private List<FeesBAL> listItems;
    private Context mContext;
    private List<FeesBAL> filterList;

    /**
     * mContext must be an Activity, because filter casts it to post its result to the UI thread;
     * listItems must be non-null, because its items are copied here.
     */
    public FeesRecyclerAdapter(Context mContext, List<FeesBAL> listItems) {
        this.listItems = listItems;
        this.mContext = mContext;
        // Starting from a copy makes every payment visible until the first filter call; items
        // added to listItems later show only after the next filter.
        this.filterList = new ArrayList();
        this.filterList.addAll(this.listItems);
    }

    public FeesCustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FeesCustomViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fees_row_item, null));
    }

    public void onBindViewHolder(FeesCustomViewHolder holder, int position) {
        FeesBAL fees = (FeesBAL) this.filterList.get(position);
        holder.tvPaymentNo.setText(fees.paymentno);
        holder.tvPaidDate.setText(fees.paiddate);
        holder.tvPaidAmount.setText(fees.paidamount);
        holder.tvName.setText(fees.name);
        holder.imgThumb.setBackgroundResource(fees.logo);
    }

    public int getItemCount() {
        return this.filterList != null ? this.filterList.size() : 0;
    }

    public void filter(final String text) {
        new Thread(new Runnable() {
            public void run() {
                final List<FeesBAL> list = new ArrayList();
                // TextUtils.isEmpty is true for both null and "", so either one restores the full
                // list.
                if (TextUtils.isEmpty(text)) {
                    list.addAll(FeesRecyclerAdapter.this.listItems);
                } else {
                    for (FeesBAL bal : FeesRecyclerAdapter.this.listItems) {
                        // Matching ignores case and looks for a substring: text "TUI" keeps a
                        // payment named "Tuition fee".
                        if (bal.name.toLowerCase().contains(text.toLowerCase())) {
                            list.add(bal);
                        }
                    }
                }
                ((Activity) FeesRecyclerAdapter.this.mContext).runOnUiThread(new Runnable() {
                    public void run() {
                        // filterList is replaced with a new list instead of being edited, so the
                        // worker thread never touches the list being shown; notifyDataSetChanged
                        // then rebinds every row.
                        FeesRecyclerAdapter.this.filterList = list;
                        FeesRecyclerAdapter.this.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }
}
