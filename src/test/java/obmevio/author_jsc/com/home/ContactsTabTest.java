/*
 * Checks the contacts tab on a local ledger. It covers contacts grouped under letter headers by
 * the initial of their pinyin, search filtering and scrolling from the letter bar. It also opens
 * the ledger screen from a contact and checks its totals, its time-ordered gift rows and their
 * colours. Helpers read rows by building each adapter view afresh and touch the bar at computed
 * heights.
 */
package obmevio.author_jsc.com.home;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;

import obmevio.author_jsc.com.AppTest;
import obmevio.author_jsc.com.R;
import obmevio.author_jsc.com.database.dao.DaoSession;
import obmevio.author_jsc.com.database.model.ContactUserInfo;
import obmevio.author_jsc.com.database.model.GiveInfo;
import obmevio.author_jsc.com.database.model.ReceiveInfo;
import obmevio.author_jsc.com.database.model.TimelineEvent;
import obmevio.author_jsc.com.db.DaoProvider;
import obmevio.author_jsc.com.home.chart.DetailTimeComparator;
import obmevio.author_jsc.com.home.model.LaiwangDetailInfo;
import obmevio.author_jsc.com.profile.contact.UserSession;

public class ContactsTabTest extends AppTest {

    private DaoSession db;

    /** Local mode on an empty shared database: the session and databases outlive a test. */
    @Before
    public void emptyLocalLedger() {
        UserSession.setCurrentUser(null);
        DaoProvider.clearMasterCache();
        db = DaoProvider.getCommonDaoSession();
        db.getContactUserInfoDao().deleteAll();
        db.getTimelineEventDao().deleteAll();
        db.getReceiveInfoDao().deleteAll();
        db.getGiveInfoDao().deleteAll();
    }

    @Test
    public void tabListsSearchesAndOpensTheContactsLedger() {
        contacts("张三", "李四", "王五");
        // Only 张三 (c0) has r1, r2 and g1; r3 belongs to 李四 and must not reach 张三's ledger. r2 has
        // null cash, shown as 0.
        db.getTimelineEventDao().insert(new TimelineEvent("e1", "婚礼", 2, 500, day(2023, 5, 1), "", false, 1L));
        db.getReceiveInfoDao().insert(new ReceiveInfo("r1", "c0", "张三", 500, day(2023, 5, 1), "", "e1", false, 1L));
        db.getReceiveInfoDao().insert(new ReceiveInfo("r2", "c0", "张三", null, day(2023, 8, 1), "", "e1", true, 1L));
        db.getReceiveInfoDao().insert(new ReceiveInfo("r3", "c1", "李四", 900, day(2023, 5, 1), "", "e1", false, 1L));
        db.getGiveInfoDao().insert(new GiveInfo("g1", "c0", "张三", 800, day(2023, 6, 1), "", "满月", false, 1L));

        MainActivity main = start(MainActivity.class);
        View tab = contactsTab(main);
        ListView list = tab.findViewById(R.id.contact_mag_list);
        // Each header row carries the letter and precedes its group, ordered L, W, Z by the pinyin
        // of 李, 王, 张.
        assertEquals(Arrays.asList("L", "李四", "W", "王五", "Z", "张三"), rows(list));

        ((TextView) tab.findViewById(R.id.header_order_et_search)).setText("张");
        assertEquals(Arrays.asList("Z", "张三"), rows(list));

        // Position 1 is 张三's contact row, since position 0 is the Z header of the filtered list.
        list.performItemClick(null, 1, 1);
        Activity detail = startNext(main);
        assertEquals("张三", text(detail, R.id.detail_name));
        assertEquals("500", text(detail, R.id.laiwang_receive_result));
        assertEquals("800", text(detail, R.id.laiwang_give_result));
        // Received 500 + 0 from the null-cash r2 = 500, given 800, balance 500 - 800 = -300.
        assertEquals("-300", text(detail, R.id.total_result));
        ListView gifts = detail.findViewById(R.id.laiwang_detail_list);
        // Received and given rows merge in date order: May receive 500 under event e1's 婚礼, June
        // give 800 under its own 满月, August receive 0.
        assertEquals(Arrays.asList("2023-05-01 婚礼 礼金：500", "2023-06-01 满月 礼金：800", "2023-08-01 婚礼 礼金：0"),
                giftRows(gifts));
        LaiwangDetailInfo same = new LaiwangDetailInfo();
        assertEquals(0, DetailTimeComparator.getInstance().compare(same, same));
        int green = detail.getResources().getColor(R.color.color_green);
        // Row 0 is received cash and shows green; row 1 is given cash and shows red.
        assertEquals(green, cashView(gifts, 0).getCurrentTextColor());
        assertEquals(detail.getResources().getColor(R.color.color_red), cashView(gifts, 1).getCurrentTextColor());
    }

