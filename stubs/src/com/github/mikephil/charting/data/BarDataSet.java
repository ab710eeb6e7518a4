// Stands in for MPAndroidChart's BarDataSet: a labelled series of bars with its colours.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarDataSet implements IBarDataSet {

    private final List<BarEntry> yVals;
    private String label;
    private int[] colors = { Color.rgb(140, 234, 255) };
    private float valueTextSize = 17f;

    public BarDataSet(List<BarEntry> yVals, String label) {
        this.yVals = yVals;
        this.label = label;
    }

    public void setColors(int... colors) {
        this.colors = colors;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public void setValueTextSize(float size) {
        // Stores the size unchanged, in dp, whereas the library's set converts it to pixels before
        // storing it, so getValueTextSize gives the dp value here.
        this.valueTextSize = size;
    }

    @Override
    public int getEntryCount() {
        return yVals.size();
    }

    @Override
    public BarEntry getEntryForIndex(int index) {
        return yVals.get(index);
    }

    @Override
    public int getColor(int index) {
        return colors[index % colors.length];
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public float getValueTextSize() {
        return valueTextSize;
    }
}
