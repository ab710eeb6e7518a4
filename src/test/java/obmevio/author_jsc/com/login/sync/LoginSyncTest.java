/*
 * Checks what logging in does to stored data. Rows written in local mode move from the shared
 * database into the user's database. Server rows are downloaded only when the saved modify token
 * is behind the server's. Each test builds an account and rows on the server through API calls,
 * seeds the shared database, logs in through the login screen, and then polls the user's session
 * until the expected rows appear. A third test checks that a sync run while the server is down
 * leaves the saved token at -1.
 */
package obmevio.author_jsc.com.login.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;

import obmevio.author_jsc.com.AppTest;
import obmevio.author_jsc.com.R;
import obmevio.author_jsc.com.data.prefs.SystemSettings;
import obmevio.author_jsc.com.database.dao.DaoSession;
import obmevio.author_jsc.com.database.model.ContactUserInfo;
import obmevio.author_jsc.com.database.model.GiveInfo;
import obmevio.author_jsc.com.database.model.ReceiveInfo;
import obmevio.author_jsc.com.database.model.TimelineEvent;
import obmevio.author_jsc.com.database.model.UserCard;
import obmevio.author_jsc.com.db.DaoProvider;
import obmevio.author_jsc.com.home.chart.ContactRecords;
import obmevio.author_jsc.com.login.LoginUI;
import obmevio.author_jsc.com.profile.contact.UserSession;

public class LoginSyncTest extends AppTest {

    /**
     * Resets the current user, the cached master session and the stored login name and key, so
     * every test starts logged out.
     */
    @Before
    public void loggedOut() {
        UserSession.setCurrentUser(null);
        DaoProvider.clearMasterCache();
        SystemSettings.setLoginName("");
        SystemSettings.setLoginKey("");
        SystemSettings.setAgreeYingsi("1");
    }

    @Test
    public void loginMovesLocalRowsAndDownloadsNewerServerData() {
        // After this setup the server holds contact srv-c1, event srv-e1 and receive srv-r1, plus
        // give srv-g1 from the next line. serverToken is the token returned by that last write.
        String userId = serverData("13900000001");
        int serverToken = addServerRow(userId, "give", "giveId", "srv-g1");
        // The suffix "1" keeps these local ids apart from the "2" rows of the other login test.
        addLocalRows("1");

        logInOnScreen("13900000001");
        DaoSession user = DaoProvider.getMasterDaoSession();
        // Downloading and moving finish after the login screen has moved on, so this polls until
        // all five rows exist: four from the server and one moved from local mode.
        waitFor(() -> user.getGiveInfoDao().load("srv-g1") != null
                && user.getContactUserInfoDao().load("srv-c1") != null
                && user.getTimelineEventDao().load("srv-e1") != null
                && user.getReceiveInfoDao().load("srv-r1") != null
                && user.getGiveInfoDao().load("loc-g1") != null);
        assertEquals("王五", user.getContactUserInfoDao().load("srv-c1").getContactName());
        assertEquals(Integer.valueOf(800), user.getReceiveInfoDao().load("srv-r1").getCashGift());
        assertLocalRowsMoved("1", user);
        // After a successful download, the saved token equals the one the server returned for its
        // latest write.
        assertEquals(serverToken, ContactRecords.getModifyToken(userId));
    }

    @Test
    public void loginWithUpToDateTokenDownloadsNothing() {
        String userId = serverData("13900000002");
        // Saving the server's current token before login means the local copy is not behind, so
        // the login should download nothing.
        ContactRecords.saveModifyToken(userId, addServerRow(userId, "give", "giveId", "srv-g2"));
        addLocalRows("2");

        logInOnScreen("13900000002");
        DaoSession user = DaoProvider.getMasterDaoSession();
        waitFor(() -> user.getGiveInfoDao().load("loc-g2") != null);
        assertLocalRowsMoved("2", user);
        // Lets pending background work finish first, so the null checks below cannot pass merely
        // because a download has not happened yet.
        settle();
        // srv-c1 exists on the server from serverData, so its absence shows that no download ran.
        assertNull(user.getContactUserInfoDao().load("srv-c1"));
        assertNull(user.getGiveInfoDao().load("srv-g2"));
    }

