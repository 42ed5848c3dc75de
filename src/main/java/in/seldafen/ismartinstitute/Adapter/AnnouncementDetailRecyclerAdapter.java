/*
 * Shows announcement details in a RecyclerView with a date, a title, an HTML-rendered description
 * and a drawable for each row. The click listener given to the constructor is passed to each view
 * holder it creates. filterList is the displayed subset of listItems. filter computes a new subset
 * on a worker thread by case-insensitive substring search on the date text, then posts it to the
 * Activity's UI thread and refreshes the rows. The Context must be an Activity for that post to
 * work.
 */
package in.seldafen.ismartinstitute.Adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import in.seldafen.ismartinstitute.BAL.AnnouncementDetailBAL;
import in.seldafen.ismartinstitute.CustomViewHolder.AnnouncementDetailCustomViewHolder;
import in.seldafen.ismartinstitute.R;
import in.seldafen.ismartinstitute.Utility.RecyclerViewClickListener;

import java.util.ArrayList;
import java.util.List;

public class AnnouncementDetailRecyclerAdapter extends RecyclerView.Adapter<AnnouncementDetailCustomViewHolder> {
    /**
     * The complete list that every filter pass starts from, so filtering with one query never
     * loses entries for later queries.
     */
    private List<AnnouncementDetailBAL> listItems;
    private Context mContext;
    private RecyclerViewClickListener mListener;
    /**
     * The list that is bound and counted. It starts as a copy of listItems and is replaced whole
     * by filter.
     */
    private List<AnnouncementDetailBAL> filterList;

    public AnnouncementDetailRecyclerAdapter(Context mContext, List<AnnouncementDetailBAL> listItems, RecyclerViewClickListener mListener) {
        this.listItems = listItems;
        this.mContext = mContext;
        this.mListener = mListener;
        this.filterList = new ArrayList();
        this.filterList.addAll(this.listItems);
    }

    public AnnouncementDetailCustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each holder receives the same mListener, so row clicks are reported back to the code
        // that built this adapter.
        return new AnnouncementDetailCustomViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.announcement_detail_row_item, null), this.mListener);
    }

    public void onBindViewHolder(AnnouncementDetailCustomViewHolder holder, int position) {
        AnnouncementDetailBAL assignment = (AnnouncementDetailBAL) this.filterList.get(position);
        holder.tvDate.setText(assignment.date);
        holder.tvTitle.setText(assignment.title);
        // desc is markup text, and Html.fromHtml turns it into styled text for display.
        holder.tvDesc.setText(Html.fromHtml(assignment.desc));
        holder.imgThumb.setBackgroundResource(assignment.logo);
    }

    public int getItemCount() {
        return this.filterList != null ? this.filterList.size() : 0;
    }

    public void filter(final String text) {
        new Thread(new Runnable() {
            public void run() {
                final List<AnnouncementDetailBAL> list = new ArrayList();
                // With no query, every entry is shown again. With a query, an entry stays when its
                // lowercased date contains the lowercased query; for example, a query of "jan"
                // keeps dates written with "Jan".
                if (TextUtils.isEmpty(text)) {
                    list.addAll(AnnouncementDetailRecyclerAdapter.this.listItems);
                } else {
                    for (AnnouncementDetailBAL bal : AnnouncementDetailRecyclerAdapter.this.listItems) {
                        if (bal.date.toLowerCase().contains(text.toLowerCase())) {
                            list.add(bal);
                        }
                    }
                }
                ((Activity) AnnouncementDetailRecyclerAdapter.this.mContext).runOnUiThread(new Runnable() {
                    public void run() {
                        AnnouncementDetailRecyclerAdapter.this.filterList = list;
                        AnnouncementDetailRecyclerAdapter.this.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }
}
