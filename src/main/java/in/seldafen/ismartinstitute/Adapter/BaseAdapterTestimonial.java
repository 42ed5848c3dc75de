/*
 * Binds testimonials to list rows, with each row drawing entry i from nine parallel lists set in
 * the constructor, and the row count taken from the Message list. Each message is parsed as HTML
 * and then passed to ResizableCustomView.doResizeTextView with a two-line limit and the label View
 * More. The author image is loaded with Glide from the school's testimonial folder. Because the
 * lists are static, every instance of this adapter shows the lists from the most recent
 * constructor call.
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
import in.seldafen.ismartinstitute.Utility.ResizableCustomView;
import in.seldafen.ismartinstitute.Utility.Utils;

import java.util.ArrayList;

public class BaseAdapterTestimonial extends BaseAdapter {
    /**
     * Line limit handed to doResizeTextView for the message text.
     */
    private static final int MAX_LINES = 2;
    private Activity activity;
    private static LayoutInflater inflater = null;
    /**
     * Static, so these are shared by all instances and replaced by each constructor call.
     */
    private static ArrayList ID, SchoolID, Name, Title, Message, Image, IsVisible, ModifiedBy, ModifiedOn, img;

    public BaseAdapterTestimonial(Activity a, ArrayList ID, ArrayList SchoolID, ArrayList Name, ArrayList Title, ArrayList Message, ArrayList Image, ArrayList IsVisible, ArrayList ModifiedBy, ArrayList ModifiedOn)
    {
        activity = a;
        this.ID = ID;
        this.SchoolID = SchoolID;
        this.Name = Name;
        this.Title = Title;
        this.Message = Message;
        this.Image = Image;
        // img is the same list as Image and supplies the image-name label.
        this.img = Image;
        this.IsVisible = IsVisible;
        this.ModifiedBy = ModifiedBy;
        this.ModifiedOn = ModifiedOn;

        inflater=(LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getCount() {
        return Message.size();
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

        // A fresh row is inflated only when none is recycled; recycled rows get every field reset
        // below.
        if(convertView==null)
            vi = inflater.inflate(R.layout.testimonials_row_item, null);

        ((TextView)vi.findViewById(R.id.tvtID)).setText(ID.get(position).toString());
        ((TextView)vi.findViewById(R.id.tvtSchoolID)).setText(SchoolID.get(position).toString());
        ((TextView)vi.findViewById(R.id.tvtName)).setText(Name.get(position).toString());
        ((TextView)vi.findViewById(R.id.tvtTitle)).setText(Title.get(position).toString());
        TextView tv = ((TextView)vi.findViewById(R.id.tvtMessage));
        // Markup in the stored message is rendered through Html.fromHtml before the view is handed
        // to the resizer.
        tv.setText(Html.fromHtml(Message.get(position).toString()));
        // The view already holds its text when it is passed in, so the resizer works on the full
        // message.
        ResizableCustomView.doResizeTextView(tv, MAX_LINES, "View More", true);
        ImageView image = (ImageView) vi.findViewById(R.id.imgtImage);
        String img = Image.get(position).toString();
        // The image address is the upload base, then the school ID plus _School, then the
        // testimonial folder, then the file name; school 5 with t.jpg ends in
        // 5_School/testimonial/t.jpg.
        img = "https://school-uploads.example/Uploads/"+Utils.SchoolID+"_School/testimonial/"+img;
        Glide.with(vi.getContext())
                .load(img)
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(image);
        ((TextView)vi.findViewById(R.id.tvtiName)).setText(this.img.get(position).toString());
        ((TextView)vi.findViewById(R.id.tvtIsVisible)).setText(IsVisible.get(position).toString());
        ((TextView)vi.findViewById(R.id.tvtLastModifiedBy)).setText(ModifiedBy.get(position).toString());
        ((TextView)vi.findViewById(R.id.tvtLastModifiedOn)).setText(ModifiedOn.get(position).toString());

        return vi;
    };
}
