/*
 * Wraps one named, private SharedPreferences file with typed getters and setters. The file is
 * opened lazily on first access. A single Editor is created once and reused for every put, and
 * each put writes synchronously with commit.
 */
package obmevio.author_jsc.com.util.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences的便捷访问类
 */
public class PrefsHelper {
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    private Context context;
    private String prefsName;

    public PrefsHelper(Context context, String prefsName) {
        this.prefsName = prefsName;
        this.context = context;
    }

    private SharedPreferences.Editor getEditor() {
        if (editor == null) {
            // The same editor serves every later put, so consecutive writes share one Editor
            // instance.
            editor = getPrefs().edit();
        }
        return editor;
    }

    private SharedPreferences getPrefs() {
        if (prefs == null) {
            // MODE_PRIVATE limits the file to this app's own user id.
            prefs = this.context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public long getLong(String key, long defValue) {
        return getPrefs().getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        // commit blocks until the value is written; its success result is discarded.
        getEditor().putLong(key, value).commit();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return getPrefs().getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        getEditor().putBoolean(key, value).commit();
    }

    public String getString(String key, String defValue) {
        return getPrefs().getString(key, defValue);
    }

    public void putString(String key, String value) {
        getEditor().putString(key, value).commit();
    }

    public void putInt(String key, int value) {

        getEditor().putInt(key, value).commit();
    }
}
