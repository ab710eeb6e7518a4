/*
 * An AlertDialog.Builder subclass whose only constructor passes the context on and adds nothing
 * else.
 */
package obmevio.author_jsc.com.base.widget;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The app's alert dialog builder.
 */
public class AlertBuilder extends AlertDialog.Builder {
    public AlertBuilder(Context context) {
        super(context);
    }
}
