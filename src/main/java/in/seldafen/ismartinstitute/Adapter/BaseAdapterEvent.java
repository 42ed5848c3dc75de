/*
 * Feeds event rows to a ListView-style widget from many parallel ArrayLists, where index i in each
 * list describes the same event. getView inflates or reuses a row, writes every field into its
 * TextView as text (with title and description rendered from HTML), and has Glide load a
 * thumbnail. Every list must be at least as long as Title, because getCount reads its size from
 * Title alone.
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
import in.seldafen.ismartinstitute.Utility.Utils;

import java.util.ArrayList;

public class BaseAdapterEvent extends BaseAdapter {
    /**
     * These lists are static, so all instances share them. Constructing a new BaseAdapterEvent
     * replaces the data that any existing instance reads.
     */
    private static ArrayList AYID = null;
    private static ArrayList CategoryID = null;
    private static ArrayList Date = null;
    private static ArrayList Description = null;
    private static ArrayList DivisionID = null;
    private static ArrayList ID = null;
    private static ArrayList Image = null;
    private static ArrayList IsVisible = null;
    private static ArrayList LastModifiedBy = null;
    private static ArrayList LastModifiedOn = null;
    private static ArrayList SchoolID = null;
    private static ArrayList Time = null;
    private static ArrayList Title = null;
    private static ArrayList img = null;
    private static LayoutInflater inflater;
    private Activity activity;

    /**
     * The constructor only stores references to the lists. It does not copy them, so changes made
     * to the lists later show up on the next getView call.
     */
    public BaseAdapterEvent(Activity a, ArrayList _ID, ArrayList _SchoolID, ArrayList _AYID, ArrayList _DivisionID, ArrayList _Title, ArrayList _Description, ArrayList _Date, ArrayList _Time, ArrayList _CategoryID, ArrayList _Image, ArrayList _IsVisible, ArrayList _LastModifiedBy, ArrayList _LastModifiedOn) {
        this.activity = a;
        ID = _ID;
        SchoolID = _SchoolID;
        AYID = _AYID;
        DivisionID = _DivisionID;
        Title = _Title;
        Description = _Description;
        Date = _Date;
        Time = _Time;
        CategoryID = _CategoryID;
        Image = _Image;
        // img and Image refer to the same list. One drives the thumbnail load and the other fills
        // the tveimg text.
        img = _Image;
        IsVisible = _IsVisible;
        LastModifiedBy = _LastModifiedBy;
        LastModifiedOn = _LastModifiedOn;
        // The inflater is also static, so it is taken from whichever Activity built the most
        // recent instance.
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * The row count comes from Title only. If any other list is shorter, getView throws
     * IndexOutOfBoundsException for the extra rows.
     */
    public int getCount() {
        return Title.size();
    }

    /**
     * Returns the position itself rather than event data, so callers of getItem get an index and
     * must look up the lists themselves.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * A recycled row view is reused when one is given. Every field is then overwritten, so no
     * value from an earlier row remains.
     */
    public View getView(int position, View child, ViewGroup parent) {
        if (child == null) {
            child = inflater.inflate(R.layout.event_row_item, null);
        }
        ((TextView) child.findViewById(R.id.tveID)).setText(ID.get(position).toString());
        ((TextView) child.findViewById(R.id.tveSchoolID)).setText(SchoolID.get(position).toString());
        ((TextView) child.findViewById(R.id.tveAYID)).setText(AYID.get(position).toString());
        ((TextView) child.findViewById(R.id.tveDivisionID)).setText(DivisionID.get(position).toString());
        ((TextView) child.findViewById(R.id.tveTitle)).setText(Html.fromHtml(Title.get(position).toString()));
        ((TextView) child.findViewById(R.id.tveDescription)).setText(Html.fromHtml(Description.get(position).toString()));
        ((TextView) child.findViewById(R.id.tveDate)).setText(Date.get(position).toString());
        ((TextView) child.findViewById(R.id.tveTime)).setText(Time.get(position).toString());
        ((TextView) child.findViewById(R.id.tveCategoryID)).setText(CategoryID.get(position).toString());
        // The image path is the fixed upload prefix, then Utils.SchoolID followed by
        // "_School/event_Thumb/", then the file name at this position.
        ImageView imgAvatar = (ImageView) child.findViewById(R.id.image);
        // Glide cross-fades the thumbnail into imgAvatar and caches it on disk with
        // DiskCacheStrategy.ALL.
        Glide.with(child.getContext()).load("https://school-portal.example/Uploads/" + Utils.SchoolID + "_School/event_Thumb/" + Image.get(position).toString()).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(imgAvatar);
        ((TextView) child.findViewById(R.id.tveimg)).setText(img.get(position).toString());
        ((TextView) child.findViewById(R.id.tveIsVisible)).setText(IsVisible.get(position).toString());
        ((TextView) child.findViewById(R.id.tveLastModifiedBy)).setText(LastModifiedBy.get(position).toString());
        ((TextView) child.findViewById(R.id.tveLastModifiedOn)).setText(LastModifiedOn.get(position).toString());
        // The same view object that was given or inflated is returned with all its fields filled.
        return child;
    }
}
