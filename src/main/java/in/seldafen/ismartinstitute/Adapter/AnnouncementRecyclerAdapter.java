/*
 * Fills a RecyclerView with announcement rows showing a date, a title, a description parsed from
 * HTML and a drawable resource. The adapter keeps two lists: listItems is everything it was given,
 * and filterList is what is displayed. filter narrows the list by matching the date text
 * case-insensitively. The matching runs on a new thread, and the result is installed through the
 * Activity's runOnUiThread, so the supplied Context has to be an Activity. Row clicks go through
 * mListener, which each view holder receives.
 */
package in.seldafen.ismartinstitute.Adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import in.seldafen.ismartinstitute.BAL.AnnouncementBAL;
import in.seldafen.ismartinstitute.CustomViewHolder.AnnouncementCustomViewHolder;
import in.seldafen.ismartinstitute.R;
import in.seldafen.ismartinstitute.Utility.RecyclerViewClickListener;

import java.util.ArrayList;
import java.util.List;

public class AnnouncementRecyclerAdapter extends RecyclerView.Adapter<AnnouncementCustomViewHolder> {
    /**
     * The original items. Every filter pass scans this list, never the current filterList.
     */
    private List<AnnouncementBAL> listItems;
    private Context mContext;
    private RecyclerViewClickListener mListener;
    /**
     * The visible rows, indexed by RecyclerView positions. filter replaces this reference rather
     * than editing the list in place.
     */
    private List<AnnouncementBAL> filterList;

    public AnnouncementRecyclerAdapter(Context mContext, List<AnnouncementBAL> listItems, RecyclerViewClickListener mListener) {
        this.listItems = listItems;
        this.mContext = mContext;
        this.mListener = mListener;
        this.filterList = new ArrayList();
        this.filterList.addAll(this.listItems);
    }

    public AnnouncementCustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The listener is handed to every view holder so that taps on a row can reach the caller.
        return new AnnouncementCustomViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.announcement_row_item, null), this.mListener);
    }

    public void onBindViewHolder(AnnouncementCustomViewHolder holder, int position) {
        AnnouncementBAL assignment = (AnnouncementBAL) this.filterList.get(position);
        holder.tvDate.setText(assignment.date);
        holder.tvTitle.setText(assignment.title);
        // The description is treated as HTML, so tags in it become formatting instead of literal
        // text.
        holder.tvDesc.setText(Html.fromHtml(assignment.desc));
        holder.imgThumb.setBackgroundResource(assignment.logo);
    }

    public int getItemCount() {
        return this.filterList != null ? this.filterList.size() : 0;
    }

    public void filter(final String text) {
        new Thread(new Runnable() {
            public void run() {
                final List<AnnouncementBAL> list = new ArrayList();
                // An empty or null query gives back every announcement. Otherwise the match is a
                // lowercased "contains" on the date field only, not on the title or description.
                if (TextUtils.isEmpty(text)) {
                    list.addAll(AnnouncementRecyclerAdapter.this.listItems);
                } else {
                    for (AnnouncementBAL bal : AnnouncementRecyclerAdapter.this.listItems) {
                        if (bal.date.toLowerCase().contains(text.toLowerCase())) {
                            list.add(bal);
                        }
                    }
                }
                ((Activity) AnnouncementRecyclerAdapter.this.mContext).runOnUiThread(new Runnable() {
                    public void run() {
                        AnnouncementRecyclerAdapter.this.filterList = list;
                        AnnouncementRecyclerAdapter.this.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }
}
