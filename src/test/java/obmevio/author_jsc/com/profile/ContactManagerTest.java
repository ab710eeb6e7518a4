/*
 * Drives the contact manager screen from the UI. It is opened from the 我的 tab, and the tests add,
 * search, edit and delete contacts in local mode, then upload and delete after login. The @Before
 * clears the user and the cached master session and empties the shared contact, give and receive
 * tables. The rows helper reads back what the list shows, header letters included, and the stored
 * helper reads the database, so each step is checked on screen and in storage.
 */
package obmevio.author_jsc.com.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import obmevio.author_jsc.com.AppTest;
import obmevio.author_jsc.com.R;
import obmevio.author_jsc.com.database.dao.ContactUserInfoDao;
import obmevio.author_jsc.com.database.dao.DaoSession;
import obmevio.author_jsc.com.database.model.ContactUserInfo;
import obmevio.author_jsc.com.db.DaoProvider;
import obmevio.author_jsc.com.db.DaoRouter;
import obmevio.author_jsc.com.home.MainActivity;
import obmevio.author_jsc.com.login.LoginUI;
import obmevio.author_jsc.com.profile.contact.UserSession;

public class ContactManagerTest extends AppTest {

    /** Local mode on an empty shared database: the session and databases outlive a test. */
    @Before
    public void emptyLocalContacts() {
        UserSession.setCurrentUser(null);
        DaoProvider.clearMasterCache();
        // With no user set, the tests work on the shared session, so that is the one emptied here.
        DaoSession db = DaoProvider.getCommonDaoSession();
        db.getContactUserInfoDao().deleteAll();
        db.getGiveInfoDao().deleteAll();
        db.getReceiveInfoDao().deleteAll();
    }

    @Test
    public void addSearchEditAndDeleteFromMe() {
        MainActivity main = start(MainActivity.class);
        click(main.getWindow().getDecorView(), R.id.tab_me);
        // Gives the tab switch time so that the fragment tagged "me" has a view to click into.
        idle(100);
        click(main.getSupportFragmentManager().findFragmentByTag("me").getView(), R.id.layout_contact_per_manager);
        Activity manager = startNext(main);
        assertEquals("联系人管理", text(manager, R.id.common_header_title));

        add(manager, "张三", "13800001111");
        add(manager, "李四", "13900002222");
        // The same name added a second time, with no phone, is listed as the name followed by
        // "_2".
        add(manager, "张三", "");
        ListView list = manager.findViewById(R.id.contact_mag_list);
        // Rows are grouped under header letters in letter order, so L with its one contact comes
        // before Z with two.
        assertEquals(Arrays.asList("L", "李四", "Z", "张三", "张三_2"), rows(list));

        type(manager, R.id.header_order_et_search, "李");
        assertEquals(Arrays.asList("L", "李四"), rows(list));
        type(manager, R.id.header_order_et_search, "");
        // Clearing the search restores all five rows, headers included.
        assertEquals(5, list.getAdapter().getCount());

        // Position 3 is the first contact under Z, the row after the Z header at 2.
        list.performItemClick(null, 3, 3);
        Activity edit = startNext(manager);
        assertEquals("张三", text(edit, R.id.add_name_input));
        // The edit screen hides the choose-from-phone-contacts button.
        assertEquals(View.GONE, edit.findViewById(R.id.choose_from_contact).getVisibility());
        type(edit, R.id.add_contatc_phone_ed, "13800003333");
        click(edit.getWindow().getDecorView(), R.id.common_header_right_text);
        // Covers the 500 ms list reload after saving.
        idle(600);
        assertEquals("13800003333", stored("张三").getPhone());

        // Position 1 is the only contact under the L header; deleting it also removes that header.
        menu(list, 1, "删除", "修改", "删除", "上传");
        confirmDelete();
        assertEquals(Arrays.asList("Z", "张三", "张三_2"), rows(list));
        assertNull(stored("李四"));
    }

    @Test
    public void uploadNeedsLoginThenSendsTheContactAndDeleteReachesTheServer() {
        // Inserted while logged out, so the row goes to the shared database.
        DaoRouter.getDaoSession().getContactUserInfoDao()
                .insert(new ContactUserInfo("c1", "张三", "139", null, "", null, true, 0, 1L));
        Activity manager = start(ContactManagerUI.class);
        menu(manager.findViewById(R.id.contact_mag_list), 1, "上传", "修改", "删除", "上传");
        // Uploading while logged out shows the please-login toast and starts the login screen.
        assertEquals(app.getString(R.string.please_login), toast());
        assertEquals(LoginUI.class.getName(),
                shadowOf(manager).getNextStartedActivity().getComponent().getClassName());

        String phone = "13800001701";
        // After login, DaoRouter hands out the user's session, so c2 goes there and a freshly
        // started screen lists it at position 1, below its header.
        logIn(phone);
        DaoRouter.getDaoSession().getContactUserInfoDao()
                .insert(new ContactUserInfo("c2", "李四", "138", null, "", null, true, 0, 1L));
        manager = start(ContactManagerUI.class);
        ListView list = manager.findViewById(R.id.contact_mag_list);
        menu(list, 1, "上传", "修改", "删除", "上传");
        // Reads through a new session so the loaded row comes from the database rather than an
        // entity held by another session; the wait ends once upload clears the offline flag set at
        // insert.
        waitFor(() -> !DaoProvider.getMasterDaoMaster().newSession().getContactUserInfoDao().load("c2").getIsOffLineData());
        assertEquals("李四", server.rows(phone, "contact").get(0).get("contactName").getAsString());
        idle(600);

        menu(list, 1, "删除", "修改", "删除");
        confirmDelete();
        waitFor(() -> server.rows(phone, "contact").isEmpty());
        // The server drops the row before its answer reaches the screen.
        waitFor(() -> list.getAdapter().getCount() == 0);
    }

    /** Through the header's 添加: name and phone, then 存储; the list reloads 500 ms later. */
    private static void add(Activity manager, String name, String phone) {
        // The header's right-hand text opens the add screen here and saves on that screen.
        click(manager.getWindow().getDecorView(), R.id.common_header_right_text);
        Activity add = startNext(manager);
        type(add, R.id.add_name_input, name);
        type(add, R.id.add_contatc_phone_ed, phone);
        click(add.getWindow().getDecorView(), R.id.common_header_right_text);
        // Saving closes the add screen, and the idle that follows covers the delayed reload.
        assertTrue(add.isFinishing());
        idle(600);
    }

    /**
     * unique() returns null when no contact has the name, which the delete check relies on; names
     * must be distinct, and "张三_2" is stored under its own name.
     */
    private static ContactUserInfo stored(String name) {
        return DaoRouter.getDaoSession().getContactUserInfoDao().queryBuilder()
                .where(ContactUserInfoDao.Properties.ContactName.eq(name)).unique();
    }

    /** Each row as shown: the letter of a header row, the name of a contact row. */
    private static List<String> rows(ListView list) {
        // Calls getView with a null convertView so each position builds its own row; a header row
        // is recognised by its visible alpha letter.
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView letter = row.findViewById(R.id.alpha);
            rows.add(letter.getVisibility() == View.VISIBLE ? letter.getText().toString()
                    : ((TextView) row.findViewById(R.id.item_name)).getText().toString());
        }
        return rows;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
