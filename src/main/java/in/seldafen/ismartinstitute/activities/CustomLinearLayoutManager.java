/*
 * A LinearLayoutManager whose smoothScrollToPosition runs its own LinearSmoothScroller at a fixed,
 * slower speed per pixel. Layout is inherited unchanged, and the three constructors only pass
 * their arguments on to the superclass.
 */
package in.seldafen.ismartinstitute.activities;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

public class CustomLinearLayoutManager extends LinearLayoutManager {

    public CustomLinearLayoutManager(Context context) {
        super(context);
    }

    public CustomLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public CustomLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr,int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        final LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            private static final float MILLISECONDS_PER_INCH = 200f; //bigger = slower

            @Override
            public PointF computeScrollVectorForPosition(int position) {
                // Delegates to the layout manager, so the scroll direction follows its orientation
                // and reverse-layout setting.
                return CustomLinearLayoutManager.this.computeScrollVectorForPosition(position);
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Gives milliseconds per pixel: with 200 and a densityDpi of 400, each pixel takes
                // 0.5 ms, so a 1000-pixel scroll lasts about 500 ms.
                return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
            }
        };
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }
}
