/*
 * Tests the data export and import screen reached from the 我的 tab. Export writes a JSON file
 * ending in .laiwang and shows its path in a tip dialog; the test reads that file and imports it
 * back after emptying the tables. Import goes through LFilePickerActivity: pick starts the picker
 * with the screen's request intent, open walks the picker to the file, and the picker's result is
 * handed back to the screen. The other tests cover refusing a wrong suffix, the hidden old-data
 * import that migrates an old database, and the picker's empty view.
 */
package obmevio.author_jsc.com.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import obmevio.author_jsc.com.AppTest;
import obmevio.author_jsc.com.R;
import obmevio.author_jsc.com.data.prefs.FileUploader;
import obmevio.author_jsc.com.database.dao.DaoSession;
import obmevio.author_jsc.com.database.model.ContactUserInfo;
import obmevio.author_jsc.com.database.model.GiveInfo;
import obmevio.author_jsc.com.database.model.ReceiveInfo;
import obmevio.author_jsc.com.database.model.TimelineEvent;
import obmevio.author_jsc.com.database.model.UserCard;
import obmevio.author_jsc.com.db.DaoRouter;
import obmevio.author_jsc.com.db.DbManagerProvider;
import obmevio.author_jsc.com.home.MainActivity;

public class ExportImportTest extends AppTest {

    /**
     * The export dialog shows this prefix followed directly by the file's path.
     */
    private static final String TIP = "文件导出位置在：";

    @Test
    public void exportThenImportThroughPicker() throws Exception {
        logIn("13800001801");
        DaoSession db = DaoRouter.getDaoSession();
        db.getContactUserInfoDao().insert(new ContactUserInfo("c1", "张三", "139", null, "", null, false, 0, 1L));
        db.getTimelineEventDao().insert(new TimelineEvent("e1", "婚礼", 1, 200, 1L, "", false, 1L));
        db.getReceiveInfoDao().insert(new ReceiveInfo("r1", "c1", "张三", 200, 1L, "", "e1", false, 1L));
        db.getGiveInfoDao().insert(new GiveInfo("g1", "c1", "张三", 300, 1L, "", "满月", false, 1L));

        Activity screen = fromMe();
        click(screen.getWindow().getDecorView(), R.id.layout_data_export);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip instanceof DataExportTipDialog);
        String shown = ((TextView) tip.findViewById(R.id.box_content)).getText().toString();
        // The file name ends with "_" plus the logged-in phone and the .laiwang suffix.
        assertTrue(shown, shown.startsWith(TIP) && shown.endsWith("_13800001801.laiwang"));
        // Cutting off the prefix leaves the file path.
        File file = new File(shown.substring(TIP.length()));
        // Top-level arrays contactList, eventList, receiveList and giveList each hold one object
        // per exported row.
        JSONObject json = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        assertEquals("张三", json.getJSONArray("contactList").getJSONObject(0).getString("contactName"));
        assertEquals("e1", json.getJSONArray("eventList").getJSONObject(0).getString("eventID"));
        assertEquals(200, json.getJSONArray("receiveList").getJSONObject(0).getInt("cashGift"));
        assertEquals("g1", json.getJSONArray("giveList").getJSONObject(0).getString("giveId"));

