/*
 * A FileFilter that always accepts directories, and accepts a file when its name ends with one of
 * the given extensions in all-lowercase or all-uppercase form. A null or empty extension array
 * accepts every file.
 */
package obmevio.author_jsc.com.profile.contact;

import java.io.File;
import java.io.FileFilter;

/**
 * 文件扩展名“.XX”的文件过滤器实现
 */

public class ExtensionFileFilter implements FileFilter {

    private String[] extensions = null;

    public ExtensionFileFilter(String[] exts){
        this.extensions = exts;
    }

    @Override
    public boolean accept(File pathName) {
        // 如果是文件夹，也返回true
        if (pathName.isDirectory()) {
            return true;
        } else {
            // 如果是文件，判断文件的扩展名是否接纳的扩展名
            if (extensions!=null && extensions.length > 0) {
                // Worked case: with {".laiwang"}, "a.laiwang" and "A.LAIWANG" pass, but
                // "a.LaiWang" fails because mixed case matches neither form. The check is a plain
                // suffix test, so an extension given without a dot, such as "txt", also matches
                // "atxt".
                for (int i = 0; i < extensions.length; i++) {
                    // 按扩展名的全小写或全大写形式进行匹配
                    if (pathName.getName().endsWith(extensions[i].toLowerCase())
                            || pathName.getName().endsWith(extensions[i].toUpperCase()) ) {
                        return true;
                    }
                }

                // 没有和文件扩展名相吻合...
                return false;
            } else {
                // 没有设置扩展名（扩展名数组），则都全部接受
                return true;
            }
        }
    }
}
