/*
 * Saves and reads simple values in the private SharedPreferences file named by FILE_NAME. put
 * chooses the typed setter from the runtime type of the value, and get chooses the getter from the
 * runtime type of the default, so a key must be read with a default of the type it was written
 * with. Every write commits synchronously. Most methods use the app context from YueyunClient,
 * while the overloads that take a Context use the one passed in. SharedPreferencesCompat wraps
 * Editor.apply through reflection and falls back to commit.
 */
package com.zentelix.baselib.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zentelix.baselib.component.yueyunsdk.YueyunClient;

import java.lang.reflect.Method;
import java.util.Map;

public class SPUtils {
    public static final String FILE_NAME = "share_data";

    /**
     * String, Integer, Boolean, Float and Long are stored as their own types; any other object is
     * stored as its toString text, so a Double 1.5 becomes the string "1.5". A null object matches
     * no instanceof check and fails at toString.
     */
    public static void put(String key, Object object) {

        Context context = YueyunClient.getAppContext();

        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            editor.putString(key, object.toString());
        }

        // commit writes to disk before returning, so the calling thread waits for the write.
        editor.commit();
    }


    /**
     * A null default, or a default of an unlisted type, returns null without reading. Reading with
     * a mismatched type fails: after put("n", 5), get("n", 5L) throws ClassCastException.
     */
    public static Object get(String key, Object defaultObject) {
        Context context = YueyunClient.getAppContext();
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);

        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        return null;
    }


    /**
     * Same as remove(String), but with the caller's context instead of the app context.
     */
    public static void remove(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        editor.commit();
    }

    public static void clear() {
        Context context = YueyunClient.getAppContext();
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.commit();
    }

    public static void remove(String key) {
        Context context = YueyunClient.getAppContext();
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        editor.commit();
    }

    public static boolean contains(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        return sp.contains(key);
    }

    /**
     * Returns every stored entry; the SharedPreferences contract forbids changing the returned
     * map.
     */
    public static Map<String, ?> getAll(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        return sp.getAll();
    }

    private static class SharedPreferencesCompat {
        /**
         * Looked up once, when the nested class is first used.
         */
        private static final Method sApplyMethod = findApplyMethod();

        private static Method findApplyMethod() {
            try {
                Class<SharedPreferences.Editor> cls = SharedPreferences.Editor.class;
                return cls.getMethod("apply");
            } catch (NoSuchMethodException e) {
                YLog.e(e);
            }
            return null;
        }

        /**
         * Uses the reflected apply, which writes asynchronously, when it was found; if it was not
         * found or the call throws, the error is logged and a synchronous commit is done instead.
         */
        public static void apply(SharedPreferences.Editor editor) {
            try {
                if (sApplyMethod != null) {
                    sApplyMethod.invoke(editor);
                    return;
                }
            } catch (Exception e) {
                YLog.e(e);
            }

            editor.commit();
        }
    }
}
