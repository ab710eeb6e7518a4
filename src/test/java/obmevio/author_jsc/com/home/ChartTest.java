/*
 * Checks the gift chart against receive and give records stored in the local ledger. The first
 * test goes through the app's screens and reads the labels and values the bar chart draws for the
 * all-time, yearly and monthly filters; the second calls ChartDataBuilder directly to pin down
 * where months and years split and how a missing cash amount counts.
 */
package obmevio.author_jsc.com.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Canvas;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCanvas;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;

import obmevio.author_jsc.com.AppTest;
import obmevio.author_jsc.com.R;
import obmevio.author_jsc.com.database.dao.DaoSession;
import obmevio.author_jsc.com.database.model.GiveInfo;
import obmevio.author_jsc.com.database.model.ReceiveInfo;
import obmevio.author_jsc.com.db.DaoProvider;
import obmevio.author_jsc.com.home.chart.ChartDataBuilder;
import obmevio.author_jsc.com.home.model.LaiwangChartInfo;
import obmevio.author_jsc.com.profile.contact.UserSession;

/** The chart is read from the texts it draws (legacy canvas): x labels, then each set's values. */
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class ChartTest extends AppTest {

    private DaoSession db;

    /**
     * With no current user and the master cache cleared, the test works on the common database;
     * its gift tables are emptied because stored rows would otherwise carry into the next test.
     */
    @Before
    public void emptyLocalLedger() {
        UserSession.setCurrentUser(null);
        DaoProvider.clearMasterCache();
        db = DaoProvider.getCommonDaoSession();
        db.getReceiveInfoDao().deleteAll();
        db.getGiveInfoDao().deleteAll();
    }

    @Test
    public void chartFromContactsTabAndMeShowsAllTimeYearsAndMonths() {
        receive("r1", 300, time(2023, 11, 15));
        receive("r2", 200, time(2024, 1, 10));
        give("g1", 150, time(2023, 12, 20));
        give("g2", 100, time(2024, 1, 5));

        MainActivity main = start(MainActivity.class);
        click(main.getWindow().getDecorView(), R.id.tab_contacts);
        idle(100);
        View contactsTab = main.getSupportFragmentManager().findFragmentByTag("contacts").getView();
        click(contactsTab, R.id.common_header_right_icon);
        // The contacts tab's header icon starts the chart screen; only the started class is
        // checked here, and the screen itself is opened from the Me tab below.
        assertEquals(LaiwangChartUI.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        click(main.getWindow().getDecorView(), R.id.tab_me);
        idle(100);
        click(main.getSupportFragmentManager().findFragmentByTag("me").getView(), R.id.layout_laiwang_analysis);
        Activity chart = startNext(main);
        assertTrue(chart instanceof LaiwangChartUI);

        assertEquals("全部时间", label(chart));
        // The all-time view has one bar group with an empty x label: received 300 + 200 = 500 and
        // given 150 + 100 = 250.
        assertBars(chart, "", "500", "250");

        filter(chart, R.id.tv_filter_year);
        assertEquals("按年分析", label(chart));
        assertBars(chart, "2023", "2024", "300", "200", "150", "100");

        filter(chart, R.id.tv_filter_month);
        assertEquals("按月分析", label(chart));
        // Months run without gaps from the first record to the last: received 300, 0, 200 for
        // 2023-11, 2023-12, 2024-01, then given 0, 150, 100.
        assertBars(chart, "2023-11", "2023-12", "2024-01", "300", "0", "200", "0", "150", "100");
    }

    @Test
    public void monthsAndYearsSplitAtTheirFirstMillisecondAndNullCashCountsZero() {
        // One millisecond before local midnight of 2024-01-01 still counts as December 2023, while
        // r2 at that exact instant falls in January.
        receive("r1", 40, time(2024, 1, 1) - 1);
        receive("r2", 100, time(2024, 1, 1));
        receive("r3", null, time(2024, 3, 10));
        give("g1", 50, time(2024, 3, 1));
        give("g2", null, time(2024, 3, 2));
        ChartDataBuilder builder = new ChartDataBuilder();

        List<String> months = new ArrayList<>();
        builder.loadMonthly(data -> months.addAll(entries(data)));
        // February has no records but still appears as 0/0; the null cash of r3 and g2 adds
        // nothing, so March is 0 received and 50 given.
        assertEquals(Arrays.asList("2023-12 40/0", "2024-01 100/0", "2024-02 0/0", "2024-03 0/50"), months);

        List<String> years = new ArrayList<>();
        builder.loadYearly(data -> years.addAll(entries(data)));
        assertEquals(Arrays.asList("2023 40/0", "2024 100/50"), years);

        List<String> total = new ArrayList<>();
        builder.loadTotals(data -> total.addAll(entries(data)));
        // The total entry has an empty x name, hence the leading space; received 40 + 100 = 140,
        // given 50.
        assertEquals(Collections.singletonList(" 140/50"), total);
    }

    private void receive(String id, Integer cash, long time) {
        db.getReceiveInfoDao().insert(new ReceiveInfo(id, "c1", "张三", cash, time, "", "e1", false, 1L));
    }

    private void give(String id, Integer cash, long time) {
        db.getGiveInfoDao().insert(new GiveInfo(id, "c1", "张三", cash, time, "", "满月", false, 1L));
    }

    /** Opens the time filter under its label, picks the row and confirms. */
    private void filter(Activity chart, int row) {
        click(chart.getWindow().getDecorView(), R.id.tv_filter_time);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        click(popup.getContentView(), row);
        click(popup.getContentView(), R.id.btn_ok);
        assertTrue(!popup.isShowing());
    }

    private static String label(Activity chart) {
        return ((TextView) chart.findViewById(R.id.tv_filter_time)).getText().toString();
    }

    /** The chart draws the x labels, then the received values, then the given values. */
    private static void assertBars(Activity chart, String... labelsThenValues) {
        Canvas canvas = new Canvas();
        chart.findViewById(R.id.bar_chart_view).draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
            texts.add(drawn.getDrawnTextEvent(i).text);
        }
        // indexOfSubList requires the labels and values to appear consecutively in draw order; the
        // full text list is the failure message.
        assertTrue(texts.toString(), Collections.indexOfSubList(texts, Arrays.asList(labelsThenValues)) >= 0);
        assertTrue(texts.containsAll(Arrays.asList("收礼", "送礼")));
    }

    private static List<String> entries(List<LaiwangChartInfo> data) {
        List<String> list = new ArrayList<>();
        for (LaiwangChartInfo info : data) {
            // The casts drop any fractional part so the entries compare as whole numbers such as
            // 40/0.
            list.add(info.getXname() + " " + (int) info.getReceivedValue() + "/" + (int) info.getGivenValue());
        }
        return list;
    }

    private static long time(int year, int month, int day) {
        // GregorianCalendar months start at 0, so month 1 means January; the time is midnight in
        // the default time zone.
        return new GregorianCalendar(year, month - 1, day).getTimeInMillis();
    }
}