    @Test
    public void pinyinSortGroupsByInitialWithNonLettersUnderHashAndLetterBarScrolls() {
        contacts("张三", "007", "bob", "陈红", "赵六", "Alice", "李四", "孙七", "陈晨", "王五");

        MainActivity main = start(MainActivity.class);
        View tab = contactsTab(main);
        ListView list = tab.findViewById(R.id.contact_mag_list);
        // Latin names group by their initial regardless of case, 陈晨 sorts before 陈红 and 张三 before
        // 赵六 by pinyin, and 007, which starts with no letter, goes under # at the end.
        assertEquals(Arrays.asList("A", "Alice", "B", "bob", "C", "陈晨", "陈红", "L", "李四", "S", "孙七",
                "W", "王五", "Z", "张三", "赵六", "#", "007"), rows(list));

        View bar = tab.findViewById(R.id.fast_scroller);
        touchLetter(bar, "L");
        // Touching L leaves 李四, at 8, as the first visible row, one past the L header at 7.
        assertEquals(8, list.getFirstVisiblePosition());
        touchLetter(bar, "X");
        // X has no group, so the list stays where L left it.
        assertEquals(8, list.getFirstVisiblePosition());
        touchLetter(bar, "C");
        // The C header is at 4, so 陈晨 at 5 becomes the first visible row.
        assertEquals(5, list.getFirstVisiblePosition());
    }

    /** Stores the contacts offline under ids c0, c1, ... in the given order. */
    private void contacts(String... names) {
        for (int i = 0; i < names.length; i++) {
            db.getContactUserInfoDao().insert(new ContactUserInfo("c" + i, names[i], "", null, "", null, true, 0, 1L));
        }
    }

    private static View contactsTab(MainActivity main) {
        click(main.getWindow().getDecorView(), R.id.tab_contacts);
        idle(100);
        return main.getSupportFragmentManager().findFragmentByTag("contacts").getView();
    }

    /** Each row as shown: the letter of a header row, the name of a contact row. */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        // getView with a null convertView builds a new row for each position, so no row is reused
        // between reads.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView letter = row.findViewById(R.id.alpha);
            // A visible alpha view marks a header row; otherwise the contact name is read.
            rows.add(letter.getVisibility() == View.VISIBLE ? text(row, R.id.alpha) : text(row, R.id.item_name));
        }
        return rows;
    }

    private static List<String> giftRows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(text(row, R.id.item_event_time) + " " + text(row, R.id.item_name) + " " + text(row, R.id.item_cash_gift));
        }
        return rows;
    }

    private static TextView cashView(ListView list, int position) {
        return list.getAdapter().getView(position, null, list).findViewById(R.id.item_cash_gift);
    }

    /** Touches the letter on the bar, which lists A to Z and # from top to bottom. */
    private static void touchLetter(View bar, String letter) {
        // The bar splits its height into 27 equal slots and the touch goes to the middle of the
        // letter's slot; L, at index 11, gets height × 11.5 / 27.
        float y = bar.getHeight() * ("ABCDEFGHIJKLMNOPQRSTUVWXYZ#".indexOf(letter) + 0.5f) / 27;
        // A down then an up at the same height complete one touch on the letter.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, y, 0));
        idle(100);
    }

    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static long day(int year, int month, int day) {
        // GregorianCalendar months are zero-based, hence month - 1; the result is local midnight.
        return new GregorianCalendar(year, month - 1, day).getTimeInMillis();
    }
}
