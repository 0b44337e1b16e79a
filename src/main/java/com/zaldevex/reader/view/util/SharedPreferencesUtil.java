/*
 * Wraps one SharedPreferences file in a process-wide instance. It offers typed getters, chainable
 * setters that commit at once, and object storage through Java serialization plus Base64 text.
 * init must run before anything calls getInstance; until then getInstance returns null. Every
 * write goes through the single shared Editor and commits synchronously, so a value is on disk
 * when put returns.
 */
package com.zaldevex.reader.view.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 偏好设置。对象经序列化后以 Base64 字符串保存
 */
public class SharedPreferencesUtil {

    /**
     * Replaced on each init call; code that still holds an older instance keeps reading and
     * writing that instance's file.
     */
    private static SharedPreferencesUtil prefsUtil;

    private SharedPreferences prefs;

    /**
     * Created once in init and reused; because each put commits straight away, no edits are left
     * pending between calls.
     */
    private SharedPreferences.Editor editor;

    public static SharedPreferencesUtil getInstance() {
        return prefsUtil;
    }

    /**
     * mode is passed on to Context.getSharedPreferences, for example Context.MODE_PRIVATE.
     */
    public static void init(Context context, String prefsname, int mode) {
        prefsUtil = new SharedPreferencesUtil();
        prefsUtil.prefs = context.getSharedPreferences(prefsname, mode);
        prefsUtil.editor = prefsUtil.prefs.edit();
    }

    public boolean getBoolean(String key, boolean defaultVal) {
        return prefs.getBoolean(key, defaultVal);
    }

    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public String getString(String key, String defaultVal) {
        return prefs.getString(key, defaultVal);
    }

    public String getString(String key) {
        // Returns null when the key is absent.
        return prefs.getString(key, null);
    }

    public int getInt(String key, int defaultVal) {
        return prefs.getInt(key, defaultVal);
    }

    /**
     * Returns 0 when the key is absent.
     */
    public float getFloat(String key) {
        return prefs.getFloat(key, 0);
    }

    /**
     * True whatever type the stored value has.
     */
    public boolean exists(String key) {
        return prefs.contains(key);
    }

    public SharedPreferencesUtil putString(String key, String value) {
        editor.putString(key, value);
        // commit writes synchronously and blocks the calling thread until the file is written; its
        // boolean result is not checked here.
        editor.commit();
        return this;
    }

    public SharedPreferencesUtil putInt(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
        return this;
    }

    public SharedPreferencesUtil putFloat(String key, float value) {
        editor.putFloat(key, value);
        editor.commit();
        return this;
    }

    public SharedPreferencesUtil putLong(String key, long value) {
        editor.putLong(key, value);
        editor.commit();
        return this;
    }

    public SharedPreferencesUtil putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
        return this;
    }

    public SharedPreferencesUtil remove(String key) {
        editor.remove(key);
        editor.commit();
        return this;
    }

    public void putObject(String key, Object object) {
        // The object and everything it references must be Serializable; otherwise writeObject
        // throws, the error is only printed, and the stored value for the key stays unchanged.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(baos);
            out.writeObject(object);
            // Base64 turns the binary stream into text that fits a string preference; DEFAULT adds
            // line breaks, which Base64.decode in getObject accepts.
            String objectVal = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
            editor.putString(key, objectVal);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 没有保存过或读不出时返回 null
     */
    @SuppressWarnings("unchecked")
    public <T> T getObject(String key, Class<T> clazz) {
        // A missing key returns null without decoding anything.
        if (prefs.contains(key)) {
            String objectVal = prefs.getString(key, null);
            byte[] buffer = Base64.decode(objectVal, Base64.DEFAULT);
            ObjectInputStream ois = null;
            try {
                ois = new ObjectInputStream(new ByteArrayInputStream(buffer));
                // The cast is unchecked, so an object of a different stored type only fails where
                // the caller uses the result.
                return (T) ois.readObject();
            } catch (Exception e) {
                // Deserialization failures, such as corrupt data or a class that no longer matches
                // the stored stream, end here and fall through to return null.
                e.printStackTrace();
            } finally {
                try {
                    if (ois != null) {
                        ois.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
}
