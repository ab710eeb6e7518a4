/*
 * Confirmation dialog for logging out, centred on the screen at full width with a height that
 * wraps its content. The constructor keeps the message text. onCreate then looks up the views,
 * applies the title, button label and message, and wires the button. Pressing the button clears
 * the login key, logs the session out and closes the dialog.
 */
package obmevio.author_jsc.com.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import obmevio.author_jsc.com.R;
import obmevio.author_jsc.com.data.prefs.SystemSettings;
import obmevio.author_jsc.com.profile.contact.UserSession;

/**
 * 注销提示 Dialog
 */
public class LogoutTipDialog extends Dialog implements View.OnClickListener {

    private Button logoutButton;
    private TextView tipView;
    private TextView contentView;

    private String message;

    public LogoutTipDialog(Context context, Activity activity, String message) {
        super(context, R.style.my_download_dialog);
        setContentView(R.layout.dialog_data_export_tip);
        // Only stored here; it is written to the content view in onCreate, after the views are
        // looked up.
        this.message=message;
        getWindow().setGravity(Gravity.CENTER);
        // MATCH_PARENT width and WRAP_CONTENT height make the dialog span the screen width and be
        // only as tall as its content.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Only the positive button is handled. The stored login key is cleared before the
            // session is logged out, then the dialog is dismissed.
            case R.id.positiveButton:
                //清空key
                SystemSettings.setLoginKey("");
                //注销登录
                UserSession.logout();
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.tipView=(TextView)findViewById(R.id.tip);
        this.contentView=(TextView)findViewById(R.id.box_content);
        this.logoutButton = (Button)findViewById(R.id.positiveButton);
        this.logoutButton.setOnClickListener(this);
        // The button label and title are set in code, overriding any text the layout defines.
        this.logoutButton.setText("退出登录");
        this.tipView.setText("提示");
        this.contentView.setText(this.message);
    }
}
