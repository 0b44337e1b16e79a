/*
 * Each value is stored in one file under the app cache's ACache directory, named by the key's
 * decimal hashCode, so a String, Serializable or Bitmap put under the same key share and overwrite
 * one file. Every call opens its own stream, prints and swallows exceptions, and closes the stream
 * in finally through FileUtils.close. The String and object readers return null when the file is
 * absent or reading fails; getAsBitmap returns null for an absent file and otherwise whatever
 * BitmapFactory decodes.
 */
package com.zaldevex.reader.view.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 文件缓存：每个 key 一个文件，存在 应用缓存目录/ACache 下，文件名取 key 的 hashCode。
 * 字符串存文本，对象存序列化数据，图片存 PNG。
 */
public class ACache {

    protected final File cacheDir;

    protected ACache(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    public static ACache get(Context ctx) {
        // Each call builds a new instance, but all of them point at the same directory and so see
        // the same entries.
        File f = new File(ctx.getCacheDir(), "ACache");
        if (!f.exists()) {
            f.mkdirs();
        }
        return new ACache(f);
    }

    private File newFile(String key) {
        // Example: key "a" has hashCode 97, so its file is ACache/97; a negative hashCode gives a
        // name starting with "-".
        return new File(cacheDir, key.hashCode() + "");
    }

    // 保存 String 数据
    public void put(String key, String value) {
        FileWriter out = null;
        try {
            // FileWriter truncates any existing file, so a put replaces the previous value; text
            // is written in the platform default charset.
            out = new FileWriter(newFile(key));
            out.write(value);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            FileUtils.close(out);
        }
    }

    // 保存 Serializable 数据
    public void put(String key, Serializable value) {
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(newFile(key)));
            // Every object reachable from value must be serializable, or writeObject throws and
            // the exception is only printed.
            out.writeObject(value);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            FileUtils.close(out);
        }
    }

    // 保存 bitmap 数据
    public void put(String key, Bitmap value) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(newFile(key));
            // PNG is lossless, so compress ignores the quality value 100.
            value.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            FileUtils.close(out);
        }
    }

    // 读取 String 数据，没有时返回 null
    public String getAsString(String key) {
        File file = newFile(key);
        if (!file.exists()) return null;
        BufferedReader in = null;
        try {
            in = new BufferedReader(new FileReader(file));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = in.readLine()) != null) {
                // Lines are rejoined with '\n' and no trailing newline is added: a stored "x\n"
                // reads back as "x", and "\r\n" line ends come back as "\n".
                if (sb.length() > 0) sb.append('\n');
                sb.append(line);
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            FileUtils.close(in);
        }
    }

    // 读取 Serializable 数据，没有或读不出时返回 null
    public Object getAsObject(String key) {
        File file = newFile(key);
        if (!file.exists()) return null;
        ObjectInputStream in = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            in = new ObjectInputStream(fis);
            // Callers must cast the result; a class whose serialized form no longer matches fails
            // here and yields null.
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            FileUtils.close(in);
            // fis is closed separately in case the ObjectInputStream constructor threw before in
            // was assigned.
            FileUtils.close(fis);
        }
    }

    // 读取 bitmap 数据，没有时返回 null
    public Bitmap getAsBitmap(String key) {
        File file = newFile(key);
        if (!file.exists()) return null;
        // decodeFile returns null for a file that does not decode as an image.
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    public boolean remove(String key) {
        // Returns false when no file exists for the key.
        return newFile(key).delete();
    }
}
