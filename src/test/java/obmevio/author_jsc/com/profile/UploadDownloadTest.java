/*
 * Tests the data upload and download screens, opened from the 我的 tab of MainActivity, against the
 * server that AppTest starts. Each test logs in its own phone number, so server rows and per-user
 * databases from one test never meet another's. Upload tests put rows into the logged-in user's
 * database, click each upload row, wait for the result toast, then check both the server's copy
 * and the local offline mark. Download tests put rows on the server through the app's own API
 * calls, then click each download row and wait until the matching local table fills.
 */
package obmevio.author_jsc.com.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import obmevio.author_jsc.com.AppTest;
import obmevio.author_jsc.com.R;
import obmevio.author_jsc.com.api.ContactApi;
import obmevio.author_jsc.com.api.GiveApi;
import obmevio.author_jsc.com.api.ReceiveInfoApi;
import obmevio.author_jsc.com.api.TimelineEventApi;
import obmevio.author_jsc.com.common.net.http.ResultCallback;
import obmevio.author_jsc.com.database.dao.DaoSession;
import obmevio.author_jsc.com.database.model.ContactUserInfo;
import obmevio.author_jsc.com.database.model.GiveInfo;
import obmevio.author_jsc.com.database.model.ReceiveInfo;
import obmevio.author_jsc.com.database.model.TimelineEvent;
import obmevio.author_jsc.com.database.model.UserCard;
import obmevio.author_jsc.com.db.DaoProvider;
import obmevio.author_jsc.com.db.DaoRouter;
import obmevio.author_jsc.com.home.MainActivity;
import obmevio.author_jsc.com.profile.contact.UserSession;

public class UploadDownloadTest extends AppTest {

    @Test
    public void uploadSendsOfflineRowsAndClearsTheirMark() {
        String name = "13800001601";
        logIn(name);
        DaoSession db = DaoRouter.getDaoSession();
        // The boolean true marks a row as offline data and c2 is not marked, so the single contact
        // the server ends up with shows that only marked rows are sent.
        db.getContactUserInfoDao().insert(new ContactUserInfo("c1", "张三", "139", null, "", null, true, 0, 1L));
        db.getContactUserInfoDao().insert(new ContactUserInfo("c2", "李四", "", null, "", null, false, 0, 1L));
        db.getTimelineEventDao().insert(new TimelineEvent("e1", "婚礼", 1, 200, 1L, "", true, 1L));
        db.getReceiveInfoDao().insert(new ReceiveInfo("r1", "c1", "张三", 200, 1L, "", "e1", true, 1L));
        db.getGiveInfoDao().insert(new GiveInfo("g1", "c1", "张三", 300, 1L, "", "满月", true, 1L));

        Activity screen = fromMe(R.id.layout_data_upload);
        int[] rows = {R.id.layout_upload_contact, R.id.layout_upload_timeline,
                R.id.layout_upload_receive_info, R.id.layout_upload_give_info};
        for (int row : rows) {
            // Clearing the toast first matters because the previous row's 上传成功 would otherwise
            // satisfy the wait at once.
            ShadowToast.reset();
            click(screen.getWindow().getDecorView(), row);
            waitFor(() -> "上传成功".equals(toast()));
        }

        assertEquals(1, server.rows(name, "contact").size());
        assertEquals("张三", server.rows(name, "contact").get(0).get("contactName").getAsString());
        assertEquals("婚礼", server.rows(name, "event").get(0).get("eventName").getAsString());
        assertEquals(200, server.rows(name, "receive").get(0).get("cashGift").getAsInt());
        assertEquals("满月", server.rows(name, "give").get(0).get("eventDescribe").getAsString());
        // A new session does not share db's cached entities, so these loads read what the upload
        // wrote back to the database rather than objects db already holds.
        DaoSession stored = DaoProvider.getMasterDaoMaster().newSession();
        assertFalse(stored.getContactUserInfoDao().load("c1").getIsOffLineData());
        assertFalse(stored.getTimelineEventDao().load("e1").getIsOffLineData());
        assertFalse(stored.getReceiveInfoDao().load("r1").getIsOffLineData());
        assertFalse(stored.getGiveInfoDao().load("g1").getIsOffLineData());
    }

