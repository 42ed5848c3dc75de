/*
 * List adapter that shows one row per assignment file, with the file name as text and the matching
 * image below it. The image address is built from the upload base, the school ID stored in
 * PrefManager and the file name. Glide loads it into the row's image view and hides the row's
 * progress bar whether the load succeeds or fails.
 */
package in.seldafen.ismartinstitute.Utility;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import in.seldafen.ismartinstitute.R;

import java.util.ArrayList;

public class BaseAdapterAssignmentImage extends BaseAdapter {
    private Activity activity;
    /**
     * Untyped list of file names; each item is turned into text with toString().
     */
    private ArrayList AssignmentImage;
    private LayoutInflater inflater=null;
    PrefManager prefManager;
    public BaseAdapterAssignmentImage(Activity a, ArrayList b) {
        activity = a;
        AssignmentImage = b;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return AssignmentImage.size();
    }

    /**
     * Returns the position itself rather than the file name.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }
    public View getView(int position, View convertView, ViewGroup parent) {

        View vi=convertView;
        // Reuses a recycled row when one is given, and inflates a new row only otherwise.
        if(convertView==null)
            vi = inflater.inflate(R.layout.assignment_images, null);
        // Creates a PrefManager for each row call, only to read the school ID.
        prefManager=new PrefManager(vi.getContext());
        final ProgressBar mProgressBar=(ProgressBar)vi.findViewById(R.id.progressBar);

        TextView title = (TextView)vi.findViewById(R.id.tvAssignmentImage); // title

        String file = AssignmentImage.get(position).toString();
        title.setText(file);
        ImageView img=(ImageView)vi.findViewById(R.id.imgAssignmentImage);
        // For school ID 5 and file a.jpg, this gives weburl followed by
        // 5_school/Assignments/a.jpg.
        String path = Utils.weburl+prefManager.getSchoolID()+"_school/Assignments/"+file;
        Log.d("path",path);
        Glide.with(vi.getContext()).load(path)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        mProgressBar.setVisibility(View.GONE);
                        // Returning false lets Glide go on to apply the error or loaded image to
                        // the target itself.
                        return false;
                    }
                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        mProgressBar.setVisibility(View.GONE);
                        return false;
                    }})
                .into(img);
        return vi;
    }
}
