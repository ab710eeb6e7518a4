// Stands in for MPAndroidChart's Legend: one line of colour boxes and data set labels.
package com.github.mikephil.charting.components;

public class Legend {

    public enum LegendPosition {
        ABOVE_CHART_RIGHT
    }

    private boolean enabled = true;
    private float yOffset = 5f;
    private float textSize = 10f;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * The stand-in always draws the legend above the bars, at the right.
     */
    public void setPosition(LegendPosition position) {
    }

    /** Space above the legend, in dp. */
    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
    }

    public float getYOffset() {
        return yOffset;
    }

    /**
     * The legend is a single line, so there is no space between lines to set.
     */
    public void setYEntrySpace(float space) {
    }

    /** Label size, in dp. */
    public void setTextSize(float size) {
        this.textSize = size;
    }

    public float getTextSize() {
        return textSize;
    }
}