    @Test
    public void refusedUploadKeepsOfflineMark() {
        logIn("13800001602");
        // The session keeps its login, but requests now carry a user id the server never
        // registered, so the server refuses them.
        UserSession.getCurrentUser().setUserId("no-such-user");
        DaoSession db = DaoRouter.getDaoSession();
        db.getTimelineEventDao().insert(new TimelineEvent("e1", "婚礼", 1, 200, 1L, "", true, 1L));

        Activity screen = fromMe(R.id.layout_data_upload);
        click(screen.getWindow().getDecorView(), R.id.layout_upload_timeline);
        waitFor(() -> "上传失败".equals(toast()));
        // After a refused upload, the row must still be marked offline so a later upload sends it
        // again.
        assertTrue(DaoProvider.getMasterDaoMaster().newSession().getTimelineEventDao().load("e1").getIsOffLineData());
    }

    @Test
    public void downloadStoresServerRows() {
        UserCard user = logIn("13800001701");
        String id = user.getUserId();
        // These rows exist only on the server; the empty local count checked below proves that the
        // download screen is what stores them.
        send(cb -> ContactApi.addContactInfo(id, new ContactUserInfo("c1", "张三", "139", null, "", null, true, 0, 1L), cb));
        send(cb -> TimelineEventApi.addEventInfo(id, new TimelineEvent("e1", "婚礼", 0, 0, 5L, "", true, 1L), cb));
        send(cb -> ReceiveInfoApi.addReceiveInfo(id, new ReceiveInfo("r1", "c1", "张三", 200, 5L, "", "e1", true, 1L), cb));
        send(cb -> GiveApi.addGiveInfo(id, new GiveInfo("g1", "c1", "张三", 300, 5L, "", "满月", true, 1L), cb));
        DaoSession db = DaoRouter.getDaoSession();
        assertEquals(0, db.getContactUserInfoDao().count());

        Activity screen = fromMe(R.id.layout_data_download);
        click(screen.getWindow().getDecorView(), R.id.layout_down_contact);
        // Each click waits for its own table to fill before the next click, so each of the four
        // downloads is checked on its own.
        waitFor(() -> db.getContactUserInfoDao().count() == 1);
        click(screen.getWindow().getDecorView(), R.id.layout_down_timeline);
        waitFor(() -> db.getTimelineEventDao().count() == 1);
        click(screen.getWindow().getDecorView(), R.id.layout_down_receive_info);
        waitFor(() -> db.getReceiveInfoDao().count() == 1);
        click(screen.getWindow().getDecorView(), R.id.layout_down_give_info);
        waitFor(() -> db.getGiveInfoDao().count() == 1);

        assertEquals("张三", db.getContactUserInfoDao().load("c1").getContactName());
        assertEquals("婚礼", db.getTimelineEventDao().load("e1").getEventName());
        assertEquals(200, (int) db.getReceiveInfoDao().load("r1").getCashGift());
        assertEquals("满月", db.getGiveInfoDao().load("g1").getEventDescribe());
        // The download shows a progress dialog, and it must be closed once the last download has
        // ended.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Runs one server call of the app and waits for its answer. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static void send(Consumer<ResultCallback> call) {
        // The reference stays null until the callback runs, which may happen off the test thread;
        // a true or false value then ends the wait.
        AtomicReference<Boolean> done = new AtomicReference<>();
        call.accept(r -> done.set(r.isSuccess()));
        waitFor(() -> done.get() != null);
        assertTrue(done.get());
    }

    /** Opens the screen behind a row of the 我的 tab. */
    private static Activity fromMe(int row) {
        // Idling 100 ms lets the tab switch finish before its row is clicked, and startNext then
        // builds the screen that the row started.
        Activity main = start(MainActivity.class);
        click(main.getWindow().getDecorView(), R.id.tab_me);
        idle(100);
        click(main.getWindow().getDecorView(), row);
        return startNext(main);
    }

    @Test
    public void refusedDownloadClosesTheDialog() {
        logIn("13800001702");
        UserSession.getCurrentUser().setUserId("no-such-user");
        Activity screen = fromMe(R.id.layout_data_download);
        int[] rows = {R.id.layout_down_contact, R.id.layout_down_timeline,
                R.id.layout_down_receive_info, R.id.layout_down_give_info};
        for (int row : rows) {
            ShadowToast.reset();
            click(screen.getWindow().getDecorView(), row);
            waitFor(() -> "下载失败".equals(toast()));
            // A refused download must close its dialog as well as show the toast, and every one of
            // the four rows is checked.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void uploadWithServerDownReportsFailure() {
        logIn("13800001603");
        // The closed port makes each request fail at the connection, so this covers the
        // network-error path rather than a refusal by the server.
        serverDown();
        Activity screen = fromMe(R.id.layout_data_upload);
        for (int row : new int[]{R.id.layout_upload_contact, R.id.layout_upload_give_info}) {
            ShadowToast.reset();
            click(screen.getWindow().getDecorView(), row);
            waitFor(() -> "上传失败".equals(toast()));
        }
    }
}
