/*
 * Caches the text and image views of one assignment row. A tap on the whole row is passed to the
 * listener supplied by the adapter, together with the row's adapter position. The progress bar is
 * hidden as soon as the holder is built.
 */
package in.seldafen.ismartinstitute.CustomViewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import in.seldafen.ismartinstitute.R;
import in.seldafen.ismartinstitute.Utility.RecyclerViewClickListener;

public class AssignmentDetailCustomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
{
    public TextView tvDate,tvSubject,tvDesc,tvSdate,lblColumnn,tvTitle,tvDetail;
    public ImageView imgThumb;
    public ImageView imageView;
    ProgressBar progressBar;

    private RecyclerViewClickListener mListener;

    public AssignmentDetailCustomViewHolder(View v, RecyclerViewClickListener listener)
    {
        super(v);
        mListener = listener;
        v.setOnClickListener(this);

        tvDate = (TextView)v.findViewById(R.id.lblDate);
        tvSubject = (TextView)v.findViewById(R.id.lblSubject);
        tvTitle = (TextView)v.findViewById(R.id.lblTitle);
        tvDesc = (TextView)v.findViewById(R.id.lblDesc);
        tvSdate = (TextView)v.findViewById(R.id.lblSDate);
        lblColumnn = (TextView)v.findViewById(R.id.lblColumnn);
        imgThumb = (ImageView) v.findViewById(R.id.imgThumb);

        progressBar = (ProgressBar)v.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // getAdapterPosition can return NO_POSITION (-1) while the adapter has pending changes.
        // That value is passed on unchanged, so the listener must handle it.
        mListener.onClick(v, getAdapterPosition());
    }
}
