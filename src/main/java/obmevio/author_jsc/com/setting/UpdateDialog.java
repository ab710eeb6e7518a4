/*
 * Shows a full-width dialog describing a new version and the progress of its download. The
 * constructor sets the layout and window size. onCreate binds the views, fills in the version name
 * and description, and registers the handler with ErrorReporter for the progress and close
 * messages, which dismiss unregisters again. Progress messages carry a percentage in arg1, and
 * close messages dismiss the dialog. Callers set the button listeners and the cancel visibility
 * before the dialog is shown.
 */
package obmevio.author_jsc.com.setting;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import obmevio.author_jsc.com.R;
import obmevio.author_jsc.com.core.ui.ErrorReporter;
import obmevio.author_jsc.com.setting.model.VersionInfo;
import obmevio.author_jsc.com.util.app.AppInfo;

public class UpdateDialog extends Dialog implements View.OnClickListener {
    private TextView versionText;
    private TextView contentText;
    private ProgressBar progressBar;
    private TextView progressText;

    private Button positiveButton;
    private ImageView negativeButton;
    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;

    private VersionInfo versionInfo;

    /**
     * Read only in onCreate, so setCancelHidden must be called before the dialog is first shown to
     * have any effect.
     */
    private boolean cancelHidden = false;

    private static final int[] messageIds = new int[]{
            AppInfo.MSG_DOWNLOAD_PROGRESS,//下载进度
            AppInfo.MSG_DOWNLOAD_CLOSE,//关闭对话框
    };

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case AppInfo.MSG_DOWNLOAD_PROGRESS:
                    progressBar.setProgress(msg.arg1);
                    progressText.setText(msg.arg1 + "%");
                    break;
                case AppInfo.MSG_DOWNLOAD_CLOSE:
                    dismiss();
                    break;
            }
        }
    };

    public UpdateDialog(Context context, VersionInfo info) {
        super(context, R.style.my_download_dialog);
        setContentView(R.layout.update_apk_dialog);

        versionInfo = info;
        getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
    }

    @Override
    public void dismiss() {
        // Unregisters both message ids so that a dismissed dialog stops receiving download
        // messages.
        super.dismiss();

        ErrorReporter.unregisterHandler(AppInfo.MSG_DOWNLOAD_PROGRESS, handler);
        ErrorReporter.unregisterHandler(AppInfo.MSG_DOWNLOAD_CLOSE, handler);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The positive button does not dismiss, so the dialog stays up to receive progress
            // messages; only the negative button dismisses, after its listener runs.
            case R.id.positiveButton:
                if (positiveListener != null) {
                    positiveListener.onClick(view);
                }
                break;
            case R.id.negativeButton:
                if (negativeListener != null) {
                    negativeListener.onClick(view);
                }
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.versionText = (TextView) findViewById(R.id.version);
        this.contentText = (TextView) findViewById(R.id.box_content);
        this.progressBar = (ProgressBar) findViewById(R.id.progressBar);
        this.progressText = (TextView) findViewById(R.id.progress);

        this.positiveButton = (Button) findViewById(R.id.positiveButton);
        this.negativeButton = (ImageView) findViewById(R.id.negativeButton);
        this.positiveButton.setOnClickListener(this);
        this.negativeButton.setOnClickListener(this);
        this.negativeButton.setVisibility(cancelHidden ? View.GONE : View.VISIBLE);

        // versionInfo passed to the constructor must be non-null here, since its name and
        // description are read.
        this.versionText.setText(String.format("%s版本更新", versionInfo.getName()));
        // A maximum of 100 matches the percentage sent in arg1.
        progressBar.setMax(100);

        contentText.setText(versionInfo.getDescript());

        // Registration happens here rather than in the constructor, so messages start arriving
        // only once the dialog is created and its views are bound.
        ErrorReporter.registerHandler(messageIds, handler);
    }

    public void setNegativeListener(View.OnClickListener listener) {
        this.negativeListener = listener;
    }

    public void setPositiveListener(View.OnClickListener listener) {
        this.positiveListener = listener;
    }

    public void setCancelHidden(boolean cancelHidden) {
        this.cancelHidden = cancelHidden;
    }
}
