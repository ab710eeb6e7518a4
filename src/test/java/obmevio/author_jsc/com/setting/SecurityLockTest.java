package obmevio.author_jsc.com.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;

import obmevio.author_jsc.com.AppTest;
import obmevio.author_jsc.com.R;
import obmevio.author_jsc.com.data.prefs.Md5Util;
import obmevio.author_jsc.com.data.prefs.SystemSettings;

public class SecurityLockTest extends AppTest {

    private static final int[] DIGITS = {R.id.layout_num_0, R.id.layout_num_1, R.id.layout_num_2,
            R.id.layout_num_3, R.id.layout_num_4, R.id.layout_num_5, R.id.layout_num_6,
            R.id.layout_num_7, R.id.layout_num_8, R.id.layout_num_9};

    /** Taps the code on the screen's keypad. */
    private static void keyIn(Activity screen, String code) {
        for (char c : code.toCharArray()) {
            click(screen.getWindow().getDecorView(), DIGITS[c - '0']);
        }
        idle(100);
    }

    @Test
    public void setSwitchAndChangePayPassword() {
        SystemSettings.setPayPassword("");
        SystemSettings.setSecuritySwitch(true);
        SettingUI setting = start(SettingUI.class);
        click(setting.getWindow().getDecorView(), R.id.layout_pay_psd);
        Activity set = startNext(setting);
        assertEquals("设置安全码", ((TextView) set.findViewById(R.id.set_psd_title)).getText().toString());
        keyIn(set, "123456");
        assertEquals(Md5Util.md5("123456"), SystemSettings.getPayPassword());
        assertTrue(set.isFinishing());

        Activity security = startNext(set);
        assertTrue(security instanceof SecurityUI);
        assertTrue(security.findViewById(R.id.security_switch_img).isSelected());
        click(security.getWindow().getDecorView(), R.id.security_switch_img);
        assertFalse(SystemSettings.isSecuritySwitch());
        assertFalse(security.findViewById(R.id.security_switch_img).isSelected());
        click(security.getWindow().getDecorView(), R.id.security_switch_img);
        assertTrue(SystemSettings.isSecuritySwitch());

        click(security.getWindow().getDecorView(), R.id.layout_modify_code);
        Activity old = startNext(security);
        keyIn(old, "123456");
        Activity fresh = startNext(old);
        assertTrue(fresh instanceof InputNewPsdUI);
        keyIn(fresh, "654321");
        assertEquals(Md5Util.md5("654321"), SystemSettings.getPayPassword());
        assertTrue(fresh.isFinishing());
    }

    @Test
    public void oldCodeScreenRefusesWrongCode() {
        SystemSettings.setPayPassword(Md5Util.md5("246810"));
        Activity old = start(InputOldPsdUI.class);
        keyIn(old, "135791");
        assertEquals("密码错误，请重新输入", toast());
        assertNull(shadowOf(old).getNextStartedActivity());
        assertEquals(Md5Util.md5("246810"), SystemSettings.getPayPassword());
    }
}