        // Empties all four tables so every row found after import must have come from the file.
        db.getContactUserInfoDao().deleteAll();
        db.getTimelineEventDao().deleteAll();
        db.getReceiveInfoDao().deleteAll();
        db.getGiveInfoDao().deleteAll();
        pick(screen, file);
        waitFor(() -> "导入数据成功".equals(toast()));
        assertEquals("张三", db.getContactUserInfoDao().load("c1").getContactName());
        assertEquals("婚礼", db.getTimelineEventDao().load("e1").getEventName());
        assertEquals("e1", db.getReceiveInfoDao().load("r1").getEventID());
        assertEquals(300, (int) db.getGiveInfoDao().load("g1").getCashGift());
    }

    @Test
    public void importRefusesFileWithoutLaiwangSuffix() throws Exception {
        logIn("13800001802");
        // Same laiwang folder, but with a .txt suffix, so only the suffix should make the import
        // fail.
        File file = new File(FileUploader.storagePath + "/laiwang/data.txt");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "{\"contactList\":[{\"contactId\":\"c1\",\"contactName\":\"张三\"}]}"
                .getBytes(StandardCharsets.UTF_8));

        Activity screen = fromMe();
        pick(screen, file);
        waitFor(() -> "导入失败，必须导入后缀为.laiwang的文件".equals(toast()));
        // The refused file's contact was not written.
        assertEquals(0, DaoRouter.getDaoSession().getContactUserInfoDao().count());
    }

    @Test
    public void rapidTapsShowOldDataImportWhichMigratesOldDatabase() throws Exception {
        UserCard user = logIn("13800001803");
        // Opens the old database under the user-id-based file name, so the save below writes the
        // row there.
        DbManagerProvider.initMasterDb(user.getUserId() + "_laiwang_master.sqlite");
        obmevio.author_jsc.com.profile.model.oldmodel.ContactUserInfo old =
                new obmevio.author_jsc.com.profile.model.oldmodel.ContactUserInfo();
        old.setContactId("old1");
        old.setContactName("王五");
        DbManagerProvider.getMasterDb().save(old);

        Activity screen = fromMe();
        View hidden = screen.findViewById(R.id.layout_old_data_import);
        assertEquals(View.GONE, hidden.getVisibility());
        // Ten taps on the root view reveal the hidden old-data import row.
        for (int i = 0; i < 10; i++) {
            click(screen.getWindow().getDecorView(), R.id.layout_root_view);
        }
        assertEquals(View.VISIBLE, hidden.getVisibility());

        hidden.performClick();
        // Chooses the first item of the list dialog that the tap opened.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitFor(() -> "导入数据成功".equals(toast()));
        assertEquals("王五", DaoRouter.getDaoSession().getContactUserInfoDao().load("old1").getContactName());
    }

    @Test
    public void pickerShowsItsEmptyViewInAnEmptyFolder() {
        // mkdirs returns false when the folder already exists, so this also requires a new folder.
        File empty = new File(app.getFilesDir(), "empty");
        assertTrue(empty.mkdirs());
        Activity picker = start(LFilePickerActivity.class);
        open(picker, empty);
        assertTrue(((ListView) picker.findViewById(R.id.list_view)).getEmptyView().isShown());
    }

    /** Taps 导入数据, walks the file picker from the file system root to the file and returns the pick. */
    private static void pick(Activity screen, File file) {
        // The screen starts the picker for a result; reusing its intent gives the picker the same
        // extras the app sent.
        click(screen.getWindow().getDecorView(), R.id.layout_data_import);
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        Activity picker = start(LFilePickerActivity.class, request.intent);
        open(picker, file);
        // Tapping the file finishes the picker, and its result code and intent are then delivered
        // to the screen as the result of that same request.
        assertTrue(picker.isFinishing());
        shadowOf(screen).receiveResult(request.intent, shadowOf(picker).getResultCode(),
                shadowOf(picker).getResultIntent());
    }

    /** Walks the file picker from the file system root to the file or folder and taps it. */
    private static void open(Activity picker, File file) {
        // Taps back until the shown path is "/", so the walk always starts at the root.
        TextView path = picker.findViewById(R.id.tv_path);
        while (!path.getText().toString().equals("/")) {
            click(picker.getWindow().getDecorView(), R.id.tv_back);
        }
        ListView list = picker.findViewById(R.id.list_view);
        // Dropping the leading slash before splitting avoids an empty first name; for example,
        // "/a/b/c.laiwang" yields a, b and c.laiwang, each tapped in turn.
        for (String name : file.getAbsolutePath().substring(1).split("/")) {
            int position = 0;
            // Scans the listed files for the one with this name; the adapter position is used as
            // the list position.
            while (!((File) list.getAdapter().getItem(position)).getName().equals(name)) {
                position++;
            }
            list.performItemClick(null, position, position);
        }
    }

    /** Opens 数据导入导出 from the 我的 tab. */
    private static Activity fromMe() {
        Activity main = start(MainActivity.class);
        click(main.getWindow().getDecorView(), R.id.tab_me);
        // Gives the tab switch time before tapping a row that belongs to the 我的 tab's content.
        idle(100);
        click(main.getWindow().getDecorView(), R.id.layout_data_export_import);
        return startNext(main);
    }
}
