/*
 * Sorts directory listings for FileUtils.listSortedFiles.
 */
package obmevio.author_jsc.com.data.prefs;

import java.io.File;
import java.util.Comparator;

/**
 *  文件及文件夹排序器，将文件夹右边在前，文件在后
 *
 */
public class FileNameComparator implements Comparator<File>{
	@Override
	public int compare(File file1, File file2) {
		if (file1 == file2) return 0;
		if (file1.isDirectory() && file2.isFile()) return -1;
		if (file1.isFile() && file2.isDirectory()) return 1;
		// Reached when both are directories, both are files, or either is neither (for example
		// missing), so names decide: "b.txt" sorts before "C.txt".
		return file1.getName().compareToIgnoreCase(file2.getName());
	}
}
