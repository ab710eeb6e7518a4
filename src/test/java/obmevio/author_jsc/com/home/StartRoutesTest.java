/*
 * Checks where the launch screen and the login screen lead, depending on stored settings. They can
 * lead to a security-code check before the main screen, to the end of the process when the privacy
 * terms are refused, or to the browser showing the policy page. Settings are written through
 * SystemSettings before the first activity starts, so they are in place when the launcher decides
 * where to go. enterCode taps digits on the on-screen number pad, and text reads a TextView.
 */
package obmevio.author_jsc.com.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Process;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import obmevio.author_jsc.com.AppTest;
import obmevio.author_jsc.com.R;
import obmevio.author_jsc.com.data.prefs.Md5Util;
import obmevio.author_jsc.com.data.prefs.SystemSettings;
import obmevio.author_jsc.com.login.LoginUI;
import obmevio.author_jsc.com.setting.BrowserUI;
import obmevio.author_jsc.com.setting.PrivacyDialog;
import obmevio.author_jsc.com.setting.SetPayPsdUI;

public class StartRoutesTest extends AppTest {
    private static final String POLICY_URL = "http://www.app.example:18181/app/policy";

    @Test
    public void payPasswordRouteVerifiesCodeThenOpensMain() {
        SystemSettings.setFirstUserApp("0");
        SystemSettings.setAgreeYingsi("1");
        // The pay password is stored as the MD5 of the digits, together with the security switch
        // that makes the launcher ask for it.
        SystemSettings.setPayPassword(Md5Util.md5("123456"));
        SystemSettings.setSecuritySwitch(true);
        Activity launcher = start(AboveFirstActivity.class);
        // The launcher moves on only after a delay; the idle lets that pass before the next
        // started activity is read.
        idle(1500);
        Activity verify = startNext(launcher);
        assertTrue(verify instanceof SetPayPsdUI);
        assertEquals("请输入安全码进行验证", text(verify, R.id.set_psd_title));

        // A wrong code shows the error toast and starts no screen.
        enterCode(verify, "654321");
        assertEquals("密码错误，请重新输入", toast());
        assertNull(shadowOf(verify).getNextStartedActivity());
        // Six presses of the delete key remove the six digits just entered, so the correct code is
        // typed into an empty field.
        for (int i = 0; i < 6; i++) {
            click(verify.findViewById(R.id.input_keyboard_view), R.id.layout_num_detele);
        }
        enterCode(verify, "123456");
        // The correct code starts the main screen and finishes the verify screen.
        assertEquals(MainActivity.class.getName(),
                shadowOf(verify).getNextStartedActivity().getComponent().getClassName());
        assertTrue(verify.isFinishing());
    }

    @Test
    public void disagreeingPrivacyEndsProcess() {
        // An empty first-use flag makes the launcher show the privacy dialog instead of moving on.
        SystemSettings.setFirstUserApp("");
        Activity launcher = start(AboveFirstActivity.class);
        idle(1500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyDialog);
        click(dialog.getWindow().getDecorView(), R.id.negativeButton);
        // Refusing stores "0" as the agreement flag, kills the process and starts no screen.
        idle(1100);
        assertEquals("0", SystemSettings.getAgreeYingsi());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }

    @Test
    public void policyLinksOfLoginAndPrivacyDialogOpenBrowser() {
        SystemSettings.setFirstUserApp("0");
        SystemSettings.setAgreeYingsi("1");
        LoginUI login = start(LoginUI.class);
        click(login.getWindow().getDecorView(), R.id.yingsi_setting);
        assertPolicyShown(startNext(login));

        // Unticking the agreement shows the privacy dialog again; its policy link opens the page.
        click(login.getWindow().getDecorView(), R.id.checkbox_select);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyDialog);
        TextView content = dialog.findViewById(R.id.box_content);
        Spanned text = (Spanned) content.getText();
        // The dialog text carries clickable spans. The first one must cover the policy title, and
        // calling its onClick acts as a tap on the link.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals("《隐私政策》", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        links[0].onClick(content);
        assertPolicyShown(startNext(login));
    }

    private static void assertPolicyShown(Activity page) {
        assertTrue(page instanceof BrowserUI);
        WebView web = page.findViewById(R.id.browser_webview);
        // The browser page must load the policy address and stay open.
        assertEquals(POLICY_URL, shadowOf(web).getLastLoadedUrl());
        assertFalse(page.isFinishing());
    }

    private static void enterCode(Activity screen, String code) {
        int[] keys = {R.id.layout_num_0, R.id.layout_num_1, R.id.layout_num_2, R.id.layout_num_3,
                R.id.layout_num_4, R.id.layout_num_5, R.id.layout_num_6, R.id.layout_num_7,
                R.id.layout_num_8, R.id.layout_num_9};
        for (char c : code.toCharArray()) {
            // Subtracting '0' turns each character into an index, so '6' selects keys[6]; the code
            // must contain digits only.
            click(screen.findViewById(R.id.input_keyboard_view), keys[c - '0']);
        }
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
