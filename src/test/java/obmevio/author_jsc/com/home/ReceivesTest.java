/*
 * Exercises the receive-gift screen that opens for one timeline event. Gifts added there store the
 * event's id and, when no date is picked, its time. The screen header shows the count and the cash
 * sum, the search box filters by name, and the event's row in the ledger shows the same totals.
 * Other tests cover name autocomplete from contacts, linking gifts to contacts, editing and
 * deleting, and, when logged in, what reaches the test server and the master database. bind sets
 * gifts, screen and list, which openAdd and add use, so openGifts or bind runs first.
 */
package obmevio.author_jsc.com.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowViewRootImpl;

import obmevio.author_jsc.com.R;
import obmevio.author_jsc.com.database.dao.DaoSession;
import obmevio.author_jsc.com.database.dao.ReceiveInfoDao;
import obmevio.author_jsc.com.database.model.ReceiveInfo;
import obmevio.author_jsc.com.database.model.TimelineEvent;
import obmevio.author_jsc.com.db.DaoProvider;

public class ReceivesTest extends LedgerScreens {

    /**
     * The time given to each test event and to the pre-stored gift, so that stored gift times can
     * be compared against it.
     */
    private static final long MAY_1_2020 = 1588291200000L;

    private ReceivingGiftUI gifts;
    private View screen;
    private ListView list;

    /**
     * Inserts an event with the given id into the session passed in, so that logged-in tests can
     * put it in the master database.
     */
    private static void addEvent(DaoSession db, String id) {
        db.getTimelineEventDao().insert(new TimelineEvent(id, "婚礼", 0, 0, MAY_1_2020, "", false, MAY_1_2020));
    }

    private void openGifts(String eventId) {
        // Opens the screen directly with the event id as an extra, without going through the
        // ledger.
        bind(start(ReceivingGiftUI.class, new Intent().putExtra("event_id", eventId)));
    }

    private void bind(ReceivingGiftUI opened) {
        gifts = opened;
        screen = gifts.getWindow().getDecorView();
        // The rows live in the ListView wrapped by the pull-to-refresh view.
        list = ((PullToRefreshListView) screen.findViewById(R.id.receiving_gift_list)).getRefreshableView();
    }

    private AddReceivingUI openAdd() {
        click(screen, R.id.receive_gift_add_img);
        return (AddReceivingUI) startNext(gifts);
    }

    /**
     * Adds a gift with only a name and cash amount, and fails unless the add screen finishes.
     */
    private void add(String name, String cash) {
        AddReceivingUI add = openAdd();
        type(add, R.id.header_name_input, name);
        type(add, R.id.head_cash_money_ed, cash);
        save(add);
        idle(600);
        assertTrue(add.isFinishing());
    }

    @Test
    public void addAndSearchGiftsWithCountSumAndEventTotals() {
        addEvent(DaoProvider.getCommonDaoSession(), "e1");
        MainActivity main = start(MainActivity.class);
        idle(100);
        ListView events = main.getSupportFragmentManager().findFragmentByTag("timeline").getView()
                .findViewById(R.id.timeline_list);
        // Clicking the event row opens the receive screen for that event, so this test also checks
        // the path from the ledger.
        events.performItemClick(null, 0, 0);
        bind((ReceivingGiftUI) startNext(main));
        assertEquals("收礼", text(screen, R.id.common_header_title));
        assertTrue(list.getEmptyView().isShown());

        AddReceivingUI empty = openAdd();
        // The name is checked before the amount. Further down, an eleven-digit amount is refused
        // with a toast.
        save(empty);
        assertEquals("姓名不能为空，请输入", toast());
        assertFalse(empty.isFinishing());
        type(empty, R.id.header_name_input, "张三");
        type(empty, R.id.head_cash_money_ed, "99999999999");
        save(empty);
        assertEquals("礼金金额有误，请重新输入", toast());

        add("张三", "200");
        add("李四", "");
        add("张小红", "50");
        assertEquals("共计3人次", text(screen, R.id.head_total_time));
        // The sum is 200 + 0 + 50 = 250, with the empty amount counting as 0.
        assertEquals("礼金合计：250", text(screen, R.id.head_total_money));
        assertEquals("礼金：0", row(list, rowOf(list, "李四"), R.id.item_cash_gift));
        ReceiveInfo stored = DaoProvider.getCommonDaoSession().getReceiveInfoDao().queryBuilder()
                .where(ReceiveInfoDao.Properties.ContactName.eq("李四")).unique();
        // No date was picked, and both the stored time and the event id come from event e1.
        assertEquals(MAY_1_2020, (long) stored.getTime());
        assertEquals("e1", stored.getEventID());
        // Each typed name became an offline contact.
        assertEquals(3, DaoProvider.getCommonDaoSession().getContactUserInfoDao().count());
        // The event row in the ledger carries the totals.
        idle(100);
        // After an idle, the ledger row shows the event's totals: 3 people and 250.
        assertEquals("共计人数3人", row(events, 0, R.id.item_total_person));
        assertEquals("共计礼金250元", row(events, 0, R.id.item_total_money));

        // The search text is trimmed, so " 张 " matches 张三 and 张小红. That gives 2 rows summing to
        // 200 + 50 = 250.
        type(gifts, R.id.header_order_et_search, " 张 ");
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("共计2人次", text(screen, R.id.head_total_time));
        assertEquals("礼金合计：250", text(screen, R.id.head_total_money));
        // Only 李四 matches, and his empty amount makes the sum 0.
        type(gifts, R.id.header_order_et_search, "李");
        assertEquals("李四", row(list, 0, R.id.item_name));
        assertEquals("礼金合计：0", text(screen, R.id.head_total_money));
        type(gifts, R.id.header_order_et_search, "");
        assertEquals(3, list.getAdapter().getCount());
    }

