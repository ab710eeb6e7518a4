/*
 * Centered, full-width dialog for typing a remote IP. It saves the value through SystemSettings
 * and then restarts the app through AppRestarter.
 */
package obmevio.author_jsc.com.setting.debug;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import obmevio.author_jsc.com.R;
import obmevio.author_jsc.com.core.ui.BaseActivity;
import obmevio.author_jsc.com.data.prefs.SystemSettings;

public class RemoteIpDialog extends Dialog implements View.OnClickListener {

    private EditText mInputView;
    private Button mPositiveView;
    private Button mNegativeView;

    public RemoteIpDialog(BaseActivity context) {
        super(context, R.style.DimDialogStyle);
        setContentView(R.layout.define_remote_ip_dialog);
        getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(attributes);


        mInputView = (EditText) findViewById(R.id.input_message);
        mPositiveView = (Button) findViewById(R.id.positiveButton);
        mNegativeView = (Button) findViewById(R.id.negativeButton);

        mPositiveView.setOnClickListener(this);
        mNegativeView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view match no case and are ignored.
        switch (v.getId()) {
            case R.id.positiveButton:

                // Stored exactly as typed after trimming, with no format check.
                String remoteIp = mInputView.getText().toString().trim();
                SystemSettings.setRemoteIp(remoteIp);
                // The dialog is dismissed before AppRestarter.restart, which starts the relaunch
                // service, kills the running processes and relaunches about one second later.
                dismiss();
                AppRestarter.restart(getContext());
                break;
            case R.id.negativeButton:

                dismiss();
                break;
        }
    }

}
