package obmevio.author_jsc.com.core.ui;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The app-wide message bus. Screens and dialogs register a Handler for the message codes they
 * want; every post reaches every Handler registered for its code as a Message whose what is the
 * code. The Handlers are created on the main thread, so delivery happens there, whatever thread
 * posts.
 */
public class ErrorReporter {
    private static final Map<Integer, Set<Handler>> handlers = new HashMap<>();

    public static void registerHandler(int[] codes, Handler handler) {
        synchronized (handlers) {
            for (int code : codes) {
                Set<Handler> set = handlers.get(code);
                if (set == null) {
                    set = new LinkedHashSet<>();
                    handlers.put(code, set);
                }
                set.add(handler);
            }
        }
    }

    public static void unregisterHandler(int code, Handler handler) {
        synchronized (handlers) {
            Set<Handler> set = handlers.get(code);
            if (set != null) {
                set.remove(handler);
                if (set.isEmpty()) {
                    handlers.remove(code);
                }
            }
        }
    }

    public static void report(int code) {
        send(code, 0, 0, null, 0);
    }

    /** The object arrives as msg.obj. */
    public static void report(int code, Object obj) {
        send(code, 0, 0, obj, 0);
    }

    public static void report(int code, int arg1) {
        send(code, arg1, 0, null, 0);
    }

    public static void report(int code, int arg1, int arg2) {
        send(code, arg1, arg2, null, 0);
    }

    public static void reportDelayed(int code, long delayMillis) {
        send(code, 0, 0, null, delayMillis);
    }

    private static void send(int code, int arg1, int arg2, Object obj, long delayMillis) {
        List<Handler> targets;
        synchronized (handlers) {
            Set<Handler> set = handlers.get(code);
            if (set == null) {
                return;
            }
            // Copied so that a receiver may unregister while the messages go out.
            targets = new ArrayList<>(set);
        }
        for (Handler handler : targets) {
            Message msg = Message.obtain(handler, code, arg1, arg2, obj);
            handler.sendMessageDelayed(msg, delayMillis);
        }
    }
}
