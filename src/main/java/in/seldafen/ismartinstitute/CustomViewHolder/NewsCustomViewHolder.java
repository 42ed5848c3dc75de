/*
 * Caches the date, title, message and thumbnail views of one news_row_item row, which
 * NewsRecyclerAdapter fills on each bind; this holder sets no click handler.
 */
package in.seldafen.ismartinstitute.CustomViewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import in.seldafen.ismartinstitute.R;

public class NewsCustomViewHolder extends RecyclerView.ViewHolder
{
    public TextView tvDate,tvTitle,tvMessage;
    public ImageView imgThumb;

    public NewsCustomViewHolder(View v)
    {
        super(v);

        tvDate = (TextView)v.findViewById(R.id.lblDate);
        tvTitle = (TextView)v.findViewById(R.id.lblTitle);
        tvMessage = (TextView)v.findViewById(R.id.lblMessage);
        imgThumb = (ImageView) v.findViewById(R.id.imgThumb);
    }
}
