/*
 * Boots the app under Robolectric against StubServer and walks the screens it opens, printing each
 * screen's and dialog's visible text. The run keeps a fixed order: start the server, drain the
 * app's start-up work, point the server setting at it and rebuild the URLs. Then it builds the
 * launcher, accepts any dialog it shows, and follows each started intent in turn.
 */
package obmevio.author_jsc.com;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import obmevio.author_jsc.com.data.prefs.SystemSettings;
import obmevio.author_jsc.com.home.AboveFirstActivity;
import obmevio.author_jsc.com.util.app.AppEnvironment;
import obmevio.author_jsc.com.util.thread.SingleThreadPool;
import stubserver.StubServer;

/**
 * Starts the app as Android would, with Robolectric as the host: the stand-in server on
 * 127.0.0.1, the app's server-address setting pointed at it, then the launcher screen. Prints the
 * title and text of each screen and dialog the app shows. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // The app's start-up work on its single worker thread builds the URLs too; let it finish.
        SingleThreadPool.getExecutor().submit(() -> { }).get();
        // Done only after the drain above, so the start-up URL build cannot run later and replace
        // these addresses with ones from the old setting.
        SystemSettings.setRemoteIp(server.baseUrl());
        AppEnvironment.initUrls(app);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        Activity launcher = Robolectric.buildActivity(AboveFirstActivity.class).setup().get();
        print("screen " + launcher.getClass().getSimpleName(), launcher.getWindow().getDecorView());
        // Runs the main-looper tasks that fall due within the next two seconds, giving posted or
        // delayed work time to show a dialog or start the next screen.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            print("dialog " + dialog.getClass().getSimpleName(), dialog.getWindow().getDecorView());
            // Any dialog shown here must contain a view with id positiveButton, or this call fails
            // on a null reference.
            dialog.findViewById(R.id.positiveButton).performClick();
            ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        }
        Intent next = shadowOf(launcher).getNextStartedActivity();
        // Each pass builds the started screen from its own intent, idles it for two seconds,
        // prints it and takes the intent it started. The loop ends at the first screen that starts
        // none; screens that keep starting each other would never end it.
        while (next != null) {
            Activity screen = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            shadowOf(screen.getMainLooper()).idleFor(Duration.ofSeconds(2));
            print("screen " + screen.getClass().getSimpleName(), screen.getWindow().getDecorView());
            next = shadowOf(screen).getNextStartedActivity();
        }
        server.stop();
    }

    private static void print(String what, View root) {
        System.out.println("== " + what);
        printTexts(root);
    }

    /**
     * Depth-first walk that prunes any view that is not VISIBLE, together with its children. A
     * TextView, buttons and edit fields included, prints its text, or its hint in brackets when
     * the text is empty; e.g. an empty field with hint Phone prints "   [Phone]".
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text.length() > 0) {
                System.out.println("   " + text);
            } else if (hint != null && hint.length() > 0) {
                System.out.println("   [" + hint + "]");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
