package com.lannevo.ImageDownloader;

import java.io.InputStream;
import java.io.OutputStream;

public class Utils {
    public static void CopyStream(InputStream is, OutputStream os) {
        final int buffer_size = 1024;
        try {
            byte[] bytes = new byte[buffer_size];
            for (; ; ) {
                int count = is.read(bytes, 0, buffer_size);
                if (count == -1) break;
                // read may return fewer than buffer_size bytes, so only count bytes are written.
                os.write(bytes, 0, count);
            }
        } catch (Exception ex) {
            // Passed on, so the caller does not take a copy cut off midway for the whole.
            throw new RuntimeException(ex);
        }
    }
}
