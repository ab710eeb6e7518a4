// Stands in for MPAndroidChart's BarChart: a View that keeps the data it is given and draws plain
// grouped bars with their values, the x labels, the value axes, the legend and the no-data text.
// When stretched by zoom, the bars scroll sideways by dragging.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarChart extends View {

    // Number of steps on a value axis, from zero to the largest value.
    private static final int Y_STEPS = 4;
    // Sizes in dp.
    private static final float LABEL_TEXT_SIZE = 10f;
    private static final float NO_DATA_TEXT_SIZE = 12f;
    private static final float MARGIN = 15f;

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private BarData data;
    private String noDataText = "No chart data available.";
    private String description = "Description";
    private boolean drawBarShadow;
    private boolean drawValueAboveBar = true;
    private int maxVisibleValueCount = 100;

    // Horizontal stretch (at least 1) and how far the stretched bars are scrolled, in pixels.
    private float zoomX = 1f;
    private float offsetX;
    private float lastTouchX;
    // Share of the bar heights drawn, grown from 0 to 1 by animateY.
    private float phaseY = 1f;

    private final float density;
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarChart(Context context) {
        this(context, null);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        textPaint.setColor(Color.DKGRAY);
        linePaint.setColor(Color.GRAY);
        linePaint.setStrokeWidth(density);
    }

    public void setDrawBarShadow(boolean enabled) {
        this.drawBarShadow = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        this.drawValueAboveBar = enabled;
    }

    public void setDescription(String desc) {
        this.description = desc;
    }

    /** Values are drawn only while fewer entries than this are in view. */
    public void setMaxVisibleValueCount(int count) {
        this.maxVisibleValueCount = count;
    }

    /**
     * The stand-in has no pinch zoom.
     */
    public void setPinchZoom(boolean enabled) {
    }

    /**
     * The stand-in has no double-tap zoom.
     */
    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setNoDataText(String text) {
        this.noDataText = text;
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    /** Drops the data; the no-data text shows. */
    public void clear() {
        this.data = null;
        invalidate();
    }

    /**
     * Multiplies the horizontal stretch by scaleX, keeping the point at x in place. The stretch
     * never goes below 1, so a scaleX of 0 resets it. The stand-in does not stretch vertically.
     */
    public void zoom(float scaleX, float scaleY, float x, float y) {
        float newScale = Math.max(1f, zoomX * scaleX);
        float pivot = x - getContentRect().left;
        offsetX = (offsetX + pivot) * newScale / zoomX - pivot;
        zoomX = newScale;
        clampOffset();
        invalidate();
    }

    /** The area the bars are drawn in, inside the legend, the axis labels and the margins. */
    public RectF getContentRect() {
        float top = getPaddingTop() + dp(MARGIN);
        if (legend.isEnabled()) {
            top += dp(legend.getYOffset()) + dp(legend.getTextSize());
        }
        float left = getPaddingLeft() + dp(MARGIN) + axisLabelWidth(axisLeft);
        float right = getWidth() - getPaddingRight() - dp(MARGIN) - axisLabelWidth(axisRight);
        float bottom = getHeight() - getPaddingBottom() - dp(MARGIN);
        if (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled()) {
            bottom -= dp(LABEL_TEXT_SIZE);
        }
        return new RectF(left, top, Math.max(left, right), Math.max(top, bottom));
    }

    /** Grows the bars from zero to their values over durationMillis. */
    public void animateY(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phaseY = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data == null || zoomX <= 1f) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getX();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                offsetX += lastTouchX - event.getX();
                lastTouchX = event.getX();
                clampOffset();
                invalidate();
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getXVals().isEmpty()) {
            textPaint.setTextSize(dp(NO_DATA_TEXT_SIZE));
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, textPaint);
            return;
        }
        clampOffset();
        RectF rect = getContentRect();
        float yMax = maxValue();
        drawYAxis(canvas, rect, axisLeft, yMax, rect.left, Paint.Align.RIGHT, -dp(4));
        drawYAxis(canvas, rect, axisRight, yMax, rect.right, Paint.Align.LEFT, dp(4));

        List<String> xVals = data.getXVals();
        float slot = rect.width() * zoomX / xVals.size();
        canvas.save();
        canvas.clipRect(rect.left, 0, rect.right, getHeight());
        textPaint.setTextSize(dp(LABEL_TEXT_SIZE));
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < xVals.size(); i++) {
            float center = rect.left - offsetX + slot * (i + 0.5f);
            if (xAxis.isEnabled() && xAxis.isDrawGridLinesEnabled()) {
                canvas.drawLine(center, rect.top, center, rect.bottom, linePaint);
            }
            if (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled()) {
                canvas.drawText(xVals.get(i), center, rect.bottom + dp(LABEL_TEXT_SIZE + 2), textPaint);
            }
        }
        drawBars(canvas, rect, slot, yMax);
        canvas.restore();
        if (xAxis.isEnabled() && xAxis.isDrawAxisLineEnabled()) {
            canvas.drawLine(rect.left, rect.bottom, rect.right, rect.bottom, linePaint);
        }

        if (legend.isEnabled()) {
            drawLegend(canvas);
        }
        if (description != null && description.length() > 0) {
            textPaint.setTextSize(dp(LABEL_TEXT_SIZE));
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, getWidth() - getPaddingRight() - dp(4),
                    getHeight() - getPaddingBottom() - dp(4), textPaint);
        }
    }

    // Each x index gets a slot; its sets' bars stand side by side in the middle 80% of the slot.
    private void drawBars(Canvas canvas, RectF rect, float slot, float yMax) {
        List<IBarDataSet> sets = data.getDataSets();
        float barWidth = slot * 0.8f / sets.size();
        boolean drawValues = entryCount() < maxVisibleValueCount * zoomX;
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (int s = 0; s < sets.size(); s++) {
            IBarDataSet set = sets.get(s);
            textPaint.setTextSize(dp(set.getValueTextSize()));
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry entry = set.getEntryForIndex(i);
                float left = rect.left - offsetX + slot * entry.getXIndex() + slot * 0.1f + barWidth * s;
                float top = rect.bottom - rect.height() * entry.getVal() / yMax * phaseY;
                if (drawBarShadow) {
                    barPaint.setColor(Color.rgb(215, 215, 215));
                    canvas.drawRect(left, rect.top, left + barWidth, rect.bottom, barPaint);
                }
                barPaint.setColor(set.getColor(i));
                canvas.drawRect(left, top, left + barWidth, rect.bottom, barPaint);
                if (drawValues) {
                    float y = drawValueAboveBar ? top - dp(4) : top + textPaint.getTextSize() + dp(2);
                    canvas.drawText(format(entry.getVal()), left + barWidth / 2, y, textPaint);
                }
            }
        }
    }

    // Labels for 0 .. yMax in Y_STEPS steps beside the bars, with the axis line and grid lines.
    private void drawYAxis(Canvas canvas, RectF rect, YAxis axis, float yMax, float x, Paint.Align align, float gap) {
        if (!axis.isEnabled()) {
            return;
        }
        if (axis.isDrawAxisLineEnabled()) {
            canvas.drawLine(x, rect.top, x, rect.bottom, linePaint);
        }
        textPaint.setTextSize(dp(LABEL_TEXT_SIZE));
        textPaint.setTextAlign(align);
        for (int i = 0; i <= Y_STEPS; i++) {
            float value = yMax * i / Y_STEPS;
            float y = rect.bottom - rect.height() * i / Y_STEPS;
            if (axis.isDrawGridLinesEnabled()) {
                canvas.drawLine(rect.left, y, rect.right, y, linePaint);
            }
            if (axis.isDrawLabelsEnabled()) {
                canvas.drawText(format(value), x + gap, y + dp(LABEL_TEXT_SIZE) / 2, textPaint);
            }
        }
    }

    // One line at the top right: a colour box and the label of each set that has a label.
    private void drawLegend(Canvas canvas) {
        float size = dp(legend.getTextSize());
        float baseline = getPaddingTop() + dp(legend.getYOffset()) + size;
        float right = getWidth() - getPaddingRight() - dp(MARGIN);
        textPaint.setTextSize(size);
        textPaint.setTextAlign(Paint.Align.RIGHT);
        List<IBarDataSet> sets = data.getDataSets();
        for (int s = sets.size() - 1; s >= 0; s--) {
            IBarDataSet set = sets.get(s);
            String label = set.getLabel();
            if (label == null || label.length() == 0) {
                continue;
            }
            canvas.drawText(label, right, baseline, textPaint);
            right -= textPaint.measureText(label) + dp(4);
            barPaint.setColor(set.getColor(0));
            canvas.drawRect(right - size, baseline - size, right, baseline, barPaint);
            right -= size + dp(8);
        }
    }

    private float axisLabelWidth(YAxis axis) {
        if (data == null || !axis.isEnabled() || !axis.isDrawLabelsEnabled()) {
            return 0;
        }
        textPaint.setTextSize(dp(LABEL_TEXT_SIZE));
        return textPaint.measureText(format(maxValue())) + dp(4);
    }

    // The largest bar value, or 1 when no bar is above zero, so the value axis has a height.
    private float maxValue() {
        float max = 0;
        for (IBarDataSet set : data.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                max = Math.max(max, set.getEntryForIndex(i).getVal());
            }
        }
        return max > 0 ? max : 1f;
    }

    private int entryCount() {
        int count = 0;
        for (IBarDataSet set : data.getDataSets()) {
            count += set.getEntryCount();
        }
        return count;
    }

    private void clampOffset() {
        float max = getContentRect().width() * (zoomX - 1f);
        offsetX = Math.max(0f, Math.min(offsetX, max));
    }

    private float dp(float value) {
        return value * density;
    }

    private static String format(float value) {
        if (value == (long) value) {
            return String.valueOf((long) value);
        }
        return String.format("%.1f", value);
    }
}
