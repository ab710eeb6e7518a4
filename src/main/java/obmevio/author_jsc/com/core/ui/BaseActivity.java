package obmevio.author_jsc.com.core.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import obmevio.author_jsc.com.base.ui.header.HeaderBar;
import obmevio.author_jsc.com.util.runtime.BaseApplication;

/**
 * Base of every screen. Subclasses call super.onCreate and then setContentView; once the content
 * view is set the base runs the hooks initHeader(), initViews() and loadData(), in that order.
 * Message codes given to registerMessages reach handleMessage on the main thread until the screen
 * is destroyed.
 */
public class BaseActivity extends FragmentActivity {
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            BaseActivity.this.handleMessage(msg);
        }
    };
    private final List<Integer> messageCodes = new ArrayList<>();
    private HeaderBar header;
    private ProgressDialog loadingDialog;
    private final Runnable loadingTimeout = new Runnable() {
        @Override
        public void run() {
            dismissLoading();
        }
    };

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initHeader();
        initViews();
        loadData();
    }

    /** Hook for the header, the first to run after setContentView. */
    protected void initHeader() {
    }

    /** Hook for binding views, runs after initHeader(). */
    protected void initViews() {
    }

    /** Hook for filling the views, runs after initViews(). */
    protected void loadData() {
    }

    /**
     * Binds the common header of the content view and shows the slots given as HeaderParam
     * values. The left item finishes the screen, the right item calls onHeaderRightButtonClick.
     */
    protected void initHeader(int left, int title, int right) {
        header = new HeaderBar(getWindow().getDecorView());
        header.setStyle(left, title, right);
        header.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        header.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onHeaderRightButtonClick(v);
            }
        });
    }

    /** The header bound by initHeader, null before it. */
    public HeaderBar getHeader() {
        return header;
    }

    public void onHeaderRightButtonClick(View view) {
    }

    /** The codes posted through ErrorReporter reach handleMessage until the screen is destroyed. */
    protected void registerMessages(int[] codes) {
        for (int code : codes) {
            messageCodes.add(code);
        }
        ErrorReporter.registerHandler(codes, handler);
    }

    /**
     * Receives the registered codes and the messages sent to getHandler(). Returns whether the
     * message was handled.
     */
    protected boolean handleMessage(Message msg) {
        return false;
    }

    /** The Handler that receives the registered codes; messages sent to it reach handleMessage. */
    public Handler getHandler() {
        return handler;
    }

    public Context getContext() {
        return this;
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    public void showLoading(String message) {
        showLoading(message, 0);
    }

    /**
     * Shows the loading dialog with the message. A timeout above 0 dismisses it after that many
     * milliseconds.
     */
    public void showLoading(String message, int timeoutMs) {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        loadingDialog.setMessage(message);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        handler.removeCallbacks(loadingTimeout);
        if (timeoutMs > 0) {
            handler.postDelayed(loadingTimeout, timeoutMs);
        }
    }

    public void dismissLoading() {
        handler.removeCallbacks(loadingTimeout);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public FragmentManager getDialogFragmentManager() {
        return getSupportFragmentManager();
    }

    public int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    protected void onResume() {
        super.onResume();
        BaseApplication.setCurrentActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (BaseApplication.getCurrentActivity() == this) {
            BaseApplication.setCurrentActivity(null);
        }
    }

    @Override
    protected void onDestroy() {
        dismissLoading();
        for (int code : messageCodes) {
            ErrorReporter.unregisterHandler(code, handler);
        }
        messageCodes.clear();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
