/*
 * Checks what a first launch does. The launcher activity starts and the looper runs until a
 * privacy dialog is the latest one shown. Its positive button is clicked, and the next activity
 * the launcher starts must be the login screen.
 */
package obmevio.author_jsc.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import obmevio.author_jsc.com.home.AboveFirstActivity;
import obmevio.author_jsc.com.login.LoginUI;
import obmevio.author_jsc.com.setting.PrivacyDialog;

public class StartUpTest extends AppTest {

    @Test
    public void firstRunShowsPrivacyDialogThenLogin() {
        Activity launcher = start(AboveFirstActivity.class);
        idle(1500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyDialog);
        click(dialog.getWindow().getDecorView(), R.id.positiveButton);
        idle(100);
        // getNextStartedActivity reads the intent the launcher sent, so the login screen is
        // checked by class name without being created.
        assertEquals(LoginUI.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }
}
