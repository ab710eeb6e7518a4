/*
 * Checks two start-up effects: the launcher's first-run privacy dialog leading to the login
 * screen, and the server's common parameters being kept in the local database.
 */
package obmevio.author_jsc.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.net.URI;
import java.util.List;

import obmevio.author_jsc.com.database.model.CommonParamInfo;
import obmevio.author_jsc.com.db.DaoProvider;
import obmevio.author_jsc.com.home.AboveFirstActivity;
import obmevio.author_jsc.com.login.LoginUI;
import obmevio.author_jsc.com.setting.PrivacyDialog;
import obmevio.author_jsc.com.util.app.AppEnvironment;

public class StartUpTest extends AppTest {

    @Test
    public void firstRunShowsPrivacyDialogThenLogin() {
        Activity launcher = start(AboveFirstActivity.class);
        // The launcher shows its dialog through the main looper; idling 1.5 s lets it appear as
        // the latest dialog.
        idle(1500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyDialog);
        click(dialog.getWindow().getDecorView(), R.id.positiveButton);
        idle(100);
        assertEquals(LoginUI.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void startUpKeepsTheServersCommonParams() {
        AppEnvironment.initParams(app);   // the start ran it before the server address pointed here
        settle();
        List<CommonParamInfo> kept = DaoProvider.getCommonDaoSession().getCommonParamInfoDao().loadAll();
        // Exactly one row, holding the host and port of the test server, shows the answer from
        // this server was stored.
        assertEquals(1, kept.size());
        assertEquals("127.0.0.1", kept.get(0).getIpAddress());
        assertEquals(Integer.valueOf(URI.create(server.baseUrl()).getPort()), kept.get(0).getIpPort());
    }
}
