package obmevio.author_jsc.com.core.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import obmevio.author_jsc.com.base.ui.header.HeaderBar;

/**
 * Base of the tab fragments. The header is bound inside the fragment's own view, and the message
 * codes given to registerMessages reach handleMessage on the main thread until the view is
 * destroyed.
 */
public class BaseFragment extends Fragment {
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            BaseFragment.this.handleMessage(msg);
        }
    };
    private final List<Integer> messageCodes = new ArrayList<>();
    private HeaderBar header;

    /**
     * Binds the common header inside root and shows the slots given as HeaderParam values. The
     * left item finishes the activity, the right item calls onHeaderRightButtonClick.
     */
    protected void initHeader(View root, int left, int title, int right) {
        header = new HeaderBar(root);
        header.setStyle(left, title, right);
        header.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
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

    /** The codes posted through ErrorReporter reach handleMessage until the view is destroyed. */
    protected void registerMessages(int[] codes) {
        for (int code : codes) {
            messageCodes.add(code);
        }
        ErrorReporter.registerHandler(codes, handler);
    }

    /** Receives the registered codes. Returns whether the message was handled. */
    protected boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onDestroyView() {
        for (int code : messageCodes) {
            ErrorReporter.unregisterHandler(code, handler);
        }
        messageCodes.clear();
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }
}
