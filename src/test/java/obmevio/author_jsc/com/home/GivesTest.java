/*
 * Exercises the give tab of MainActivity: the add form's validation, the list rows, the count and
 * cash totals in the header, and filtering by name. Other tests link a gift to a contact through
 * the picker, edit and delete gifts from the list, and, when logged in, check that saves, uploads
 * and deletes reach the test server and the master database. openGivesTab sets main, tab and list,
 * which openAdd and add then use, so each test calls it first.
 */
package obmevio.author_jsc.com.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

import obmevio.author_jsc.com.R;
import obmevio.author_jsc.com.core.ui.ErrorReporter;
import obmevio.author_jsc.com.database.dao.DaoSession;
import obmevio.author_jsc.com.database.dao.GiveInfoDao;
import obmevio.author_jsc.com.database.model.GiveInfo;
import obmevio.author_jsc.com.db.DaoProvider;

public class GivesTest extends LedgerScreens {

    private MainActivity main;
    private View tab;
    private ListView list;

    /**
     * Switches to the give tab and unwraps the pull-to-refresh view to the plain ListView that
     * holds the rows.
     */
    private void openGivesTab() {
        main = start(MainActivity.class);
        idle(100);
        click(main.getWindow().getDecorView(), R.id.tab_give);
        idle(100);
        tab = main.getSupportFragmentManager().findFragmentByTag("give").getView();
        list = ((PullToRefreshListView) tab.findViewById(R.id.give_gift_list)).getRefreshableView();
    }

    private AddGiveUI openAdd() {
        click(tab, R.id.give_gift_add_img);
        return (AddGiveUI) startNext(main);
    }

    /**
     * Adds a gift through a fresh add screen. It fails unless the screen finishes, which means the
     * form passed validation.
     */
    private void add(String name, String event, String cash) {
        AddGiveUI add = openAdd();
        type(add, R.id.header_name_input, name);
        type(add, R.id.head_event_ed, event);
        type(add, R.id.head_cash_money_ed, cash);
        save(add);
        idle(600);
        assertTrue(add.isFinishing());
    }

    @Test
    public void addAndSearchGiftsWithCountAndSum() {
        openGivesTab();
        assertEquals("送礼", text(tab, R.id.common_header_title));
        // With no gifts the empty view shows, and clicking it opens the same add screen as the add
        // icon.
        assertTrue(list.getEmptyView().isShown());
        list.getEmptyView().performClick();
        assertTrue(startNext(main) instanceof AddGiveUI);
        AddGiveUI add = openAdd();
        // Validation checks the name first, then the event, then the amount. Each failure shows a
        // toast and leaves the screen open.
        save(add);
        assertEquals("姓名不能为空，请输入", toast());
        type(add, R.id.header_name_input, "张三");
        save(add);
        assertEquals("事件不能空，请输入事件", toast());
        assertFalse(add.isFinishing());
        type(add, R.id.head_event_ed, "结婚");
        // An eleven-digit amount is refused, while the 300 entered below is accepted.
        type(add, R.id.head_cash_money_ed, "99999999999");
        save(add);
        assertEquals("礼金金额有误，请重新输入", toast());
        type(add, R.id.head_cash_money_ed, "300");
        type(add, R.id.header_remark_ed, "现金");
        pickDate(add, R.id.head_time_ed, "choose_give_gift_date", 2021, 2, 3);
        save(add);
        idle(600);
        assertTrue(add.isFinishing());
        assertEquals("张三", row(list, 0, R.id.item_name));
        assertEquals("礼金：300", row(list, 0, R.id.item_cash_gift));
        assertEquals("结婚", row(list, 0, R.id.item_event_name));
        assertEquals("2021-02-03", row(list, 0, R.id.item_event_time));
        GiveInfo stored = DaoProvider.getCommonDaoSession().getGiveInfoDao().loadAll().get(0);
        assertEquals("现金", stored.getRemark());
        // In local mode the gift is stored in the common database as offline data.
        assertTrue(stored.getIsOffLineData());

        add("李四", "满月", "");
        add("张小红", "生日", "50");
        // Three gifts are counted, and their cash sums as 300 + 0 + 50 = 350, with the empty
        // amount counting as 0.
        assertEquals("共计3人次", text(tab, R.id.head_total_time));
        assertEquals("礼金合计：350", text(tab, R.id.head_total_money));
        assertEquals("礼金：0", row(list, rowOf(list, "李四"), R.id.item_cash_gift));
        // Each typed name became an offline contact.
        assertEquals(3, DaoProvider.getCommonDaoSession().getContactUserInfoDao().count());

        // The search text is trimmed, so " 张 " still matches 张三 and 张小红. That gives 2 rows and a
        // sum of 300 + 50 = 350.
        type(main, R.id.header_order_et_search, " 张 ");
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("共计2人次", text(tab, R.id.head_total_time));
        assertEquals("礼金合计：350", text(tab, R.id.head_total_money));
        // Filtering down to 李四 alone drops the sum to his 0.
        type(main, R.id.header_order_et_search, "李");
        assertEquals("李四", row(list, 0, R.id.item_name));
        assertEquals("礼金合计：0", text(tab, R.id.head_total_money));
        type(main, R.id.header_order_et_search, "");
        assertEquals(3, list.getAdapter().getCount());
    }

