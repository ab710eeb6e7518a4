/*
 * Tests picking a phone contact for a new contact and the chooser's list and search. PhoneBook
 * stands in as the contacts provider, registered under the contacts authority, and answers every
 * query with five fixed rows, one of them without a number. The tests check that four rows are
 * listed by section with "#" last, that search matches the name, pinyin initials, full pinyin or
 * number, and that a chosen contact fills the add screen and is saved. The static pause barrier
 * lets a test stop the chooser's read midway and act while the list is half loaded.
 */
package obmevio.author_jsc.com.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CyclicBarrier;

import obmevio.author_jsc.com.AppTest;
import obmevio.author_jsc.com.R;
import obmevio.author_jsc.com.database.model.ContactUserInfo;
import obmevio.author_jsc.com.db.DaoProvider;
import obmevio.author_jsc.com.db.DaoRouter;
import obmevio.author_jsc.com.profile.contact.UserSession;

public class PhoneContactsTest extends AppTest {

    /** The phone's contacts as the system provider gives its phone rows (a row without a number). */
    public static class PhoneBook extends ContentProvider {
        /**
         * The column order of each entry in ROWS; query looks up requested columns by these names.
         */
        private static final String[] COLUMNS = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.Contacts.SORT_KEY_PRIMARY,
                "phonebook_label"};
        /**
         * The fourth row has a null number and must not be listed.
         */
        private static final String[][] ROWS = {
                {"张三", "138 0000 1111", "ZHANG 张 SAN 三", "Z"},
                {"110", "110", "110", "#"},
                {"李四", "139-0000-2222", "LI 李 SI 四", "L"},
                {"没号码", null, "MEI 没 HAO 号 MA 码", "M"},
                {"Bob", "150 0000 3333", "Bob", "B"},
        };

        /** When set, reading the second row waits at it twice, so a test can act while the list loads. */
        static CyclicBarrier pause;

