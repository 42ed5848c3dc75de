/*
 * Lists events in a RecyclerView and filters them by title. The adapter holds the full list and a
 * filtered copy, and binding and counting read only the copy. filter computes matches on a
 * background thread and swaps them in on the UI thread with notifyDataSetChanged. Each row shows
 * the event's fields as text and sets its image and thumbnail from drawable resource IDs held in
 * the EventBAL.
 */
package in.seldafen.ismartinstitute.Adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import in.seldafen.ismartinstitute.BAL.EventBAL;
import in.seldafen.ismartinstitute.CustomViewHolder.EventCustomViewHolder;
import in.seldafen.ismartinstitute.R;
import in.seldafen.ismartinstitute.Utility.RecyclerViewClickListener;

import java.util.ArrayList;
import java.util.List;

public class EventRecyclerAdapter extends RecyclerView.Adapter<EventCustomViewHolder> {

    private List<EventBAL> listItems;
    private List<EventBAL> filterList;
    private Context mContext;
    private RecyclerViewClickListener mListener;

    /**
     * The constructor takes no click listener, so holders are created without one.
     */
    public EventRecyclerAdapter(Context context, List<EventBAL> listItems) {
        this.listItems = listItems;
        this.mContext = context;
        this.filterList = new ArrayList<>();
        // filterList starts as a separate copy of the full list, so the first display shows every
        // event.
        this.filterList.addAll(listItems);
    }

    @Override
    public EventCustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.event_row_item, null);
        EventCustomViewHolder viewHolder = new EventCustomViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(EventCustomViewHolder customViewHolder, int i) {
        // Positions index into the filtered list, not the full one.
        EventBAL listItem = filterList.get(i);

        customViewHolder.tveID.setText(listItem.id);
        customViewHolder.tveSchoolID.setText(listItem.schoolid);
        customViewHolder.tveAYID.setText(listItem.ayid);
        customViewHolder.tveDivisionID.setText(listItem.divisionid);
        customViewHolder.tveTitle.setText(listItem.title);
        customViewHolder.tveDescription.setText(listItem.description);
        customViewHolder.tveDate.setText(listItem.date);
        customViewHolder.tveTime.setText(listItem.time);
        customViewHolder.tveCategoryID.setText(listItem.categoryid);
        // image and logo are drawable resource IDs, not addresses, so binding does no network
        // loading.
        customViewHolder.image.setImageResource(listItem.image);
        customViewHolder.tveIsVisible.setText(listItem.isvisible);
        customViewHolder.tveLastModifiedBy.setText(listItem.lastmodifiedby);
        customViewHolder.tveLastModifiedOn.setText(listItem.lastmodifiedon);

        customViewHolder.imgThumb.setBackgroundResource(listItem.logo);//adding thumb image.
    }

    @Override
    public int getItemCount() {
        // Reports zero rows when filterList is null.
        return (null != filterList ? filterList.size() : 0);
    }

    public void filter(final String text) {
        // Matching runs on a new thread for each call; overlapping calls leave whichever result is
        // posted last.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                final List<EventBAL> list = new ArrayList<>();
                // Null or empty text brings back the full list.
                if (TextUtils.isEmpty(text)) {
                    list.addAll(listItems);

                } else {
                    for (EventBAL eo : listItems) {
                        // The title match ignores case and accepts any substring, so "fair"
                        // matches "Science Fair".
                        if (eo.title.toLowerCase().contains(text.toLowerCase())) {
                            list.add(eo);
                        }
                    }
                }
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        filterList = list;
                        notifyDataSetChanged();
                    }
                });
            }
        });
        thread.start();
    }
}
