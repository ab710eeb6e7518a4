/*
 * Lists a directory's entries through a filter into a list sorted by FileNameComparator, and
 * formats byte counts as whole numbers with a binary unit.
 */
package obmevio.author_jsc.com.data.prefs;

import java.io.File;
import java.io.FileFilter;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FileUtils {

    public static List<File> listSortedFiles(String path, FileFilter filter) {
        File file = new File(path);
        File[] files = file.listFiles(filter);
        List<File> retFiles = new ArrayList<>();
        // listFiles returns null when the path is not a readable directory, so callers get an
        // empty list instead.
        if (files == null)
            return new ArrayList<>();
        for (int i = 0; i < files.length; i++) {
            retFiles.add(files[i]);
        }
        Collections.sort(retFiles, new FileNameComparator());
        return retFiles;
    }

    public static String formatFileSize(long fileS) {// 转换文件大小
        if (fileS <= 0) {
            return "0";
        }
        String fileSizeString;
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        // Picks the power of 1024 as the unit index; e.g. 1536 gives a ratio of 1.06, index 1, and
        // 1536/1024 = 1.5, which "#" rounds half-even to "2 KB".
        int digitGroups = (int) (Math.log10(fileS) / Math.log10(1024));
        DecimalFormat df = new DecimalFormat("#");

        fileSizeString = df.format(fileS / Math.pow(1024, digitGroups)) + " "
                + units[digitGroups];

        return fileSizeString;
    }


    public static List<File> listSortedFiles(String path, FileFilter fileFilter, boolean containsBase, long minTime) {
        return listSortedFiles(path, fileFilter);
    }
}
