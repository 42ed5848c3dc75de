/*
 * Shows test results as rows and narrows them by name. listItems is the full set; filterList is
 * what RecyclerView binds and counts. filter does the scan on a new thread and hands the result to
 * the UI thread through the Activity held in mContext.
 */
package in.seldafen.ismartinstitute.Adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import in.seldafen.ismartinstitute.BAL.TestResultBAL;
import in.seldafen.ismartinstitute.CustomViewHolder.TestResultCustomViewHolder;
import in.seldafen.ismartinstitute.R;

import java.util.ArrayList;
import java.util.List;

public class TestResultRecyclerAdapter extends RecyclerView.Adapter<TestResultCustomViewHolder> {
    private List<TestResultBAL> listItems;
    private Context mContext;
    private List<TestResultBAL> filterList;

    /**
     * The context must be an Activity, because filter casts it; a null listItems makes the addAll
     * below throw.
     */
    public TestResultRecyclerAdapter(Context mContext, List<TestResultBAL> listItems) {
        this.listItems = listItems;
        this.mContext = mContext;
        this.filterList = new ArrayList();
        // All results are visible until filter runs; later edits to listItems appear only after
        // the next filter call.
        this.filterList.addAll(this.listItems);
    }

    public TestResultCustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TestResultCustomViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.testresult_row_item, null));
    }

    public void onBindViewHolder(TestResultCustomViewHolder holder, int position) {
        // position refers to the filtered list, so a row's index can differ from the item's index
        // in listItems.
        TestResultBAL result = (TestResultBAL) this.filterList.get(position);
        holder.tvName.setText(result.name);
        holder.tvResult.setText(result.result);
        holder.lblDate.setText(result.date);
        holder.lblSubjectName.setText(result.subjectname);
        // logo is used as a drawable resource id for the thumbnail background.
        holder.imgThumb.setBackgroundResource(result.logo);
    }

    public int getItemCount() {
        return this.filterList != null ? this.filterList.size() : 0;
    }

    public void filter(final String text) {
        new Thread(new Runnable() {
            public void run() {
                final List<TestResultBAL> list = new ArrayList();
                // Null or "" keeps every result.
                if (TextUtils.isEmpty(text)) {
                    list.addAll(TestResultRecyclerAdapter.this.listItems);
                } else {
                    for (TestResultBAL bal : TestResultRecyclerAdapter.this.listItems) {
                        // Lower-cases both sides, so "RAV" matches a name containing "rav"
                        // anywhere.
                        if (bal.name.toLowerCase().contains(text.toLowerCase())) {
                            list.add(bal);
                        }
                    }
                }
                ((Activity) TestResultRecyclerAdapter.this.mContext).runOnUiThread(new Runnable() {
                    public void run() {
                        // The new list is assigned and announced on the UI thread only, so
                        // RecyclerView never sees filterList change in the middle of a layout
                        // pass.
                        TestResultRecyclerAdapter.this.filterList = list;
                        TestResultRecyclerAdapter.this.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }
}
