/*
 * Tests two rows of the main screen's 我的 tab: the feedback form, whose text must reach the server,
 * and the share dialog with its four targets. Both go through me(), which opens MainActivity and
 * switches tabs; fromMe then follows the screen the row started with AppTest's startNext.
 */
package obmevio.author_jsc.com.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import obmevio.author_jsc.com.AppTest;
import obmevio.author_jsc.com.R;
import obmevio.author_jsc.com.home.MainActivity;

public class FeedbackShareTest extends AppTest {

    @Test
    public void feedbackReachesServerAndEmptyTextIsRefused() {
        Activity screen = fromMe(R.id.layout_suggestion_report);
        assertTrue(screen instanceof SubmitCommentActivity);

        type(screen, R.id.edt_title, "建议");
        click(screen.getWindow().getDecorView(), R.id.common_header_right_text);
        // With the content empty the save is refused: the content field's hint becomes "不能为空",
        // nothing reaches the server and the screen stays open.
        idle(500);
        assertEquals("不能为空", ((EditText) screen.findViewById(R.id.edt_content)).getHint().toString());
        assertTrue(server.feedbacks().isEmpty());
        assertFalse(screen.isFinishing());

        // The content is typed with spaces around it; the server receives it trimmed, while the
        // title arrives as typed.
        type(screen, R.id.edt_content, " 希望增加备份 ");
        click(screen.getWindow().getDecorView(), R.id.common_header_right_text);
        waitFor(() -> "意见反馈成功".equals(toast()));
        assertEquals(1, server.feedbacks().size());
        assertEquals("建议", server.feedbacks().get(0).get("title").getAsString());
        assertEquals("希望增加备份", server.feedbacks().get(0).get("content").getAsString());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void shareDialogSharesToEachPlatform() {
        Activity main = me();
        click(main.getWindow().getDecorView(), R.id.layout_app_share);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ShareDialog);

        List<String> shared = new ArrayList<>();
        for (int id : new int[]{R.id.share_ic_wechat, R.id.share_ic_wechat_moments, R.id.share_ic_qq,
                R.id.share_ic_qzone}) {
            // Toasts and logs are cleared on each pass, so the toast and the first "Platform" log
            // line belong to this tap alone.
            ShadowToast.reset();
            ShadowLog.clear();
            click(dialog.getWindow().getDecorView(), id);
            idle(100);
            assertEquals("分享成功", toast());
            String log = ShadowLog.getLogsForTag("Platform").get(0).msg;
            // The target name is cut from a log line of the form "share to <name>:…", between the
            // prefix and the first colon; the four taps must yield the names in this order.
            shared.add(log.substring("share to ".length(), log.indexOf(':')));
        }
        assertEquals(List.of("Wechat", "WechatMoments", "QQ", "QZone"), shared);
    }

    private static Activity me() {
        Activity main = start(MainActivity.class);
        // Switches to the 我的 tab and idles so its rows are in place before callers click them.
        click(main.getWindow().getDecorView(), R.id.tab_me);
        idle(100);
        return main;
    }

    /** Opens the screen behind a row of the 我的 tab. */
    private static Activity fromMe(int row) {
        Activity main = me();
        click(main.getWindow().getDecorView(), row);
        return startNext(main);
    }
}