        /**
         * Ignores the URI, selection, arguments and sort order: every query gets the five rows in
         * this order, so any sorting or filtering seen on screen is done by the app.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // onMove runs on each cursor move, so a read reaching index 1 (the second row) blocks
            // here.
            MatrixCursor cursor = new MatrixCursor(projection) {
                @Override
                public boolean onMove(int from, int to) {
                    try {
                        // With a two-party barrier, the first await tells the test that the first
                        // row has been read, and the second holds the reader until the test has
                        // acted.
                        if (to == 1 && pause != null) {
                            pause.await();
                            pause.await();
                        }
                    } catch (Exception e) {
                        // A broken or interrupted barrier fails the test instead of letting the
                        // read continue unnoticed.
                        throw new AssertionError(e);
                    }
                    // Returning true allows every move.
                    return true;
                }
            };
            for (String[] row : ROWS) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // Requested columns PhoneBook does not know get null; for example, a
                    // projection asking for _ID and NUMBER gets null and the number.
                    int column = Arrays.asList(COLUMNS).indexOf(projection[i]);
                    values[i] = column >= 0 ? row[column] : null;
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void phoneBookAndNoContacts() {
        // Registers PhoneBook under the contacts authority so the app's contacts queries reach it.
        // Clearing the user and master cache, then the shared contacts, starts each test logged
        // out with no stored contacts.
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        UserSession.setCurrentUser(null);
        DaoProvider.clearMasterCache();
        DaoProvider.getCommonDaoSession().getContactUserInfoDao().deleteAll();
    }

    @Test
    public void chooseFromPhoneContactsFillsNameAndNumber() {
        // Opens the add screen with a ui_tag of 1; this screen shows the choose-from-contacts
        // button that the edit screen hides.
        Activity add = start(AddContactUserUI.class, new Intent(app, AddContactUserUI.class).putExtra("ui_tag", 1));
        click(add.getWindow().getDecorView(), R.id.choose_from_contact);
        waitFor(() -> shadowOf(add).peekNextStartedActivityForResult() != null);
        Intent request = shadowOf(add).getNextStartedActivityForResult().intent;
        Activity chooser = start(ContactsChooseUI.class, request);
        ListView list = chooser.findViewById(R.id.lv_contacts);
        // Waits for four rows: five phone rows minus the one without a number.
        waitFor(() -> list.getAdapter().getCount() == 4);

        // "zs" matches by the pinyin initials of the name.
        type(chooser, R.id.header_order_et_search, "zs");
        assertEquals(Collections.singletonList("Z 张三 138 0000 1111"), shown(list));
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertTrue(chooser.isFinishing());
        // Delivers the chooser's result to the add screen as the answer to its request.
        shadowOf(add).receiveResult(request, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        assertEquals("张三", text(add, R.id.add_name_input));
        assertEquals("138 0000 1111", text(add, R.id.add_contatc_phone_ed));

        click(add.getWindow().getDecorView(), R.id.common_header_right_text);
        // Covers the delayed work after saving before the stored row is read.
        idle(600);
        ContactUserInfo saved = DaoRouter.getDaoSession().getContactUserInfoDao().loadAll().get(0);
        assertEquals("张三 138 0000 1111", saved.getContactName() + " " + saved.getPhone());
    }

    @Test
    public void listSkipsRowsWithoutNumberAndSearchMatchesNamePinyinAndNumber() {
        Activity chooser = start(ContactsChooseUI.class);
        ListView list = chooser.findViewById(R.id.lv_contacts);
        waitFor(() -> list.getAdapter().getCount() == 4);
        // Sections follow letter order, and the "#" section comes last, after all the letters.
        assertEquals(Arrays.asList("B Bob 150 0000 3333", "L 李四 139-0000-2222", "Z 张三 138 0000 1111", "# 110 110"),
                shown(list));

        // Each entry is a query followed by the names it must show; {"xyz"} expects none, since
        // subList(1, 1) is empty.
        String[][] searches = {{"李", "李四"}, {"LS", "李四"}, {"lisi", "李四"}, {"139-0000", "李四"}, {"xyz"}};
        for (String[] search : searches) {
            type(chooser, R.id.header_order_et_search, search[0]);
            List<String> names = new ArrayList<>();
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.title)).getText().toString());
            }
            // The query is the failure message, so a failing search is named.
            assertEquals(search[0], Arrays.asList(search).subList(1, search.length), names);
        }
        type(chooser, R.id.header_order_et_search, "");
        assertEquals(4, list.getAdapter().getCount());
    }

    /** Each row as shown: its section letter (first row of a section only), name and number. */
    private static List<String> shown(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView catalog = row.findViewById(R.id.catalog);
            // The section letter is visible only on a section's first row, so other rows start
            // with the name.
            String letter = catalog.getVisibility() == View.VISIBLE ? catalog.getText() + " " : "";
            rows.add(letter + ((TextView) row.findViewById(R.id.title)).getText() + " "
                    + ((TextView) row.findViewById(R.id.number)).getText());
        }
        return rows;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void clearingTheSearchWhileLoadingShowsNoHalfReadList() throws Exception {
        // Two parties: the test and the thread reading the phone book.
        PhoneBook.pause = new CyclicBarrier(2);
        Activity chooser = start(ContactsChooseUI.class);
        ListView list = chooser.findViewById(R.id.lv_contacts);
        // Returns once the reader has taken the first row and is blocked before the second.
        PhoneBook.pause.await();
        type(chooser, R.id.header_order_et_search, "");
        // The one row already read must not be shown after the search is cleared.
        assertEquals(0, list.getAdapter().getCount());
        // Releases the reader. Clearing pause afterwards lets later reads, which check the field
        // on every move, run without stopping; being static, a leftover barrier would stall the
        // next test.
        PhoneBook.pause.await();
        PhoneBook.pause = null;
        // The full list still arrives once the read completes.
        waitFor(() -> list.getAdapter().getCount() == 4);
    }
}
