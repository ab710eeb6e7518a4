// Stands in for MPAndroidChart's YAxis: a value axis at the left or right side of the bars.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    public enum YAxisLabelPosition {
        OUTSIDE_CHART
    }

    /**
     * The stand-in always draws the labels outside the bar area.
     */
    public void setPosition(YAxisLabelPosition position) {
    }

    /**
     * The stand-in's value axis always starts at zero.
     */
    public void setStartAtZero(boolean startAtZero) {
    }
}
