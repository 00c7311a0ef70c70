/*
 * Stores and reads values in one private SharedPreferences file reached through the context held
 * in AppState.appContext; until that context is set, writes do nothing and reads return null. put
 * and the getters dispatch on the value's type to the matching typed accessor, and any other
 * object is Java-serialized and kept as a Base64 string under the same key, which get and
 * getWithDefault decode back. Writes use apply, so the in-memory map changes at once while the
 * disk write is queued.
 */
package com.jk.eastlending.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;
import android.util.Base64;

import com.jk.eastlending.data.AppState;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Map;
import java.util.Set;

public abstract class PreferenceUtil {

    private static String PREFS_NAME = "eastLending";

    /**
     * 获取应用的SharedPreferences，没有Context时返回null
     */
    private static SharedPreferences getPrefs() {
        Context mContext = AppState.appContext;
        if (mContext != null) {
            return mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        } else {
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void put(String name, Object value) {
        // A null value is ignored rather than removing the key; remove is the way to delete one.
        if (value == null) {
            return;
        }

        SharedPreferences settings = getPrefs();
        if (settings == null) {
            return;
        }
        Editor editor = settings.edit();

        // A Set goes in as a string set; the unchecked cast does not look at its elements, so it
        // must hold only Strings.
        if (value instanceof Boolean) {
            editor.putBoolean(name, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(name, (Float) value);
        } else if (value instanceof Integer) {
            editor.putInt(name, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(name, (Long) value);
        } else if (value instanceof String) {
            editor.putString(name, (String) value);
        } else if (value instanceof Set) {
            editor.putStringSet(name, (Set<String>) value);
        } else {
            // Any other type is Java-serialized and Base64-encoded, so it must be Serializable;
            // reading it back needs get or getWithDefault with a Serializable class.
            editor.putString(name, Base64.encodeToString(serialize(value), Base64.DEFAULT));
        }

        editor.apply();
    }

    public static Map<String, ?> getAll() {
        SharedPreferences prefs = getPrefs();
        return prefs == null ? null : prefs.getAll();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static <T> T get(String name, Class<T> classInfo) {
        if (null == classInfo) {
            return null;
        }

        SharedPreferences settings = getPrefs();
        if (null == settings) {
            return null;
        }

        Object obj = null;
        // Classes are matched by equality, not assignability, so for example HashSet.class misses
        // the Set branch and is handled by the Serializable branch below.
        if (classInfo.equals(Boolean.class)) {
            // Missing keys yield the fixed defaults false, 0, 0L, an empty string or a null set,
            // so a stored zero and an absent key look the same.
            obj = settings.getBoolean(name, false);
        } else if (classInfo.equals(Float.class)) {
            obj = settings.getFloat(name, 0.0F);
        } else if (classInfo.equals(Integer.class)) {
            obj = settings.getInt(name, 0);
        } else if (classInfo.equals(Long.class)) {
            obj = settings.getLong(name, 0L);
        } else if (classInfo.equals(String.class)) {
            obj = settings.getString(name, "");
        } else if (classInfo.equals(Set.class)) {
            obj = settings.getStringSet(name, null);
        }

        // 处理可序列化对象
        else if (Serializable.class.isAssignableFrom(classInfo)) {
            String classAsStr = settings.getString(name, null);

            if (!StringUtils.isEmptyOrNull(classAsStr)) {
                byte[] classAsBytes = Base64.decode(classAsStr, Base64.DEFAULT);
                // deserialize returns null when the bytes can't be read back, so such an entry
                // reads as null rather than throwing.
                obj = deserialize(classAsBytes);
            }
        }

        @SuppressWarnings("unchecked")
        T result = (T) obj;
        return result;
    }

    public static void remove(String key) {
        SharedPreferences settings = getPrefs();
        if (settings == null) {
            return;
        }
        settings.edit().remove(key).apply();
    }

    public static void clear() {
        SharedPreferences settings = getPrefs();
        if (settings == null) {
            return;
        }
        settings.edit().clear().apply();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static <T> T getWithDefault(String name, T defaultValue, Class<T> classInfo) {
        // With no context this returns null rather than defaultValue.
        SharedPreferences settings = getPrefs();
        if (settings == null) {
            return null;
        }

        Object obj = null;
        if (classInfo.equals(Boolean.class)) {
            // For the wrapper types defaultValue is unboxed, so it must not be null in these
            // branches.
            obj = settings.getBoolean(name, (Boolean) defaultValue);
        } else if (classInfo.equals(Float.class)) {
            obj = settings.getFloat(name, (Float) defaultValue);
        } else if (classInfo.equals(Integer.class)) {
            obj = settings.getInt(name, (Integer) defaultValue);
        } else if (classInfo.equals(Long.class)) {
            obj = settings.getLong(name, (Long) defaultValue);
        } else if (classInfo.equals(String.class)) {
            obj = settings.getString(name, (String) defaultValue);
        } else if (classInfo.equals(Set.class)) {
            obj = settings.getStringSet(name, (Set<String>) defaultValue);
        } else if (Serializable.class.isAssignableFrom(classInfo)) {
            String classAsStr = settings.getString(name, null);

            if (!StringUtils.isEmptyOrNull(classAsStr)) {
                byte[] classAsBytes = Base64.decode(classAsStr, Base64.DEFAULT);
                obj = deserialize(classAsBytes);
            } else {
                obj = defaultValue;
            }
        } else {
            obj = null;
        }

        @SuppressWarnings("unchecked")
        T result = (T) obj;
        return result;
    }

    /**
     * On IOException, including NotSerializableException for a field that can't be serialized, the
     * trace is printed and null is returned.
     */
    private static byte[] serialize(Object obj) {
        ByteArrayOutputStream boos = new ByteArrayOutputStream();
        byte[] objasBytes = null;
        try {
            ObjectOutputStream oos = new ObjectOutputStream(boos);
            oos.writeObject(obj);
            oos.flush();
            objasBytes = boos.toByteArray();
            oos.close();
            boos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return objasBytes;
    }

    /**
     * Read failures and unknown classes are both swallowed and turn into a null result.
     */
    private static Object deserialize(byte[] bytes) {
        try {
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bytes));
            Object obj = ois.readObject();
            ois.close();
            return obj;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
}
