// Stand-in for the outside chart library (MPAndroidChart), which no registry here serves:
// only what TestResultNewFragment calls.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

public class BarChart extends View {

    private final XAxis xAxis = new XAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BarData data;
    private String description;
    private float phase = 1f;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    public void clear() {
        data = null;
        invalidate();
    }

    /** Grows the bars from zero over the longer of the two durations. */
    public void animateXY(int durationX, int durationY) {
        // One phase scales only the bar heights here, whereas MPAndroidChart animates the x and y
        // phases separately, each over its own duration.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(Math.max(durationX, durationY));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phase = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    /**
     * With no data this stub draws only the description, whereas MPAndroidChart draws its no-data
     * text; the stub also draws no axis lines, grid or legend.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        paint.setTextSize(xAxis.getTextSize() * density);
        paint.setColor(Color.DKGRAY);
        if (description != null && description.length() > 0) {
            canvas.drawText(description, getWidth() - paint.measureText(description), getHeight() - 2, paint);
        }
        if (data == null) {
            return;
        }
        int slots = data.getXVals().size();
        float max = 0f;
        for (BarDataSet set : data.getDataSets()) {
            for (BarEntry e : set.getEntries()) {
                max = Math.max(max, e.getVal());
                slots = Math.max(slots, e.getXIndex() + 1);
            }
        }
        if (slots == 0) {
            return;
        }
        float labelSpace = xAxis.isDrawLabelsEnabled() ? paint.getTextSize() * 1.5f : 0f;
        float bottom = getHeight() - labelSpace;
        float slot = (float) getWidth() / slots;
        int sets = data.getDataSets().size();
        for (int s = 0; s < sets; s++) {
            BarDataSet set = data.getDataSets().get(s);
            paint.setColor(set.getColor());
            for (BarEntry e : set.getEntries()) {
                float left = e.getXIndex() * slot + slot * 0.1f + s * slot * 0.8f / sets;
                float top = max > 0 ? bottom - bottom * e.getVal() / max * phase : bottom;
                canvas.drawRect(left, top, left + slot * 0.8f / sets, bottom, paint);
            }
        }
        if (xAxis.isDrawLabelsEnabled()) {
            paint.setColor(Color.DKGRAY);
            paint.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i < data.getXVals().size(); i++) {
                canvas.drawText(data.getXVals().get(i), i * slot + slot / 2, getHeight() - paint.descent(), paint);
            }
            paint.setTextAlign(Paint.Align.LEFT);
        }
    }
}
