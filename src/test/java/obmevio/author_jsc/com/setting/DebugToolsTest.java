/*
 * Tests the hidden debug tools. The first test covers the tap gesture on SettingUI that reveals
 * the debug row, and DebugUI's package, version and server readouts. Further tests cover the
 * server-address switch that stores the address and restarts the app through DelayedLaunchService,
 * and HiddenEnterDialog refusing wrong input. The last test covers AddVerftyCodeUI's two actions,
 * checked through toasts, the VIP state the app reads back and the code the server stores.
 */
package obmevio.author_jsc.com.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import obmevio.author_jsc.com.AppTest;
import obmevio.author_jsc.com.R;
import obmevio.author_jsc.com.api.MiscApi;
import obmevio.author_jsc.com.common.net.http.ApiResult;
import obmevio.author_jsc.com.data.prefs.SystemSettings;
import obmevio.author_jsc.com.home.AboveFirstActivity;
import obmevio.author_jsc.com.profile.model.UserVipInfo;
import obmevio.author_jsc.com.setting.debug.AddVerftyCodeUI;
import obmevio.author_jsc.com.setting.debug.DelayedLaunchService;
import obmevio.author_jsc.com.setting.debug.HiddenEnterDialog;
import obmevio.author_jsc.com.setting.debug.RemoteIpDialog;

public class DebugToolsTest extends AppTest {

    private static String content(Activity screen, int item) {
        // Each debug row shows its value in a child view with the shared id debug_item_content, so
        // the row is found first and the value inside it second.
        return ((TextView) screen.findViewById(item).findViewById(R.id.debug_item_content)).getText().toString();
    }

    private static void tap(View view, int times) {
        for (int i = 0; i < times; i++) {
            view.performClick();
        }
    }

    @Test
    public void tenQuickTapsOpenDebugScreenWithAppInfo() throws InterruptedException {
        SettingUI setting = start(SettingUI.class);
        View root = setting.findViewById(R.id.layout_root_view);
        View debugRow = setting.findViewById(R.id.layout_dubug);
        // Nine taps, a pause, then one tap leaves only one tap in the new count, so the row stays
        // hidden; nine more make ten quick taps, which shows it.
        tap(root, 9);
        Thread.sleep(600); // the listener reads the wall clock: a pause over 500 ms starts the count anew
        tap(root, 1);
        assertEquals(View.GONE, debugRow.getVisibility());
        tap(root, 9);
        assertEquals(View.VISIBLE, debugRow.getVisibility());

        debugRow.performClick();
        Activity debug = startNext(setting);
        assertTrue(debug instanceof DebugUI);
        assertEquals("obmevio.author_jsc.com", content(debug, R.id.debug_package_name));
        // The version text joins versionName and versionCode in exactly this format.
        assertEquals("versionName:1.0  versionCode:1", content(debug, R.id.debug_version));
        // The server row shows the address that pointAppAtServer stored before this test.
        assertEquals(server.baseUrl(), content(debug, R.id.debug_server));
    }

    @Test
    public void serverAddressSwitchStoresIpAndRestarts() {
        DebugUI debug = start(DebugUI.class);
        click(debug.getWindow().getDecorView(), R.id.debug_server);
        // Item 2 of the server list opens RemoteIpDialog, as the next assertion checks.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        idle(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RemoteIpDialog);
        ((TextView) dialog.findViewById(R.id.input_message)).setText(" http://127.0.0.1:8080 ");
        // The text was typed with spaces on both sides, so the stored value shows that the dialog
        // trims its input.
        click(dialog.getWindow().getDecorView(), R.id.positiveButton);
        assertEquals("http://127.0.0.1:8080", SystemSettings.getRemoteIp());

        // Saving the address starts DelayedLaunchService with the app's package name and a 1000 ms
        // delay.
        Intent restart = shadowOf(app).getNextStartedService();
        assertEquals(DelayedLaunchService.class.getName(), restart.getComponent().getClassName());
        assertEquals(app.getPackageName(), restart.getStringExtra("PackageName"));
        assertEquals(1000L, restart.getLongExtra("Delayed", 0));

        // Clearing earlier started activities keeps them from passing for the service's launch in
        // the checks below.
        shadowOf(app).clearNextStartedActivities();
        DelayedLaunchService service = Robolectric.buildService(DelayedLaunchService.class, restart)
                .create().startCommand(0, 1).get();
        // At 900 ms nothing has launched yet; after 1100 ms in total, past the 1000 ms delay,
        // AboveFirstActivity has started and the service has stopped itself.
        idle(900);
        assertNull(shadowOf(app).getNextStartedActivity());
        idle(200);
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals(AboveFirstActivity.class.getName(), launch.getComponent().getClassName());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void hiddenEntryRefusesWrongInput() {
        DebugUI debug = start(DebugUI.class);
        click(debug.getWindow().getDecorView(), R.id.hidden_enter);
        idle(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof HiddenEnterDialog);
        ((TextView) dialog.findViewById(R.id.input_message)).setText("debug");
        // The input "debug" is refused: no screen starts and the dialog stays open until its
        // negative button closes it.
        click(dialog.getWindow().getDecorView(), R.id.positiveButton);
        idle(100);
        assertNull(shadowOf(debug).getNextStartedActivity());
        assertTrue(dialog.isShowing());
        click(dialog.getWindow().getDecorView(), R.id.negativeButton);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void addCodeVerifiesPhoneAndAddsVipMonth() {
        logIn("13900000023");

        AddVerftyCodeUI screen = start(AddVerftyCodeUI.class);
        // Checks run in this order: an empty phone is reported before an empty code.
        click(screen.getWindow().getDecorView(), R.id.but_1);
        assertEquals("手机不能为空", toast());
        type(screen, R.id.phone_ed1, "13900000024");
        click(screen.getWindow().getDecorView(), R.id.but_1);
        assertEquals("code不能为空", toast());

        // The first number is not registered, so the server refuses it; the logged-in number then
        // succeeds.
        type(screen, R.id.phone_ed2, "13900000099");
        type(screen, R.id.pMon, "1");
        click(screen.getWindow().getDecorView(), R.id.but_2);
        waitFor(() -> "添加失败".equals(toast()));
        type(screen, R.id.phone_ed2, "13900000023");
        click(screen.getWindow().getDecorView(), R.id.but_2);
        waitFor(() -> "添加成功".equals(toast()));
        // The server keeps one month more, as its signed VIP call answers.
        AtomicReference<ApiResult<UserVipInfo>> vip = new AtomicReference<>();
        MiscApi.getUserVipInfo(vip::set);
        waitFor(() -> vip.get() != null);
        assertEquals(Integer.valueOf(1), vip.get().getData().getIsVip());
        // The end time lies about 30 days after now, counting 86400000 ms per day and rounding.
        assertEquals(30, Math.round((vip.get().getData().getEndTime() - System.currentTimeMillis()) / 86400000.0));

        // The earlier 添加成功 toast would otherwise satisfy this wait at once.
        ShadowToast.reset();
        type(screen, R.id.verftycode_ed, "482913");
        click(screen.getWindow().getDecorView(), R.id.but_1);
        waitFor(() -> "添加成功".equals(toast()));
        // The server keeps the typed code under the phone from phone_ed1, and the screen finishes
        // after that success.
        assertEquals("482913", server.codeFor("13900000024"));
        assertTrue(screen.isFinishing());
    }
}
