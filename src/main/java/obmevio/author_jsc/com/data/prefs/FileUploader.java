package obmevio.author_jsc.com.data.prefs;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files under the external storage root: export files, upload files and the log file. dir is
 * relative to the root and starts with "/", e.g. "/laiwang/upload".
 */
public class FileUploader {
    /**
     * 外部存储根目录，导出、上传和日志文件都在其下
     */
    public static String storagePath = Environment.getExternalStorageDirectory().getAbsolutePath();

    /**
     * Writes content as UTF-8 to storagePath + dir + "/" + name, replacing the file. Missing
     * directories are created.
     * @return 是否写入成功
     */
    public static boolean writeFile(String content, String dir, String name) {
        return write(content, dir, name, false);
    }

    /**
     * Appends content and a line break to the file, so the log keeps every message.
     */
    public static boolean appendToFile(String content, String dir, String name) {
        return write(content + "\n", dir, name, true);
    }

    private static boolean write(String content, String dir, String name, boolean append) {
        File folder = new File(storagePath + dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(new File(folder, name), append);
            out.write(content.getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The last part of the path, e.g. "a.laiwang" for "/sdcard/laiwang/a.laiwang".
     */
    public static String getFileName(String path) {
        return new File(path).getName();
    }

    /**
     * Reads the whole file as UTF-8.
     */
    public static String readFile(String path) throws IOException {
        InputStream in = new FileInputStream(path);
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, count);
            }
            return bytes.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
