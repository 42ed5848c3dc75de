/*
 * Lists attendance records in a RecyclerView. Each row has a date, a status, a lecture, a name, a
 * thumbnail drawable, and a present or absent icon chosen from the status. listItems holds every
 * record and filterList holds the ones shown. filter searches the date text case-insensitively on
 * a background thread and then applies the result and refreshes on the UI thread through the
 * Activity that was passed in as the Context.
 */
package in.seldafen.ismartinstitute.Adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import in.seldafen.ismartinstitute.BAL.AttandanceBAL;
import in.seldafen.ismartinstitute.CustomViewHolder.AttandanceCustomViewHolder;
import in.seldafen.ismartinstitute.R;
import in.seldafen.ismartinstitute.Utility.RecyclerViewClickListener;

import java.util.ArrayList;
import java.util.List;

public class AttandanceRecyclerAdapter extends RecyclerView.Adapter<AttandanceCustomViewHolder> {
    private RecyclerViewClickListener mListener;
    /**
     * All records as given. filter reads from here each time, so a broader query can bring back
     * rows that a narrower one hid.
     */
    private List<AttandanceBAL> listItems;
    private Context mContext;
    /**
     * The records currently shown. getItemCount returns 0 if this list is null.
     */
    private List<AttandanceBAL> filterList;

    public AttandanceRecyclerAdapter(Context mContext, List<AttandanceBAL> listItems) {
        this.listItems = listItems;
        this.mContext = mContext;
        this.filterList = new ArrayList();
        this.filterList.addAll(this.listItems);
    }

    public AttandanceCustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AttandanceCustomViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.attandance_row_item, null));
    }

    public void onBindViewHolder(AttandanceCustomViewHolder holder, int position) {
        AttandanceBAL assignment = (AttandanceBAL) this.filterList.get(position);
        holder.tvdate.setText(assignment.date);
        holder.tvstatus.setText(assignment.status);
        holder.tvlecture.setText(assignment.lecture);
        holder.tvname.setText(assignment.name);
        holder.imgThumb.setBackgroundResource(assignment.logo);
        // The icon is chosen from the status text just set on the view. Only text that reads
        // exactly "Present" shows the present drawable; any other status, including an empty one
        // or one with different letter case, shows the absent drawable.
        if (holder.tvstatus.getText().equals("Present")) {
            holder.imgAttendace.setBackgroundResource(R.drawable.present);
        } else {
            holder.imgAttendace.setBackgroundResource(R.drawable.absent);
        }
    }

    public int getItemCount() {
        return this.filterList != null ? this.filterList.size() : 0;
    }

    public void filter(final String text) {
        new Thread(new Runnable() {
            public void run() {
                final List<AttandanceBAL> list = new ArrayList();
                // A null or empty query shows every record. Otherwise a record stays when its
                // lowercased date contains the lowercased query.
                if (TextUtils.isEmpty(text)) {
                    list.addAll(AttandanceRecyclerAdapter.this.listItems);
                } else {
                    for (AttandanceBAL bal : AttandanceRecyclerAdapter.this.listItems) {
                        if (bal.date.toLowerCase().contains(text.toLowerCase())) {
                            list.add(bal);
                        }
                    }
                }
                ((Activity) AttandanceRecyclerAdapter.this.mContext).runOnUiThread(new Runnable() {
                    public void run() {
                        AttandanceRecyclerAdapter.this.filterList = list;
                        AttandanceRecyclerAdapter.this.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }
}
