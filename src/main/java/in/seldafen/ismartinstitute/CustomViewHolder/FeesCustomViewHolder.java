/*
 * Caches the payment number, paid date, paid amount, payer name and thumbnail views of one
 * fees_row_item row; FeesRecyclerAdapter writes into these fields in onBindViewHolder. The holder
 * handles no clicks.
 */
package in.seldafen.ismartinstitute.CustomViewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import in.seldafen.ismartinstitute.R;

public class FeesCustomViewHolder extends RecyclerView.ViewHolder {

    public TextView tvPaymentNo, tvPaidDate, tvPaidAmount, tvName;
    public ImageView imgThumb;

    public FeesCustomViewHolder(View v) {
        super(v);
        tvPaymentNo = (TextView) v.findViewById(R.id.lblPaymentNo);
        tvPaidDate = (TextView) v.findViewById(R.id.lblPaidDate);
        tvPaidAmount = (TextView) v.findViewById(R.id.lblPaidAmount);
        tvName = (TextView) v.findViewById(R.id.lblName);
        imgThumb = (ImageView) v.findViewById(R.id.imgThumb);
    }
}
