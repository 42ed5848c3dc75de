/*
 * Feeds a list view with one row per event image, built from parallel lists that the caller passes
 * in and that share an index. getCount takes its length from the image-name list, and getView
 * reads that same position from every list, so each list must hold at least as many entries. For
 * each row, getView fills the text labels with the raw values. It then asks Glide to fetch the
 * full image and the thumbnail from the upload server into the row's two image views.
 */
package in.seldafen.ismartinstitute.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import in.seldafen.ismartinstitute.R;
import in.seldafen.ismartinstitute.Utility.Utils;

import java.util.ArrayList;

/*This Adapter is used to show all images assosciated with an event.*/

public class BaseAdapterEventImages extends BaseAdapter {

    private Activity activity;
    private LayoutInflater inflater = null;
    /**
     * Parallel lists with one entry per image: entry i of each list describes the same image.
     * Values are shown through toString, so any element type works, but a null element throws when
     * its row is bound.
     */
    private ArrayList ID, SchoolID, EventID, ImageName, ThumbImage, Description, IsVisible, LastModifiedBy, LastModifiedOn, Tittle;
    private ArrayList image;

    public BaseAdapterEventImages(Activity a, ArrayList ID, ArrayList SchoolID, ArrayList EventID, ArrayList ImageName, ArrayList ThumbImage, ArrayList Description, ArrayList IsVisible, ArrayList LastModifiedBy, ArrayList LastModifiedOn, ArrayList Tittle)
    {
        activity = a;
        this.ID             = ID;
        this.SchoolID       = SchoolID;
        this.EventID        = EventID;
        this.ImageName      = ImageName;
        // image is a second reference to the same ImageName list, not a copy, so it always holds
        // the same names; it feeds the visible file-name label.
        this.image = ImageName;
        this.ThumbImage     = ThumbImage;
        this.Description    = Description;
        this.IsVisible      = IsVisible;
        this.LastModifiedBy = LastModifiedBy;
        this.LastModifiedOn = LastModifiedOn;
        this.Tittle         = Tittle;

        // The inflater is fetched once here and reused by every getView call.
        inflater=(LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getCount() {
        return ImageName.size();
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

        // A null convertView means there is no row to recycle, so a new one is inflated. Otherwise
        // the old row is refilled, which is why every field below is set on each call.
        if(convertView==null)
            vi = inflater.inflate(R.layout.eventimage_row_item, null);

        ((TextView)vi.findViewById(R.id.tveiID)).setText(ID.get(position).toString());
        ((TextView)vi.findViewById(R.id.tveiSchoolID)).setText(SchoolID.get(position).toString());
        ((TextView)vi.findViewById(R.id.tveiEventID)).setText(EventID.get(position).toString());
        ImageView image = (ImageView) vi.findViewById(R.id.ImageName);
        String img = ImageName.get(position).toString();
        // The image address is the upload base, then the school ID from Utils plus _School, then
        // the Event folder, then the stored file name; school 12 with file a.jpg ends in
        // Uploads/12_School/Event/a.jpg.
        img = "https://school-uploads.example/Uploads/"+Utils.SchoolID+"_School/Event/"+img;
        // DiskCacheStrategy.ALL lets Glide keep downloaded copies on disk, so scrolling back to a
        // row reuses them instead of downloading again.
        Glide.with(vi.getContext())
                .load(img)
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(image);
        ((TextView)vi.findViewById(R.id.tveiImageName)).setText(this.image.get(position).toString());
        ImageView Thumb = (ImageView) vi.findViewById(R.id.thumbImage);
        String imgThumb = ThumbImage.get(position).toString();
        // Unlike the full image, the thumbnail path goes straight after the upload base, with no
        // school or Event folder, so the stored value must already carry its own folder.
        imgThumb = "https://school-uploads.example/Uploads/"+imgThumb;
        Glide.with(vi.getContext())
                .load(imgThumb)
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(Thumb);
        ((TextView)vi.findViewById(R.id.tveiDesc)).setText(Description.get(position).toString());
        ((TextView)vi.findViewById(R.id.tveiIsVisible)).setText(IsVisible.get(position).toString());
        ((TextView)vi.findViewById(R.id.tveiLastModifiedBy)).setText(LastModifiedBy.get(position).toString());
        ((TextView)vi.findViewById(R.id.tveiLastModifiedOn)).setText(LastModifiedOn.get(position).toString());
        ((TextView)vi.findViewById(R.id.tveiTitle)).setText(Tittle.get(position).toString());
        return vi;
    };

}
