/*
 * Supplies a list view with rows for a school's photos, one row per index across six parallel
 * lists handed to the constructor. getView fills text labels from each list at the given position
 * and loads the photo with Glide from the school's photo folder. It also renders the modified-on
 * value as HTML. The row count comes from the Image list, so the other lists must be at least as
 * long.
 */
package in.seldafen.ismartinstitute.Adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import in.seldafen.ismartinstitute.R;
import in.seldafen.ismartinstitute.Utility.PrefManager;
import in.seldafen.ismartinstitute.Utility.Utils;

import java.util.ArrayList;

public class BaseAdapterImages extends BaseAdapter {

    private Activity activity;
    private static LayoutInflater inflater = null;
    /**
     * These lists are static, so every instance of the adapter reads whichever lists the latest
     * constructor call stored.
     */
    private static ArrayList ID, Image, SchoolID, IsVisible, LastModifiedBy, LastModifiedOn;
    private static ArrayList img;
    PrefManager prefManager;

    public BaseAdapterImages(Activity a, ArrayList ID, ArrayList SchoolID, ArrayList Image, ArrayList IsVisible, ArrayList LastModifiedBy, ArrayList LastModifiedOn)
    {
        activity = a;
        this.ID = ID;
        this.SchoolID = SchoolID;
        this.Image = Image;
        // img refers to the same list as Image and supplies the file-name label text.
        this.img = Image;
        this.IsVisible = IsVisible;
        this.LastModifiedBy = LastModifiedBy;
        this.LastModifiedOn = LastModifiedOn;

        inflater=(LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getCount() {
        return Image.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi=convertView;

        // Without a recycled row a new one is inflated; a recycled row keeps its old views, and
        // every label is overwritten below.
        if(convertView==null)
            vi = inflater.inflate(R.layout.image_row_item, null);

        // A new PrefManager is built from the row's context on every bind.
        prefManager = new PrefManager(vi.getContext());


        ((TextView)vi.findViewById(R.id.tviID)).setText(ID.get(position).toString());
        ((TextView)vi.findViewById(R.id.tviSchoolID)).setText(SchoolID.get(position).toString());
        ImageView image = (ImageView) vi.findViewById(R.id.imgiImage);
        String img = Image.get(position).toString();
        // The photo address is the upload base, then Utils.SchoolID plus _School, then the photo
        // folder, then the file name; school 7 with p.png ends in 7_School/photo/p.png.
        img = "https://school-uploads.example/Uploads/"+Utils.SchoolID+"_School/photo/"+img;
        Glide.with(vi.getContext())
                .load(img)
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(image);
        ((TextView)vi.findViewById(R.id.tviimage)).setText(this.img.get(position).toString());
        ((TextView)vi.findViewById(R.id.tviIsVisible)).setText(IsVisible.get(position).toString());
        ((TextView)vi.findViewById(R.id.tviLastModifiedBy)).setText(LastModifiedBy.get(position).toString());
        ((TextView)vi.findViewById(R.id.tviLastModifiedOn)).setText(Html.fromHtml(LastModifiedOn.get(position).toString()));

        return vi;
    };

}
