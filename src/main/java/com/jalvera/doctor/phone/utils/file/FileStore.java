package com.jalvera.doctor.phone.utils.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies of stored files.
 */
public class FileStore {

    /**
     * Copies src to dst, replacing dst. Returns the number of bytes copied, or -1 if the copy
     * failed.
     */
    public static long copy(String src, String dst) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            File dstFile = new File(dst);
            if (dstFile.getParentFile() != null) {
                dstFile.getParentFile().mkdirs();
            }
            out = new FileOutputStream(dstFile);
            byte[] buffer = new byte[8192];
            long total = 0;
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                total += n;
            }
            return total;
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        } finally {
            close(in);
            close(out);
        }
    }

    /**
     * Like copy, but a thumbnail may not exist: a null src copies nothing and returns -1.
     */
    public static long copyThumbnail(String src, String dst) {
        if (src == null) {
            return -1;
        }
        return copy(src, dst);
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
