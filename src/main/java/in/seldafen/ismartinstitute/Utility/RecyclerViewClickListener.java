/*
 * Row-tap callback; the fragment reads the tapped row's views from view.
 */
package in.seldafen.ismartinstitute.Utility;

import android.view.View;

public interface RecyclerViewClickListener {
    void onClick(View view, int position);
}
