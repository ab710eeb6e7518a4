package obmevio.author_jsc.com.core.util;

import android.text.TextUtils;
import android.widget.EditText;

public class ValidationUtil {
    /**
     * Checks the fields for empty (blank) text. Every empty field gets msg as its hint in the
     * given colour, and the first one gets the focus.
     *
     * @return true when at least one field is empty, false when all are filled
     */
    public static boolean validateNotEmpty(int color, String msg, EditText... views) {
        boolean empty = false;
        for (EditText view : views) {
            if (TextUtils.isEmpty(view.getText().toString().trim())) {
                view.setHint(msg);
                view.setHintTextColor(color);
                if (!empty) {
                    view.requestFocus();
                }
                empty = true;
            }
        }
        return empty;
    }
}
