package obmevio.author_jsc.com.util.io;

import java.io.File;

public class ImageFileWriter {
    /**
     * Creates the directory and its missing parents. Returns whether it exists afterwards.
     */
    public static boolean makeDirs(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }
}
