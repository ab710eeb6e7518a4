package obmevio.author_jsc.com.home;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Before;

import obmevio.author_jsc.com.AppTest;
import obmevio.author_jsc.com.R;
import obmevio.author_jsc.com.database.dao.DaoSession;
import obmevio.author_jsc.com.database.model.ContactUserInfo;
import obmevio.author_jsc.com.db.DaoProvider;
import obmevio.author_jsc.com.profile.ContactManagerUI;
import obmevio.author_jsc.com.profile.adapter.ContactListAdapter;
import obmevio.author_jsc.com.profile.contact.UserSession;

/** What the ledger screens' tests share: a clean local mode, contacts and their picker, list rows, dates, saving. */
abstract class LedgerScreens extends AppTest {

    /** Local mode with an empty shared database: the session and databases outlive a test. */
    @Before
    public void localModeWithEmptyLedger() {
        UserSession.setCurrentUser(null);
        DaoProvider.clearMasterCache();
        DaoSession common = DaoProvider.getCommonDaoSession();
        common.getTimelineEventDao().deleteAll();
        common.getReceiveInfoDao().deleteAll();
        common.getGiveInfoDao().deleteAll();
        common.getContactUserInfoDao().deleteAll();
    }

    protected static void addContact(String id, String name) {
        ContactUserInfo contact = new ContactUserInfo(id);
        contact.setContactName(name);
        DaoProvider.getCommonDaoSession().getContactUserInfoDao().insert(contact);
    }

    /** Opens the contact picker from the add screen's link icon and picks the named contact. */
    protected static void pickContact(Activity add, String name) {
        click(add.getWindow().getDecorView(), R.id.link_contact_img);
        ContactManagerUI picker = (ContactManagerUI) startNext(add);
        ListView contacts = picker.findViewById(R.id.contact_mag_list);
        for (int i = 0; i < contacts.getCount(); i++) {
            ContactListAdapter.ListRow row = (ContactListAdapter.ListRow) contacts.getAdapter().getItem(i);
            if (row.contact != null && row.contact.getContactName().equals(name)) {
                contacts.performItemClick(null, i, i);
            }
        }
        idle(10);
        assertTrue(picker.isFinishing());
    }

    /** The text of a view of the list's row at that position, as the adapter draws it. */
    protected static String row(ListView list, int position, int id) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The position of the row whose item_name shows the name. */
    protected static int rowOf(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (row(list, i, R.id.item_name).equals(name)) {
                return i;
            }
        }
        throw new AssertionError(name + " not in the list");
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Clicks the date field and sets the date in the picker it opens (month 1-12). */
    protected static void pickDate(FragmentActivity screen, int field, String tag, int year, int month, int day) {
        click(screen.getWindow().getDecorView(), field);
        idle(10);
        DatePickerDialog picker = (DatePickerDialog) ((DialogFragment) screen.getSupportFragmentManager()
                .findFragmentByTag(tag)).getDialog();
        picker.updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);
    }

    /** Clicks the screen header's right item (确定 / 存储). */
    protected static void save(FragmentActivity screen) {
        click(screen.getWindow().getDecorView(), R.id.common_header_right_text);
    }
}