    /**
     * Logs in with the password "secret" that serverData registered, waits until the login screen
     * starts its next activity, then checks that the session holds the typed phone as its login
     * name.
     */
    private static void logInOnScreen(String phone) {
        LoginUI login = start(LoginUI.class);
        type(login, R.id.account, phone);
        type(login, R.id.password, "secret");
        click(login.getWindow().getDecorView(), R.id.login);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(phone, UserSession.getCurrentUser().getLoginName());
    }

    /** Rows made in local mode, kept in the shared database. */
    private static void addLocalRows(String n) {
        // Writes one contact, one event, one receive linked to that event and one give into the
        // shared session, each id ending in n; for example, n "1" gives loc-c1, loc-e1, loc-r1 and
        // loc-g1.
        DaoSession common = DaoProvider.getCommonDaoSession();
        ContactUserInfo contact = new ContactUserInfo("loc-c" + n);
        contact.setContactName("赵六");
        common.getContactUserInfoDao().insertOrReplace(contact);
        TimelineEvent event = new TimelineEvent("loc-e" + n);
        event.setEventName("满月");
        common.getTimelineEventDao().insertOrReplace(event);
        ReceiveInfo receive = new ReceiveInfo("loc-r" + n);
        receive.setEventID("loc-e" + n);
        receive.setCashGift(200);
        common.getReceiveInfoDao().insertOrReplace(receive);
        GiveInfo give = new GiveInfo("loc-g" + n);
        give.setCashGift(300);
        common.getGiveInfoDao().insertOrReplace(give);
    }

    /**
     * A move, not a copy: the contact, event and receive must load from the user's session, and
     * all four shared tables must be empty. The moved give is checked only through the count here;
     * callers wait for it to appear.
     */
    private static void assertLocalRowsMoved(String n, DaoSession user) {
        assertEquals("赵六", user.getContactUserInfoDao().load("loc-c" + n).getContactName());
        assertEquals("满月", user.getTimelineEventDao().load("loc-e" + n).getEventName());
        assertEquals(Integer.valueOf(200), user.getReceiveInfoDao().load("loc-r" + n).getCashGift());
        DaoSession common = DaoProvider.getCommonDaoSession();
        assertEquals(0, common.getContactUserInfoDao().count());
        assertEquals(0, common.getTimelineEventDao().count());
        assertEquals(0, common.getReceiveInfoDao().count());
        assertEquals(0, common.getGiveInfoDao().count());
    }

    /** An account with password "secret" holding a contact, an event and a receive on the server. */
    private static String serverData(String phone) {
        // register returns the server's user id, and every row sent below carries it as userId.
        String userId = register(phone, "secret");
        JsonObject contact = row(userId, "contactId", "srv-c1");
        contact.addProperty("contactName", "王五");
        call("/api/contact/add", contact);
        JsonObject event = row(userId, "eventId", "srv-e1");
        event.addProperty("eventName", "婚礼");
        call("/api/event/add", event);
        JsonObject receive = row(userId, "receiveId", "srv-r1");
        // The receive points at the event and contact created just above, so the server holds a
        // linked set.
        receive.addProperty("eventId", "srv-e1");
        receive.addProperty("contactId", "srv-c1");
        receive.addProperty("contactName", "王五");
        receive.addProperty("cashGift", 800);
        call("/api/receive/add", receive);
        return userId;
    }

    /** Adds a row on the server; returns the account's modify token after the write. */
    private static int addServerRow(String userId, String table, String idKey, String id) {
        // Reads the integer modifyToken from the "map" object of the add call's JSON answer.
        return call("/api/" + table + "/add", row(userId, idKey, id))
                .getAsJsonObject("map").get("modifyToken").getAsInt();
    }

    private static JsonObject row(String userId, String idKey, String id) {
        JsonObject row = new JsonObject();
        row.addProperty("userId", userId);
        row.addProperty(idKey, id);
        return row;
    }

    /**
     * Gives the user a token of 5, stops the server and runs the sync; the saved token must read
     * -1, not 5, when the sync fails.
     */
    @Test
    public void failedSyncLeavesTokenStale() {
        UserCard user = logIn("13900000003");
        user.setToken(5);
        serverDown();
        DataSync.syncIfStale(user);
        settle();
        assertEquals(-1, ContactRecords.getModifyToken(user.getUserId()));
    }
}
