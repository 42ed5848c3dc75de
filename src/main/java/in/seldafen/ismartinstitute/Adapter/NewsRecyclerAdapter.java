/*
 * Shows news items as rows and narrows them by title. listItems keeps the full set and filterList
 * the rows shown; onBindViewHolder and getItemCount read only filterList. filter scans on a
 * background thread and assigns the result on the UI thread.
 */
package in.seldafen.ismartinstitute.Adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import in.seldafen.ismartinstitute.BAL.NewsBAL;
import in.seldafen.ismartinstitute.CustomViewHolder.NewsCustomViewHolder;
import in.seldafen.ismartinstitute.R;

import java.util.ArrayList;
import java.util.List;

public class NewsRecyclerAdapter extends RecyclerView.Adapter<NewsCustomViewHolder> {
    private List<NewsBAL> listItems;
    private Context mContext;
    private List<NewsBAL> filterList;

    /**
     * Filtering casts mContext to Activity, so an Activity must be passed; listItems must be
     * non-null, since it is copied here.
     */
    public NewsRecyclerAdapter(Context mContext, List<NewsBAL> listItems) {
        this.listItems = listItems;
        this.mContext = mContext;
        this.filterList = new ArrayList();
        // The copy makes every item visible before any filter call, and it decouples the visible
        // rows from later edits to listItems.
        this.filterList.addAll(this.listItems);
    }

    public NewsCustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NewsCustomViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.news_row_item, null));
    }

    public void onBindViewHolder(NewsCustomViewHolder holder, int position) {
        NewsBAL news = (NewsBAL) this.filterList.get(position);
        holder.tvDate.setText(news.date);
        holder.tvTitle.setText(news.title);
        // message is parsed as HTML, so markup such as <b> appears as styling rather than as
        // literal tags.
        holder.tvMessage.setText(Html.fromHtml(news.message));
        holder.imgThumb.setBackgroundResource(news.logo);
    }

    public int getItemCount() {
        return this.filterList != null ? this.filterList.size() : 0;
    }

    public void filter(final String text) {
        new Thread(new Runnable() {
            public void run() {
                final List<NewsBAL> list = new ArrayList();
                // Null or empty text brings back the whole list.
                if (TextUtils.isEmpty(text)) {
                    list.addAll(NewsRecyclerAdapter.this.listItems);
                } else {
                    for (NewsBAL bal : NewsRecyclerAdapter.this.listItems) {
                        // Case-insensitive substring test on the title: "exam" keeps "Exam
                        // Timetable Released".
                        if (bal.title.toLowerCase().contains(text.toLowerCase())) {
                            list.add(bal);
                        }
                    }
                }
                ((Activity) NewsRecyclerAdapter.this.mContext).runOnUiThread(new Runnable() {
                    public void run() {
                        // Replacing the list on the UI thread keeps reads and the swap on the same
                        // thread; every row is then rebound.
                        NewsRecyclerAdapter.this.filterList = list;
                        NewsRecyclerAdapter.this.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }
}