    @Test
    public void contactPickerEditAndDelete() {
        addContact("c1", "王五");
        openGivesTab();
        AddGiveUI add = openAdd();
        pickContact(add, "王五");
        assertEquals("王五", text(add.getWindow().getDecorView(), R.id.header_name_input));
        type(add, R.id.head_event_ed, "乔迁");
        save(add);
        idle(600);
        add("赵六", "寿宴", "200");
        GiveInfoDao dao = DaoProvider.getCommonDaoSession().getGiveInfoDao();
        // A gift whose name came from the picker keeps the contact's id, c1.
        assertEquals("c1", dao.queryBuilder().where(GiveInfoDao.Properties.ContactName.eq("王五")).unique().getContactId());
        // The picked 王五 reuses contact c1 and only 赵六 adds a new one, so two contacts exist.
        assertEquals(2, DaoProvider.getCommonDaoSession().getContactUserInfoDao().count());

        // Edit the gift saved without cash.
        list.performItemClick(null, rowOf(list, "王五"), 0);
        AddGiveUI edit = (AddGiveUI) startNext(main);
        assertEquals("乔迁", text(edit.getWindow().getDecorView(), R.id.head_event_ed));
        type(edit, R.id.head_cash_money_ed, "100");
        save(edit);
        idle(600);
        // With 王五's cash set to 100 the sum becomes 100 + 200 = 300, and the edit added no row.
        assertEquals("礼金合计：300", text(tab, R.id.head_total_money));
        assertEquals(2, dao.count());

        menu(list, rowOf(list, "赵六"), "删除", "修改", "删除", "上传");
        confirmDelete();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("王五", row(list, 0, R.id.item_name));
        // Deleting 赵六 leaves only 王五's 100.
        assertEquals("礼金合计：100", text(tab, R.id.head_total_money));
        assertEquals(1, dao.count());
    }

    @Test
    public void loggedInAddUploadAndDeleteReachTheServer() {
        String phone = "13900000903";
        logIn(phone);
        DaoSession mine = DaoProvider.getMasterDaoSession();
        // A gift kept offline from before the login, carrying 80 in cash.
        mine.getGiveInfoDao().insert(new GiveInfo("g0", "c0", "周八", 80, 1588291200000L, "", "开业", true, 1588291200000L));
        openGivesTab();

        AddGiveUI add = openAdd();
        type(add, R.id.header_name_input, "孙七");
        type(add, R.id.head_event_ed, "升学");
        type(add, R.id.head_cash_money_ed, "500");
        save(add);
        waitFor(() -> mine.getGiveInfoDao().count() == 2);
        idle(600);
        assertEquals(2, list.getAdapter().getCount());
        // The server's first give row is the new gift, since the offline gift was not uploaded
        // when saving.
        assertEquals("升学", server.rows(phone, "give").get(0).get("eventDescribe").getAsString());
        assertEquals(500, server.rows(phone, "give").get(0).get("cashGift").getAsInt());
        // The header sums both rows: 500 + 80 = 580.
        assertEquals("礼金合计：580", text(tab, R.id.head_total_money));

        menu(list, rowOf(list, "周八"), "上传", "修改", "删除", "上传");
        waitFor(() -> !mine.getGiveInfoDao().load("g0").getIsOffLineData());
        // The upload clears the offline flag and adds the second row on the server.
        assertEquals(2, server.rows(phone, "give").size());
        idle(600);

        // The menu of the already-uploaded 孙七 row has no upload entry.
        menu(list, rowOf(list, "孙七"), "删除", "修改", "删除");
        confirmDelete();
        waitFor(() -> list.getAdapter().getCount() == 1);
        // Deleting 孙七 removes it from the server too, leaving only g0.
        assertEquals("g0", server.rows(phone, "give").get(0).get("giveId").getAsString());
        assertEquals(1, mine.getGiveInfoDao().count());
    }

    @Test
    public void clearedFormDropsThePickedContact() {
        addContact("c1", "王五");
        openGivesTab();
        AddGiveUI add = openAdd();
        pickContact(add, "王五");
        // The test expects reporting this code after the pick to clear the contact picked into the
        // form.
        ErrorReporter.report(103005);
        idle(10);
        type(add, R.id.header_name_input, "钱九");
        type(add, R.id.head_event_ed, "乔迁");
        save(add);
        // The gift saved under the newly typed name must not carry the earlier contact id c1.
        assertFalse("c1".equals(DaoProvider.getCommonDaoSession().getGiveInfoDao().loadAll().get(0).getContactId()));
    }
}
