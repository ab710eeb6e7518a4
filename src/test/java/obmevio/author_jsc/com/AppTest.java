package obmevio.author_jsc.com;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import obmevio.author_jsc.com.api.AccountApi;
import obmevio.author_jsc.com.common.net.http.ApiResult;
import obmevio.author_jsc.com.common.net.http.HttpClient;
import obmevio.author_jsc.com.data.prefs.Md5Util;
import obmevio.author_jsc.com.data.prefs.SystemSettings;
import obmevio.author_jsc.com.database.model.UserCard;
import obmevio.author_jsc.com.db.DaoProvider;
import obmevio.author_jsc.com.profile.contact.UserSession;
import obmevio.author_jsc.com.util.app.AppEnvironment;
import obmevio.author_jsc.com.util.thread.FixedThreadPool;
import obmevio.author_jsc.com.util.thread.SingleThreadPool;
import stubserver.StubServer;

/**
 * Base of the app's tests: the app runs under Robolectric with its server-address setting pointed
 * at the stand-in server on 127.0.0.1, as DebugUI's RemoteIpDialog would set it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static StubServer server;
    protected Application app;

    @Before
    public void pointAppAtServer() throws Exception {
        if (server == null) {
            server = StubServer.start();
        }
        app = RuntimeEnvironment.getApplication();
        // The app's start-up work on its single worker thread builds the URLs too; let it finish.
        SingleThreadPool.getExecutor().submit(() -> { }).get();
        SystemSettings.setRemoteIp(server.baseUrl());
        AppEnvironment.initUrls(app);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_CONTACTS);
    }

    /** Points the app's server-address setting at a closed port on this machine. */
    protected void serverDown() {
        SystemSettings.setRemoteIp("http://127.0.0.1:1");
        AppEnvironment.initUrls(app);
    }

    @AfterClass
    public static void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Runs the main looper (and waits for the app's worker threads) until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in 10 s");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Waits until the app's HTTP requests and its worker tasks (such as the login sync) have ended
     * and their answers have reached the screens.
     */
    protected static void settle() {
        // An answer may start the next request, so all must be quiet at once.
        ThreadPoolExecutor requests = (ThreadPoolExecutor) HttpClient.getInstance().getThreadPool();
        ThreadPoolExecutor workers = (ThreadPoolExecutor) FixedThreadPool.getExecutor();
        waitFor(() -> requests.getCompletedTaskCount() == requests.getTaskCount()
                && workers.getCompletedTaskCount() == workers.getTaskCount()
                && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** Calls the server with the json parameter as the app's GET calls send it; returns the answer. */
    protected static JsonObject call(String path, JsonObject json) {
        try (InputStream in = new URL(server.baseUrl() + path + "?json="
                + URLEncoder.encode(json.toString(), "UTF-8")).openStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Creates the account on the server as RegisterUI does (the password goes as its md5); returns its user id. */
    protected static String register(String phone, String password) {
        JsonObject account = new JsonObject();
        account.addProperty("loginName", phone);
        account.addProperty("password", Md5Util.md5(password));
        account.addProperty("email", phone + "@mail.example");
        return call("/api/user/register", account).getAsJsonObject("model").get("userId").getAsString();
    }

    /** Registers the phone on the server and logs it in as LoginHelper does, on its own database. */
    protected static UserCard logIn(String phone) {
        register(phone, "123456");
        AtomicReference<ApiResult<UserCard>> login = new AtomicReference<>();
        AccountApi.login(phone, Md5Util.md5("123456"), login::set);
        waitFor(() -> login.get() != null);
        UserSession.setCurrentUser(login.get().getData());
        DaoProvider.clearMasterCache();
        UserSession.initMasterDb();
        return login.get().getData();
    }

    /** Idles the main looper, running what is due and what falls due within the given time. */
    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    protected static <A extends Activity> A start(Class<A> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    protected static <A extends Activity> A start(Class<A> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The screen the given one started last, itself started with that intent. */
    protected static Activity startNext(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError("no screen started from " + from.getClass().getSimpleName());
        }
        try {
            return start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    protected static void click(View root, int id) {
        root.findViewById(id).performClick();
    }

    /** Long-presses the row, checks the menu's items and picks one. */
    protected static void menu(ListView list, int position, String pick, String... items) {
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(Arrays.asList(items), Arrays.asList((Object[]) shadowOf(dialog).getItems()));
        shadowOf(dialog).clickOnItem(Arrays.asList(items).indexOf(pick));
        idle(10);
    }

    /** Answers the delete confirmation with 确定. */
    protected static void confirmDelete() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否确定要删除", shadowOf(dialog).getTitle().toString());
        shadowOf(dialog).clickOnItem(0);
        idle(10);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
