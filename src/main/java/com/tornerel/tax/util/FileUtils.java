/*
 * UTF-8 file and stream helpers, used by AppInfo to read the stored config and by HttpClient to
 * read response bodies.
 */
package com.tornerel.tax.util;

import com.tornerel.tax.common.Charsets;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

    public static void writeFile(String content, File dir, String name, boolean append) throws IOException {
        // With append true the text goes after the existing contents, and with false it replaces
        // them; the stream is closed even when the write throws.
        FileOutputStream out = new FileOutputStream(new File(dir, name), append);
        try {
            out.write(content.getBytes(Charsets.UTF_8));
        } finally {
            out.close();
        }
    }

    /** Returns the file's text, or null where it cannot be read. */
    public static String readFile(File file) {
        try {
            FileInputStream in = new FileInputStream(file);
            try {
                return readStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            // A missing file ends here too, since FileNotFoundException is an IOException.
            return null;
        }
    }

    /**
     * Does not close the stream; the caller does that.
     */
    public static String readStream(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        // Decodes once at the end, so a multi-byte character split across two 4096-byte reads
        // still comes out whole.
        return new String(out.toByteArray(), Charsets.UTF_8);
    }
}
