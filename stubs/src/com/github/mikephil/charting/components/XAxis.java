// Stands in for MPAndroidChart's XAxis: the axis under the bars, with one label per x index.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition {
        BOTTOM
    }

    /**
     * The stand-in always draws the x labels below the bars.
     */
    public void setPosition(XAxisPosition position) {
    }
}
