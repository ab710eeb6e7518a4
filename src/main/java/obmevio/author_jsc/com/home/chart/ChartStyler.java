/*
 * Applies fixed styling to an MPAndroidChart BarChart. styleBarChart sets bar, axis, zoom and
 * empty-state options and turns the legend on, while styleLegend sets the legend's position,
 * spacing and text size. The two write separate settings, so they can be called in either order.
 */
package obmevio.author_jsc.com.home.chart;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;

public class ChartStyler {

    public static void styleBarChart(BarChart chart) {
        chart.setDrawBarShadow(false);
        chart.setDrawValueAboveBar(true);
        chart.setDescription("");
        // Value labels over the bars are drawn only while fewer than this many entries are
        // visible.
        chart.setMaxVisibleValueCount(100);
        chart.setPinchZoom(false);
        // Pinch zoom and double-tap zoom are both off, so the chart keeps its fitted scale.
        chart.setDoubleTapToZoomEnabled(false);
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        // Starting the axis at zero keeps bar heights proportional to the sums, even when every
        // value is large.
        leftAxis.setStartAtZero(true);
        leftAxis.setDrawLabels(true);
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawAxisLine(false);
        // The right axis gets the same settings as the left but is then disabled, so only the left
        // axis is drawn.
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setDrawLabels(true);
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawAxisLine(false);
        rightAxis.setStartAtZero(true);
        rightAxis.setEnabled(false);
        chart.getLegend().setEnabled(true);
        chart.setNoDataText("没有数据！");
    }

    public static void styleLegend(BarChart chart) {
        Legend l = chart.getLegend();
        l.setPosition(Legend.LegendPosition.ABOVE_CHART_RIGHT);
        l.setYOffset(10f);
        l.setYEntrySpace(10f);
        l.setTextSize(8f);
    }
}
