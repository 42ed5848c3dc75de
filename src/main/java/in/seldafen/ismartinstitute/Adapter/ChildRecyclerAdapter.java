/*
 * Shows a list of children in a RecyclerView and narrows it with a search on child name. The
 * constructor keeps the full list and starts filterList as a copy of it; binding and counting read
 * only filterList. filter builds a new list of matches on a background thread, then swaps it in
 * and calls notifyDataSetChanged on the UI thread, so the visible list changes only on the main
 * thread. Each row also loads the child's photo with Glide from a path built from the school ID
 * and the child ID.
 */
package in.seldafen.ismartinstitute.Adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import in.seldafen.ismartinstitute.BAL.ChildBAL;
import in.seldafen.ismartinstitute.CustomViewHolder.ChildCustomViewHolder;
import in.seldafen.ismartinstitute.R;
import in.seldafen.ismartinstitute.Utility.RecyclerViewClickListener;
import in.seldafen.ismartinstitute.Utility.Utils;

import java.util.ArrayList;
import java.util.List;

/*This Adapter is used to show the Children List in a recycler view, which can be filtered by child name*/

public class ChildRecyclerAdapter extends RecyclerView.Adapter<ChildCustomViewHolder>{

    /**
     * The full source list; filter always searches this, not the currently filtered view.
     */
    private List<ChildBAL> listItems;
    /**
     * The items currently shown; positions passed to onBindViewHolder index into this list.
     */
    private List<ChildBAL> filterList;
    private Context mContext;
    private RecyclerViewClickListener mListener;

    public ChildRecyclerAdapter(Context context, List<ChildBAL> listItems, RecyclerViewClickListener listener) {
        this.listItems = listItems;
        this.mContext = context;
        this.mListener = listener;
        // A separate list is used, so replacing filterList never alters listItems.
        this.filterList = new ArrayList<>();
        this.filterList.addAll(listItems);
    }

    @Override
    public ChildCustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.child_row_item, null);
        // The click listener is passed to each holder when the holder is created.
        ChildCustomViewHolder viewHolder = new ChildCustomViewHolder(view, mListener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ChildCustomViewHolder customViewHolder, int i) {
        ChildBAL listItem = filterList.get(i);

        customViewHolder.tvchildid.setText(listItem.childid);
        customViewHolder.tvchildname.setText(listItem.childname);
        customViewHolder.tvschoolname.setText(listItem.schoolname);
        customViewHolder.tvschoolmobile.setText(listItem.schoolmobile);
        customViewHolder.tvschoolid.setText(listItem.schoolid);
        customViewHolder.tvayid.setText(listItem.ayid);
        customViewHolder.tvboardid.setText(listItem.boardid);
        customViewHolder.tvstandardid.setText(listItem.standardid);
        customViewHolder.lblDivisionID.setText(listItem.divisionid);
        customViewHolder.lblDOB.setText(listItem.dob);
        customViewHolder.lblStandardName.setText(listItem.standardname);
        customViewHolder.lblAddress.setText(listItem.address);
        customViewHolder.lblMobileNum.setText(listItem.mobilenum);

        customViewHolder.imgThumb.setBackgroundResource(listItem.logo);//adding thumb image.

        // Each student photo lives at a fixed file name per child; child 42 in school 3 gives
        // 3_School/Students/42_student.jpg.
        String img = "https://school-uploads.example/Uploads/"+Utils.SchoolID+"_School/Students/"+listItem.childid+"_student.jpg";
        // Disk caching is off and the memory cache is skipped, so the photo is fetched again on
        // every bind; thumbnail(0.5f) first shows a half-size version while the full one loads.
        Glide.with(this.mContext)
                .load(img)
                .crossFade()
                .thumbnail(0.5f)
                .diskCacheStrategy(DiskCacheStrategy.NONE )
                .skipMemoryCache( true )
                .into(customViewHolder.imgStudentImage);
    }

    @Override
    public int getItemCount() {
        // Guards against a null filterList by reporting zero rows.
        return (null != filterList ? filterList.size() : 0);
    }

    public void filter(final String text) {
        // Each call starts its own thread; if calls overlap, the list shows whichever result is
        // posted last.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                final List<ChildBAL> list = new ArrayList<>();
                // Null or empty text restores the full list.
                if(TextUtils.isEmpty(text)){
                    list.addAll(listItems);

                }else{
                    for(ChildBAL cbo : listItems){
                        // The test is a case-insensitive substring match, so "an" matches both
                        // Anita and Rohan.
                        if(cbo.childname.toLowerCase().contains(text.toLowerCase())){
                            list.add(cbo);
                        }
                    }
                }
                ((Activity)mContext).runOnUiThread(new Runnable() {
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

}//class end
