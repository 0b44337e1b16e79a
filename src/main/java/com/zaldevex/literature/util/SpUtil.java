/*
 * Singleton over one SharedPreferences file, set up once by init before any getInstance call.
 * Plain values are read with fixed defaults and written through apply. Objects are stored as
 * Java-serialized bytes encoded as Base64 strings and decoded back in getObject. init also sets up
 * the reader module's SharedPreferencesUtil on the same file, so both helpers see the same values.
 */
package com.zaldevex.literature.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.zaldevex.reader.view.util.SharedPreferencesUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * SharedPreferences 工具，MyApp 启动时 init 一次。
 * 对象用 Java 序列化后转 Base64 存成字符串。
 */
public class SpUtil {
    /**
     * Null until init runs; getInstance before that returns null.
     */
    private static SpUtil instance;
    private final SharedPreferences prefs;

    private SpUtil(Context context, String name, int mode) {
        prefs = context.getSharedPreferences(name, mode);
    }

    public static void init(Context context, String name, int mode) {
        // A second init replaces the instance, and later getInstance calls see the new file.
        instance = new SpUtil(context, name, mode);
        // 与阅读器的 SharedPreferencesUtil 是同一个文件；MyApp 覆盖了 initPrefs，两边都在这里初始化
        SharedPreferencesUtil.init(context, name, mode);
    }

    public static SpUtil getInstance() {
        return instance;
    }

    public boolean getBoolean(String key) {
        // A missing key reads as false.
        return prefs.getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public String getString(String key) {
        // A missing key reads as "", not null.
        return prefs.getString(key, "");
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        // Every put below uses apply, which writes to disk in the background but updates reads at
        // once.
        prefs.edit().putBoolean(key, value).apply();
    }

    public void putFloat(String key, float value) {
        prefs.edit().putFloat(key, value).apply();
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }

    // 存对象（须可序列化）
    public void putObject(String key, Object object) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(baos);
            // Throws NotSerializableException when the object or anything it references is not
            // Serializable; the catch below then leaves the key unchanged.
            out.writeObject(object);
            out.close();
            // Base64.DEFAULT inserts line breaks, and getObject decodes with the same flag, so the
            // round trip matches.
            putString(key, Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 取对象，没有或读不出时返回 defValue
    @SuppressWarnings("unchecked")
    public <T> T getObject(String key, T defValue) {
        // A null default separates a missing key from a stored string, so defValue is returned
        // only when nothing is saved.
        String value = prefs.getString(key, null);
        if (value == null) {
            return defValue;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(value, Base64.DEFAULT)));
            // The cast is unchecked at runtime, so an object of another class comes back as is and
            // fails only where the caller uses it as T.
            T object = (T) in.readObject();
            in.close();
            return object;
        } catch (Exception e) {
            e.printStackTrace();
            // Corrupt Base64, a changed class or any other read error also falls back to defValue.
            return defValue;
        }
    }
}
