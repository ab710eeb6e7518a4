/*
 * Shows a centered, full-width consent dialog whose body text links to a policy page, and records
 * the user's choice in SystemSettings. The constructor sets the layout and window size. onCreate
 * then clears the first-use flag, fills in the text and wires both buttons to onClick. Each button
 * stores "1" or "0" as the agreement value, dismisses the dialog and sends event codes through
 * ErrorReporter. The inner span opens the policy through BrowserUI using the stored context.
 */
package obmevio.author_jsc.com.setting;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import obmevio.author_jsc.com.R;
import obmevio.author_jsc.com.core.ui.ErrorReporter;
import obmevio.author_jsc.com.data.prefs.SystemSettings;
import obmevio.author_jsc.com.log.Logger;

public class PrivacyDialog extends Dialog implements View.OnClickListener {
    private TextView titleText;
    private TextView contentText;
    private TextView agreeButton;
    private TextView disagreeButton;
    /**
     * Kept for the link span, which needs it both for the highlight colour and to launch the
     * browser.
     */
    private Context context;
    public PrivacyDialog(Context context) {
        super(context, R.style.my_download_dialog);
        setContentView(R.layout.yinsi_tip_dialog);
        getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
        this.context = context;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.positiveButton:
                // The choice is stored as the string "1", and the decline path stores "0", so
                // anything reading this setting must compare strings.
                SystemSettings.setAgreeYingsi("1");
                Logger.logDebugTagged("YinsiTipDialog", "点击同意");
                dismiss();

                ErrorReporter.report(10006);
                break;
            case R.id.negativeButton:
                SystemSettings.setAgreeYingsi("0");
                dismiss();
                ErrorReporter.report(10006);
                // Declining reports 10006 at once, as agreeing does, and then reports 10005 after
                // a 1000 ms delay.
                ErrorReporter.reportDelayed(10005,1000L);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs when the dialog is created, so the first-use flag is cleared as soon as the
        // dialog first shows, whichever button the user later taps.
        SystemSettings.setFirstUserApp("0");
        this.titleText = (TextView) findViewById(R.id.title);
        this.contentText = (TextView) findViewById(R.id.box_content);

        this.disagreeButton = (TextView) findViewById(R.id.negativeButton);
        this.agreeButton = (TextView) findViewById(R.id.positiveButton);
        this.titleText.setText("感谢你使用礼尚往来");


        SpannableStringBuilder builder = new SpannableStringBuilder("欢迎您使用礼尚往来，请您阅读并同意《隐私政策》 如您拒绝将无法正常使用礼尚往来。\n\n" +
                "浏览隐私政策以及使用产品过程中需要使用网络，可能会产生数据流量，流量费用详情咨询当地营运商。\n" +
                "为向您提供更好的旅行服务，请授权读写设备上的照片及文件、进行读取通讯录权限，包括：\n" +
                "\n" +
                "1.读写设备上的照片及文件：我们为您提供在导入导出功能，可以对数据进行备份到sd卡上，存储到本地中\n" +
                "2.进行读取通讯录权限：开启后，我们可以通过读取通讯录信息，录入礼尚往来联系人信息；\n" +
                "\n" );

        // 《隐私政策》 is highlighted and clickable
        builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.viewfinder_frame)), 17, 17+6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpan.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        // This uses the same 17 to 23 range as the colour span. If the leading sentence changes,
        // both offsets must move together to stay on the bracketed title.
        builder.setSpan(new PolicyLinkSpan(), 17, 17+6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        contentText.setText(builder);

        this.disagreeButton.setOnClickListener(this);
        this.agreeButton.setOnClickListener(this);
    }

    /**
     * It is a non-static inner class so that onClick can reach the dialog's context field.
     */
    private class PolicyLinkSpan extends ClickableSpan {
        // leaves the link text without the default link styling
        @Override
        public void updateDrawState(TextPaint ds) {

        }

        @Override
        public void onClick(View widget) {
            BrowserUI.launch(context, "http://www.app.example:18181/app/policy");
        }

    }
}
