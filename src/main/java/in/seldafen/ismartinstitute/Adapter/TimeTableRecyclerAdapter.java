/*
 * Shows timetable lectures as rows and narrows them by subject name. listItems holds the full set
 * and filterList the shown rows; binding reads only filterList. filter builds a new list on a
 * background thread, then assigns it and calls notifyDataSetChanged on the UI thread of the
 * Activity passed as context.
 */
package in.seldafen.ismartinstitute.Adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import in.seldafen.ismartinstitute.BAL.TimeTableBAL;
import in.seldafen.ismartinstitute.CustomViewHolder.TimeTableCustomViewHolder;
import in.seldafen.ismartinstitute.R;

import java.util.ArrayList;
import java.util.List;

public class TimeTableRecyclerAdapter extends RecyclerView.Adapter<TimeTableCustomViewHolder> {
    private List<TimeTableBAL> listItems;
    private Context mContext;
    private List<TimeTableBAL> filterList;

    /**
     * An Activity context is required by filter's cast, and listItems must be non-null because it
     * is copied here.
     */
    public TimeTableRecyclerAdapter(Context mContext, List<TimeTableBAL> listItems) {
        this.listItems = listItems;
        this.mContext = mContext;
        this.filterList = new ArrayList();
        // Every lecture is shown until filter is first called.
        this.filterList.addAll(this.listItems);
    }

    public TimeTableCustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TimeTableCustomViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.timetable_row_item, null));
    }

    public void onBindViewHolder(TimeTableCustomViewHolder holder, int position) {
        TimeTableBAL lecture = (TimeTableBAL) this.filterList.get(position);
        holder.tvName.setText(lecture.name);
        holder.tvSubjectName.setText(lecture.subjectname);
        holder.tvTime.setText(lecture.time);
        // logo is a drawable resource id, set as the thumbnail's background.
        holder.imgThumb.setBackgroundResource(lecture.logo);
    }

    public int getItemCount() {
        return this.filterList != null ? this.filterList.size() : 0;
    }

    public void filter(final String text) {
        new Thread(new Runnable() {
            public void run() {
                final List<TimeTableBAL> list = new ArrayList();
                // An empty or null query restores the full timetable.
                if (TextUtils.isEmpty(text)) {
                    list.addAll(TimeTableRecyclerAdapter.this.listItems);
                } else {
                    for (TimeTableBAL bal : TimeTableRecyclerAdapter.this.listItems) {
                        // The match uses subjectname, not name: "phy" keeps a lecture whose
                        // subject is "Physics".
                        if (bal.subjectname.toLowerCase().contains(text.toLowerCase())) {
                            list.add(bal);
                        }
                    }
                }
                ((Activity) TimeTableRecyclerAdapter.this.mContext).runOnUiThread(new Runnable() {
                    public void run() {
                        // Swapping in a whole new list on the UI thread, then notifying, rebinds
                        // every row from the filtered set.
                        TimeTableRecyclerAdapter.this.filterList = list;
                        TimeTableRecyclerAdapter.this.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }
}
