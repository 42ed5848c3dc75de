// Stand-in for the outside chart library (MPAndroidChart), which no registry here serves:
// only what TestResultNewFragment calls.
package com.github.mikephil.charting.components;

public class XAxis {

    /** Labels are always drawn under the bars; BOTTOM is the only position. */
    public enum XAxisPosition { BOTTOM }

    private boolean drawLabels = true;
    private float textSize = 10f;

    /** Every label is drawn under its own bar, so the spacing is not used. */
    public void setSpaceBetweenLabels(int characters) {
    }

    public void setPosition(XAxisPosition position) {
    }

    public void setDrawLabels(boolean enabled) {
        drawLabels = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return drawLabels;
    }

    /** Label size in dp. */
    public void setTextSize(float size) {
        textSize = size;
    }

    public float getTextSize() {
        return textSize;
    }
}
