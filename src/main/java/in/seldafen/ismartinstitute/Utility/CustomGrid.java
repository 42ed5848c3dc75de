/*
 * Grid adapter that pairs each label in web with the drawable at the same index in Imageid. It
 * inflates grid_single cells and reuses recycled ones. The item count comes from web alone, so
 * Imageid must hold at least as many entries.
 */
package in.seldafen.ismartinstitute.Utility;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import in.seldafen.ismartinstitute.R;

public class CustomGrid extends BaseAdapter{
    private Context mContext;
    private final String[] web;
    private final int[] Imageid ;

    public CustomGrid(Context c,String[] web,int[] Imageid) {
        mContext = c;
        this.Imageid = Imageid;
        this.web = web;

    }

    @Override
    public int getCount() {
        return web.length;
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId return fixed values, so callers that need an item read the arrays
        // by position themselves.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        if (convertView == null) {

            View gridView = new View(mContext);

            gridView = inflater.inflate(R.layout.grid_single, null);
            convertView = gridView;

        }

        // set value into textview
        TextView textView = (TextView) convertView
                .findViewById(R.id.grid_text);
        // Label and icon are read at the same position, so the two arrays must stay in matching
        // order.
        textView.setText(web[position]);

        // set image based on selected text
        ImageView imageView = (ImageView) convertView
                .findViewById(R.id.grid_image);

        imageView.setImageResource(Imageid[position]);

        return convertView;
    }

}
