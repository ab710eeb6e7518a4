// Stands in for MPAndroidChart's IBarDataSet: what the chart reads from a set of bars.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

public interface IBarDataSet {

    int getEntryCount();

    BarEntry getEntryForIndex(int index);

    /** The colour for the entry at index; the colours repeat when there are fewer. */
    int getColor(int index);

    String getLabel();

    void setValueTextSize(float size);

    /** In dp. */
    float getValueTextSize();
}
