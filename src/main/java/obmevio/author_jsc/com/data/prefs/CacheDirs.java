/*
 * Returns an absolute cache directory path, preferring external storage, and passes it to
 * ImageFileWriter.makeDirs before returning it.
 */
package obmevio.author_jsc.com.data.prefs;

import java.io.File;

import obmevio.author_jsc.com.util.io.ImageFileWriter;
import obmevio.author_jsc.com.util.runtime.BaseApplication;

public class CacheDirs {
    public static String getCacheDirPath() {
        File cacheDir = BaseApplication.getAppContext().getExternalCacheDir();
        // getExternalCacheDir returns null when external storage is unavailable, so internal cache
        // is used instead.
        if (cacheDir == null) {
            cacheDir = BaseApplication.getAppContext().getCacheDir();
        }

        String cacheDirPath = cacheDir.getAbsolutePath();
        ImageFileWriter.makeDirs(cacheDirPath);
        return cacheDirPath;
    }
}
