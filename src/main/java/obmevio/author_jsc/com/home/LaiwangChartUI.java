/*
 * Displays a grouped bar chart comparing received and given amounts per period, with a time filter
 * popup that chooses the grouping. filterType decides which ChartDataBuilder load runs, and the
 * builder answers through ChartDataListener, which passes the rows to renderChart. Choosing a
 * filter in FilterTimePopWindow calls onSelected, which stores the new type and reloads. The
 * popup's dismiss listener and the click handler keep the filter label's selected state in step
 * with whether the popup is open, and the second filter label only shows a toast.
 */
package obmevio.author_jsc.com.home;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.List;

import obmevio.author_jsc.com.R;
import obmevio.author_jsc.com.core.ui.BaseActivity;
import obmevio.author_jsc.com.base.ui.header.HeaderParam;
import obmevio.author_jsc.com.home.chart.ChartDataBuilder;
import obmevio.author_jsc.com.home.chart.ChartStyler;
import obmevio.author_jsc.com.home.filter.FilterTimePopWindow;
import obmevio.author_jsc.com.home.model.LaiwangChartInfo;

public class LaiwangChartUI extends BaseActivity implements FilterTimePopWindow.OnFilterSelectedListener, View.OnClickListener {

    private BarChart chartView;
    private TextView filterTimeView, highGradeFilterView;
    private LinearLayout filterLayout;
    private FilterTimePopWindow filterPopup;
    /**
     * Grouping used by loadChartData: 1 for totals, 2 for monthly, 3 for yearly. It starts at 1,
     * and any other value loads nothing.
     */
    private int filterType = 1;
    private ChartDataBuilder dataBuilder;
    // this screen listens for no message codes
    private int[] messageCodes = new int[] {

    };


    /**
     * Each call hands a fresh ChartDataListener to the builder, so the result is drawn onto
     * chartView whichever grouping was requested.
     */
    private void loadChartData() {
        switch (filterType) {
            case 1:
                dataBuilder.loadTotals(new ChartDataListener());
                break;
            case 2:
                dataBuilder.loadMonthly(new ChartDataListener());
                break;
            case 3:
                dataBuilder.loadYearly(new ChartDataListener());
                break;
        }
    }

    /**
     * However the popup closes, isShowing is false at this point, so the filter label is
     * deselected.
     */
    private void bindPopupDismiss() {
        filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                filterTimeView.setSelected(filterPopup.isShowing());
            }
        });
    }


    @Override
    protected void loadData() {
        // The builder is only created here. loadChartData dereferences it, so a filter selection
        // has to come after loadData.
        dataBuilder = new ChartDataBuilder();
        loadChartData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_filter_time:
                // Nothing happens until initViews has created the popup. The click either opens
                // the popup below filterLayout or closes it, and the label's selected state is
                // then copied from the popup.
                if (filterPopup != null) {
                    if (filterPopup.isShowing()) {
                        filterPopup.dismiss();
                    } else {
                        filterPopup.showAsDropDown(filterLayout);
                    }
                    filterTimeView.setSelected(filterPopup.isShowing());
                }
                break;
            case R.id.tv_high_grade_filter:

                showToast("程序员正在开发中...");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_laiwang_chart);
        registerMessages(messageCodes);
    }

    @Override
    protected void initViews() {
        initHeader(HeaderParam.ICON, HeaderParam.TEXT, HeaderParam.NONE);
        getHeader().getTitleView().setText("来往分析");
        this.chartView = findViewById(R.id.bar_chart_view);
        this.filterTimeView = findViewById(R.id.tv_filter_time);
        this.highGradeFilterView = findViewById(R.id.tv_high_grade_filter);
        this.filterLayout = findViewById(R.id.layout_filter_view);
        this.filterTimeView.setOnClickListener(this);
        this.highGradeFilterView.setOnClickListener(this);
        this.filterTimeView.setVisibility(View.VISIBLE);
        this.highGradeFilterView.setVisibility(View.VISIBLE);

        // The popup gets the screen width and this activity as its selection listener, and its
        // current label becomes the initial filter text.
        filterPopup = new FilterTimePopWindow(this, getScreenWidth(), this);
        this.filterTimeView.setText(filterPopup.getLabel());

        ChartStyler.styleBarChart(chartView);
        ChartStyler.styleLegend(chartView);
        bindPopupDismiss();
    }


    /**
     * Parses a hex colour string, with or without '#', into an opaque Color.rgb value, keeping
     * only the low three bytes, so any alpha digits are ignored. For example, "#102030" gives red
     * 16, green 32 and blue 48. Non-hex text makes Long.parseLong throw NumberFormatException.
     */
    public int parseColor(String color) {
        String colorStr = color.replace("#", "");
        int intVal = (int) Long.parseLong(colorStr, 16);
        int red = (intVal >> 16) & 0xFF;
        int green = (intVal >> 8) & 0xFF;
        int blue = (intVal >> 0) & 0xFF;
        return Color.rgb(red, green, blue);
    }

    private void renderChart(BarChart chart, List<LaiwangChartInfo> data) {
        // Null or empty data clears the chart instead of leaving stale bars on it.
        if (data == null || data.size() == 0) {
            chart.clear();
            return;
        }

        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<BarEntry> yVals1 = new ArrayList<>();
        ArrayList<BarEntry> yVals2 = new ArrayList<>();
        // Both entry lists use the row index as the x index, so the received bar and the given bar
        // for the same row group under the same label in xVals.
        for (int i = 0; i < data.size(); i++) {
            LaiwangChartInfo info = data.get(i);
            xVals.add(info.getXname());
            yVals1.add(new BarEntry(info.getReceivedValue(), i));
            yVals2.add(new BarEntry(info.getGivenValue(), i));
        }
        ArrayList<IBarDataSet> barSetList = new ArrayList<>();

        BarDataSet set1 = new BarDataSet(yVals1, "");
        set1.setColors(
                new int[] { parseColor("#9cc75b") }
        );
        set1.setValueTextSize(10f);
        barSetList.add(set1);
        BarDataSet set2 = new BarDataSet(yVals2, "");
        if (!yVals2.isEmpty()) {
            set2.setColors(
                    new int[] { parseColor("#f07f5f") }
            );
            set2.setValueTextSize(10f);
            barSetList.add(set2);
        }
        set1.setLabel("收礼");
        set2.setLabel("送礼");
        BarData barData = new BarData(xVals, barSetList);
        barData.setValueTextSize(10f);
        chart.setData(barData);
        // reset the zoom, then stretch the x-axis according to the number of entries
        chart.zoom(0, 0, chart.getContentRect().centerX(), chart.getContentRect().centerY());
        // Scales x by two eighths of the entry count: 12 entries give 3.0 and 4 entries give 1.0,
        // so more entries are spread wider.
        chart.zoom(xVals.size() * 2 / 8f, 0, 0, 0);
        // The bars grow in over 2500 ms.
        chart.animateY(2500);
    }


    @Override
    public void onSelected(int value, String label) {
        filterTimeView.setText(label);
        this.filterType = value;
        loadChartData();
    }

    /**
     * Passes the rows from ChartDataBuilder to renderChart on chartView and holds no state of its
     * own.
     */
    public class ChartDataListener implements ChartDataBuilder.DataCallback {

        @Override
        public void onDataLoaded(List<LaiwangChartInfo> data) {
            renderChart(chartView, data);
        }
    }
}
