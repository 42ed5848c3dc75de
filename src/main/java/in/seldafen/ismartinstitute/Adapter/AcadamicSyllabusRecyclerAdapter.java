/*
 * Shows syllabus entries in a RecyclerView, with one row per entry. Each row shows subject, title,
 * file name and a background drawable. The constructor keeps the full list and copies it into
 * filterList, which is the list that is actually displayed. filter rebuilds filterList on a
 * background thread by matching subjects case-insensitively, then swaps it in and refreshes on the
 * UI thread. The Context given to the constructor must be an Activity, because filter casts it to
 * reach runOnUiThread.
 */
package in.seldafen.ismartinstitute.Adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import in.seldafen.ismartinstitute.BAL.AcadumicSyllabusBAL;
import in.seldafen.ismartinstitute.CustomViewHolder.AcadamicSyllabusCustomViewHolder;
import in.seldafen.ismartinstitute.R;
import in.seldafen.ismartinstitute.Utility.RecyclerViewClickListener;

import java.util.ArrayList;
import java.util.List;

public class AcadamicSyllabusRecyclerAdapter extends RecyclerView.Adapter<AcadamicSyllabusCustomViewHolder> {
    /**
     * The full source list. filter always searches this list, so narrowing with one query never
     * hides items from a later, broader query.
     */
    private List<AcadumicSyllabusBAL> listItems;
    private Context mContext;
    private RecyclerViewClickListener mListener;
    /**
     * The rows currently shown. The positions passed to onBindViewHolder and the count from
     * getItemCount both refer to this list.
     */
    private List<AcadumicSyllabusBAL> filterList;

    public AcadamicSyllabusRecyclerAdapter(Context mContext, List<AcadumicSyllabusBAL> listItems) {
        this.listItems = listItems;
        this.mContext = mContext;
        // Holds a separate copy, so the initial display starts with every item and never shares a
        // list object with listItems.
        this.filterList = new ArrayList();
        this.filterList.addAll(this.listItems);
    }

    public AcadamicSyllabusCustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AcadamicSyllabusCustomViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.acadamicsyllabus_row_item, null));
    }

    public void onBindViewHolder(AcadamicSyllabusCustomViewHolder holder, int position) {
        AcadumicSyllabusBAL assignment = (AcadumicSyllabusBAL) this.filterList.get(position);
        holder.tvSubject.setText(assignment.subject);
        holder.tvTitle.setText(assignment.title);
        holder.tvFileName.setText(assignment.filename);
        // logo holds a drawable resource id, not an image address.
        holder.imgThumb.setBackgroundResource(assignment.logo);
    }

    public int getItemCount() {
        return this.filterList != null ? this.filterList.size() : 0;
    }

    public void filter(final String text) {
        new Thread(new Runnable() {
            public void run() {
                final List<AcadumicSyllabusBAL> list = new ArrayList();
                // A null or empty query restores every item. Otherwise both sides are lowercased,
                // so the query "math" keeps a subject such as "Applied Mathematics".
                if (TextUtils.isEmpty(text)) {
                    list.addAll(AcadamicSyllabusRecyclerAdapter.this.listItems);
                } else {
                    for (AcadumicSyllabusBAL bal : AcadamicSyllabusRecyclerAdapter.this.listItems) {
                        if (bal.subject.toLowerCase().contains(text.toLowerCase())) {
                            list.add(bal);
                        }
                    }
                }
                ((Activity) AcadamicSyllabusRecyclerAdapter.this.mContext).runOnUiThread(new Runnable() {
                    public void run() {
                        AcadamicSyllabusRecyclerAdapter.this.filterList = list;
                        AcadamicSyllabusRecyclerAdapter.this.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }
}
