/*
 * Each value is a file named by the key's hash code. The file's first line holds an expiry time in
 * milliseconds (0 for none) and the rest holds the value. getAsString reads and checks that line
 * and deletes an expired file as it goes. Every caller shares one instance and one folder through
 * get.
 */
package com.gardevex.mylib.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * A small key-value cache kept as files in the app's cache folder. A value may carry a lifetime in
 * seconds, after which it reads as absent.
 */
public class ACache {
    private static ACache instance;
    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
    }

    public static synchronized ACache get(Context context) {
        if (instance == null) {
            instance = new ACache(new File(context.getCacheDir(), "ACache"));
        }
        return instance;
    }

    public void put(String key, String value) {
        write(key, 0, value);
    }

    /** Stores the value for saveTime seconds. */
    public void put(String key, String value, int saveTime) {
        // With saveTime 60 at 1,000,000 ms, the first line is 1060000. With saveTime 0 the expiry
        // equals now, so the value reads as absent once the clock moves on.
        write(key, System.currentTimeMillis() + saveTime * 1000L, value);
    }

    /** Stores any other value (e.g. a boolean) as its text. */
    public void put(String key, Object value) {
        // A String argument picks the String overload at compile time, so only other types pass
        // through String.valueOf here.
        put(key, String.valueOf(value));
    }

    /** The stored value, or null when absent or expired. */
    public synchronized String getAsString(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        String text;
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int off = 0;
            int n;
            // The loop reads until the buffer is full or the stream ends, since one read may
            // return fewer bytes than asked.
            while (off < bytes.length && (n = in.read(bytes, off, bytes.length - off)) > 0) {
                off += n;
            }
            text = new String(bytes, 0, off, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
        // Only the first newline splits the text, so values may contain newlines. A file without a
        // newline, or whose first line is not a number, reads as absent.
        int line = text.indexOf('\n');
        if (line < 0) {
            return null;
        }
        long expiry;
        try {
            expiry = Long.parseLong(text.substring(0, line));
        } catch (NumberFormatException e) {
            return null;
        }
        if (expiry != 0 && System.currentTimeMillis() > expiry) {
            file.delete();
            return null;
        }
        return text.substring(line + 1);
    }

    public synchronized boolean remove(String key) {
        return file(key).delete();
    }

    private synchronized void write(String key, long expiry, String value) {
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file(key))) {
            // A null value is written as an empty string, so it reads back as "" rather than null.
            out.write((expiry + "\n" + (value == null ? "" : value)).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private File file(String key) {
        return new File(dir, String.valueOf(key.hashCode()));
    }
}