    @Test
    public void contactLinksEditAndDelete() {
        addEvent(DaoProvider.getCommonDaoSession(), "e2");
        addContact("c1", "王五");
        openGifts("e2");

        // Name autocomplete from the contacts.
        AddReceivingUI add = openAdd();
        AutoCompleteTextView name = add.findViewById(R.id.header_name_input);
        // The window of the screen on top is visible and has the focus.
        name.getViewRootImpl().dispatchAppVisibility(true);
        ((ShadowViewRootImpl) Shadow.extract(name.getViewRootImpl())).callWindowFocusChanged(true);
        idle(10);
        name.setText("王");
        // Typing 王 shows the popup once the window is visible and focused. Only the contact 王五
        // matches, hence a single suggestion.
        waitFor(name::isPopupShowing);
        ListView suggestions = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        assertEquals(1, suggestions.getCount());
        // Clicking the suggestion fills the full name into the field.
        suggestions.performItemClick(suggestions.getAdapter().getView(0, null, suggestions), 0, 0);
        assertEquals("王五", name.getText().toString());
        type(add, R.id.head_cash_money_ed, "100");
        save(add);
        idle(600);

        // An unknown name becomes a new contact.
        add = openAdd();
        type(add, R.id.header_name_input, "赵六");
        save(add);
        idle(600);

        ReceiveInfoDao dao = DaoProvider.getCommonDaoSession().getReceiveInfoDao();
        // The suggested name links the gift to contact c1, while 赵六 becomes a second contact.
        assertEquals("c1", dao.queryBuilder().where(ReceiveInfoDao.Properties.ContactName.eq("王五")).unique().getContactId());
        assertEquals(2, DaoProvider.getCommonDaoSession().getContactUserInfoDao().count());
        assertEquals("共计2人次", text(screen, R.id.head_total_time));
        // Only 王五 has cash, so the two gifts sum to 100.
        assertEquals("礼金合计：100", text(screen, R.id.head_total_money));

        // Edit the gift saved without cash, then the other one's cash.
        list.performItemClick(null, rowOf(list, "赵六"), 0);
        AddReceivingUI edit = (AddReceivingUI) startNext(gifts);
        assertEquals("赵六", text(edit.getWindow().getDecorView(), R.id.header_name_input));
        type(edit, R.id.header_remark_ed, "补记");
        save(edit);
        idle(600);
        // Editing the remark updates the existing row, which is checked by loading it again by its
        // id.
        assertEquals("补记", dao.load(dao.queryBuilder().where(ReceiveInfoDao.Properties.ContactName.eq("赵六")).unique().getReceiveId()).getRemark());
        // Editing can also start from the row menu, and the form comes back with 100 already
        // filled in.
        menu(list, rowOf(list, "王五"), "修改", "修改", "删除", "上传");
        edit = (AddReceivingUI) startNext(gifts);
        assertEquals("100", text(edit.getWindow().getDecorView(), R.id.head_cash_money_ed));
        type(edit, R.id.head_cash_money_ed, "300");
        save(edit);
        idle(600);
        // The sum is now 300 + 0 = 300, and there are still two rows.
        assertEquals("礼金合计：300", text(screen, R.id.head_total_money));
        assertEquals(2, dao.count());

        menu(list, rowOf(list, "赵六"), "删除", "修改", "删除", "上传");
        confirmDelete();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("王五", row(list, 0, R.id.item_name));
        // After deleting 赵六, one gift is left.
        assertEquals("共计1人次", text(screen, R.id.head_total_time));
        assertEquals(1, dao.count());
    }

    @Test
    public void loggedInAddUploadAndDeleteReachTheServer() {
        String phone = "13900000902";
        logIn(phone);
        DaoSession mine = DaoProvider.getMasterDaoSession();
        addEvent(mine, "e3");
        // A gift stored offline from before the login, for event e3, carrying 80 in cash.
        mine.getReceiveInfoDao().insert(new ReceiveInfo("r0", "c0", "周八", 80, MAY_1_2020, "", "e3", true, MAY_1_2020));
        openGifts("e3");

        AddReceivingUI add = openAdd();
        type(add, R.id.header_name_input, "孙七");
        type(add, R.id.head_cash_money_ed, "500");
        save(add);
        waitFor(() -> list.getAdapter().getCount() == 2);
        // The uploaded new gift carries the id of the event it was added under.
        assertEquals("e3", server.rows(phone, "receive").get(0).get("eventId").getAsString());
        assertEquals(500, server.rows(phone, "receive").get(0).get("cashGift").getAsInt());
        // Both rows are summed: 500 + 80 = 580.
        assertEquals("礼金合计：580", text(screen, R.id.head_total_money));

        menu(list, rowOf(list, "周八"), "上传", "修改", "删除", "上传");
        // Uploading the offline gift clears its flag and adds the second row on the server.
        waitFor(() -> !mine.getReceiveInfoDao().load("r0").getIsOffLineData());
        assertEquals(2, server.rows(phone, "receive").size());
        idle(600);

        // The menu of the already-uploaded 孙七 row has no upload entry.
        menu(list, rowOf(list, "孙七"), "删除", "修改", "删除");
        confirmDelete();
        waitFor(() -> list.getAdapter().getCount() == 1);
        // After the delete, only r0 is left on the server.
        assertEquals("r0", server.rows(phone, "receive").get(0).get("receiveId").getAsString());
        assertEquals(1, mine.getReceiveInfoDao().count());
    }
}
