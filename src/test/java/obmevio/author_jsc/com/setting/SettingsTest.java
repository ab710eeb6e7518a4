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
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import obmevio.author_jsc.com.AppTest;
import obmevio.author_jsc.com.R;
import obmevio.author_jsc.com.data.prefs.FileUploader;
import obmevio.author_jsc.com.data.prefs.SystemSettings;
import obmevio.author_jsc.com.database.model.UserCard;
import obmevio.author_jsc.com.db.DaoProvider;
import obmevio.author_jsc.com.login.LoginUI;
import obmevio.author_jsc.com.profile.DataExportTipDialog;
import obmevio.author_jsc.com.profile.contact.UserSession;

public class SettingsTest extends AppTest {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static Dialog clickForDialog(Activity screen, int id) {
        click(screen.getWindow().getDecorView(), id);
        idle(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void versionShownAndUpdateDownloadsWithProgress() {
        SettingUI setting = start(SettingUI.class);
        assertEquals("V1.0", text(setting.getWindow().getDecorView(), R.id.icon_version_tip));

        click(setting.getWindow().getDecorView(), R.id.layout_check_update);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        Dialog update = ShadowDialog.getLatestDialog();
        View root = update.getWindow().getDecorView();
        assertEquals("1.1版本更新", text(root, R.id.version));
        assertEquals("新版本 1.1", text(root, R.id.box_content));

        click(root, R.id.positiveButton);
        waitFor(() -> !update.isShowing());
        assertEquals("100%", text(root, R.id.progress));
        assertEquals(100, ((ProgressBar) root.findViewById(R.id.progressBar)).getProgress());
        assertEquals(16 * 1024, new File(FileUploader.storagePath + "/laiwang/update.apk").length());
    }

    @Test
    public void aboutQrCodesRedPacketAndDocumentTip() {
        SettingUI setting = start(SettingUI.class);
        click(setting.getWindow().getDecorView(), R.id.layout_about);
        Activity about = startNext(setting);
        assertTrue(about instanceof AboutActivity);
        assertEquals("1.0", text(about.getWindow().getDecorView(), R.id.tv_apk_version));
        assertEquals("示例作者 版权所有", text(about.getWindow().getDecorView(), R.id.banquanName));

        Dialog kefu = clickForDialog(setting, R.id.layout_kefu);
        assertEquals(View.VISIBLE, kefu.findViewById(R.id.qr).getVisibility());
        assertEquals(View.GONE, kefu.findViewById(R.id.qr2).getVisibility());
        Dialog group = clickForDialog(setting, R.id.layout_qq_qun);
        assertEquals(View.GONE, group.findViewById(R.id.qr).getVisibility());
        assertEquals(View.VISIBLE, group.findViewById(R.id.qr2).getVisibility());
        assertTrue(clickForDialog(setting, R.id.layout_alihongbao) instanceof RedPacketDialog);

        Dialog tip = clickForDialog(setting, R.id.layout_shiyong_doc);
        assertTrue(tip instanceof DataExportTipDialog);
        assertEquals("百度网盘提取码：d9t1", text(tip.getWindow().getDecorView(), R.id.box_content));
        click(tip.getWindow().getDecorView(), R.id.positiveButton);
        idle(100);
        Intent open = shadowOf(setting).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://pan.baidu.com/s/1yUJYxn1qmoJagvPnoIAd5g", open.getDataString());
    }

    @Test
    public void logOutEndsTheSession() {
        UserCard user = new UserCard();
        user.setUserId("u-setting-1");
        user.setLoginName("13900000021");
        DaoProvider.getCommonDaoSession().getUserCardDao().insertOrReplace(user);
        UserSession.setCurrentUser(user);
        SystemSettings.setLoginName("13900000021");
        SystemSettings.setLoginKey("secret21");

        SettingUI setting = start(SettingUI.class);
        assertEquals("退出登录", text(setting.getWindow().getDecorView(), R.id.but_login_out));
        click(setting.getWindow().getDecorView(), R.id.but_login_out);
        assertFalse(UserSession.isLoggedIn());
        assertEquals("", SystemSettings.getLoginName());
        assertEquals("", SystemSettings.getLoginKey());
        assertNull(DaoProvider.getCommonDaoSession().getUserCardDao().load("u-setting-1"));
        assertTrue(setting.isFinishing());

        setting = start(SettingUI.class);
        assertEquals("登录", text(setting.getWindow().getDecorView(), R.id.but_login_out));
        click(setting.getWindow().getDecorView(), R.id.but_login_out);
        assertTrue(startNext(setting) instanceof LoginUI);
    }
}
