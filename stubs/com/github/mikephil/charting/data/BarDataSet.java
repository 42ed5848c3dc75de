// Stand-in for the outside chart library (MPAndroidChart), which no registry here serves:
// only what TestResultNewFragment calls.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;

public class BarDataSet {

    private final ArrayList<BarEntry> entries;
    private int color = Color.GRAY;

    public BarDataSet(ArrayList<BarEntry> entries, String label) {
        this.entries = entries;
    }

    public ArrayList<BarEntry> getEntries() {
        return entries;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
