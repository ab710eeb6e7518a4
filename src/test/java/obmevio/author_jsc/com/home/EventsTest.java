/*
 * Drives the ledger's timeline screen through Robolectric to check event handling in two modes. In
 * local mode an event is refused when empty, then added, edited and deleted, and each step is
 * checked against the list rows and the common database; choosing upload there opens the login
 * screen instead. When logged in, saves go to the master session and the test server, an older
 * offline event is uploaded from its row menu, and a delete removes the row both locally and on
 * the server. openLedger must run before openAdd, because openAdd clicks inside the view that
 * openLedger finds.
 */
package obmevio.author_jsc.com.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.List;

import obmevio.author_jsc.com.R;
import obmevio.author_jsc.com.database.dao.DaoSession;
import obmevio.author_jsc.com.database.model.TimelineEvent;
import obmevio.author_jsc.com.db.DaoProvider;
import obmevio.author_jsc.com.home.chart.TimelineEventComparator;
import obmevio.author_jsc.com.login.LoginUI;

public class EventsTest extends LedgerScreens {

    private MainActivity main;
    private View ledger;
    private ListView list;

    /**
     * Starts MainActivity and finds the list inside the fragment tagged timeline. The short idle
     * lets the fragment's view exist before the tag lookup.
     */
    private void openLedger() {
        main = start(MainActivity.class);
        idle(100);
        ledger = main.getSupportFragmentManager().findFragmentByTag("timeline").getView();
        list = ledger.findViewById(R.id.timeline_list);
    }

    private AddEventUI openAdd() {
        click(ledger, R.id.timeline_add_img);
        return (AddEventUI) startNext(main);
    }

    @Test
    public void addEditDeleteEventInLocalMode() {
        openLedger();
        AddEventUI add = openAdd();
        // Saving with no event name is refused with a toast, and the add screen stays open.
        save(add);
        assertEquals("事件不能为空", toast());
        assertFalse(add.isFinishing());

        type(add, R.id.event_name_ed, "婚礼");
        type(add, R.id.remark_ed, "酒店");
        // The month is given 1-based, so 5 reaches the dialog as 4 and is shown as 05.
        pickDate(add, R.id.time_input_tx, "choose_event_date", 2020, 5, 1);
        assertEquals("2020-05-01", text(add.getWindow().getDecorView(), R.id.time_input_tx));
        save(add);
        idle(600);
        assertTrue(add.isFinishing());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("婚礼", row(list, 0, R.id.item_event_name));
        assertEquals("2020-05-01", row(list, 0, R.id.item_event_time));
        // No gifts are tied to the new event yet, so both totals read zero.
        assertEquals("共计人数0人", row(list, 0, R.id.item_total_person));
        assertEquals("共计礼金0元", row(list, 0, R.id.item_total_money));
        List<TimelineEvent> stored = DaoProvider.getCommonDaoSession().getTimelineEventDao().loadAll();
        assertEquals("酒店", stored.get(0).getRemark());
        assertEquals(0, TimelineEventComparator.getInstance().compare(stored.get(0), stored.get(0)));
        // With nobody logged in, the event is stored in the common database and flagged as offline
        // data.
        assertTrue(stored.get(0).getIsOffLineData());

        // Upload needs an account: the login screen opens instead.
        menu(list, 0, "上传", "修改", "删除", "上传");
        assertEquals("请先登录", toast());
        assertEquals(LoginUI.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The first argument after the position is the menu entry chosen. The rest are the entries
        // the row is expected to offer.
        menu(list, 0, "修改", "修改", "删除", "上传");
        AddEventUI edit = (AddEventUI) startNext(main);
        assertEquals("婚礼", text(edit.getWindow().getDecorView(), R.id.event_name_ed));
        assertEquals("2020-05-01", text(edit.getWindow().getDecorView(), R.id.time_input_tx));
        type(edit, R.id.event_name_ed, "寿宴");
        save(edit);
        idle(600);
        assertTrue(edit.isFinishing());
        assertEquals("寿宴", row(list, 0, R.id.item_event_name));
        // Editing updates the same database row rather than inserting a second one.
        assertEquals(1, DaoProvider.getCommonDaoSession().getTimelineEventDao().count());

        menu(list, 0, "删除", "修改", "删除", "上传");
        confirmDelete();
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(0, DaoProvider.getCommonDaoSession().getTimelineEventDao().count());
    }

    @Test
    public void loggedInAddUploadAndDeleteReachTheServer() {
        String phone = "13900000901";
        logIn(phone);
        DaoSession mine = DaoProvider.getMasterDaoSession();
        // An event kept offline, from before the account existed.
        mine.getTimelineEventDao().insert(new TimelineEvent("offline-1", "乔迁", 0, 0,
                1500000000000L, "", true, 1500000000000L));
        openLedger();
        AddEventUI add = openAdd();
        type(add, R.id.event_name_ed, "满月酒");
        save(add);
        // Saving while logged in finishes asynchronously, so the test waits for the second row to
        // appear in the master database.
        waitFor(() -> mine.getTimelineEventDao().count() == 2);
        idle(600);
        assertTrue(add.isFinishing());
        List<JsonObject> onServer = server.rows(phone, "event");
        // Only the new event reached the server. The offline one stays local until it is uploaded.
        assertEquals(1, onServer.size());
        assertEquals("满月酒", onServer.get(0).get("eventName").getAsString());
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("满月酒", row(list, 1, R.id.item_event_name));
        // A row that is already on the server hides its offline marker.
        assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.item_offline_data).getVisibility());

        menu(list, 0, "上传", "修改", "删除", "上传");
        waitFor(() -> server.rows(phone, "event").size() == 2);
        waitFor(() -> !mine.getTimelineEventDao().load("offline-1").getIsOffLineData());
        idle(600);
        assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.item_offline_data).getVisibility());

        // This row offers no upload entry, because it is already on the server.
        menu(list, 1, "删除", "修改", "删除");
        confirmDelete();
        waitFor(() -> list.getAdapter().getCount() == 1);
        // Only the uploaded offline event is left on the server.
        assertEquals("乔迁", server.rows(phone, "event").get(0).get("eventName").getAsString());
        assertEquals(1, mine.getTimelineEventDao().count());
    }
}
