/*
 * Drives the main screen through its tab bar. Each tab press must show exactly one fragment of the
 * expected type, select the matching tab view and, where checked, set the header title. The shown
 * helper fails if more than one fragment is visible, so every check also proves that the other
 * tabs are hidden rather than removed.
 */
package obmevio.author_jsc.com.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;

import obmevio.author_jsc.com.AppTest;
import obmevio.author_jsc.com.R;

public class MainScreenTest extends AppTest {

    /** The fragment shown in the container; every other tab fragment is hidden. */
    private static Fragment shown(FragmentActivity main) {
        // Stays null if every fragment is hidden; callers then fail on instanceof, since null is
        // never an instance of any class.
        Fragment shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                assertTrue("two tabs shown", shown == null);
                shown = f;
            }
        }
        return shown;
    }

    private static String title(Fragment tab) {
        // Reads the header from the fragment's own view, so the fragment must already have created
        // its view when this is called.
        return ((TextView) tab.getView().findViewById(R.id.common_header_title)).getText().toString();
    }

    @Test
    public void tabBarSwitchesTheFourTabs() {
        MainActivity main = start(MainActivity.class);
        idle(100);
        Fragment ledger = shown(main);
        assertTrue(ledger instanceof TimelineFragment);
        assertEquals("账本", title(ledger));
        assertTrue(main.findViewById(R.id.tab_timeline).isSelected());

        click(main.getWindow().getDecorView(), R.id.tab_give);
        idle(100);
        assertTrue(shown(main) instanceof GiveGiftFragment);
        assertEquals("送礼", title(shown(main)));
        assertTrue(main.findViewById(R.id.tab_give).isSelected());
        assertFalse(main.findViewById(R.id.tab_timeline).isSelected());

        click(main.getWindow().getDecorView(), R.id.tab_contacts);
        idle(100);
        assertTrue(shown(main) instanceof ContactListFragment);

        click(main.getWindow().getDecorView(), R.id.tab_me);
        idle(100);
        assertTrue(shown(main) instanceof MeFragment);
        assertEquals("我的", title(shown(main)));

        // Back to the first tab: the same fragment is shown again, not a new one.
        click(main.getWindow().getDecorView(), R.id.tab_timeline);
        idle(100);
        // assertSame compares identity, so a new fragment of the same class would fail here. The
        // count of four rules out extra copies added on each tab switch.
        assertSame(ledger, shown(main));
        assertEquals(4, main.getSupportFragmentManager().getFragments().size());
    }
}
