/*
 * Persists values in one private SharedPreferences file; objects and lists go through the shared
 * Gson as JSON text. init must run before any other call.
 */
package cc.fenvatec.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;
import com.lordavo.robot.core.util.json.GsonHelper;

import java.util.List;

/**
 * Key-value cache in SharedPreferences; objects are kept as Gson text.
 */
public class CacheUtil {

    /**
     * Stays null until init; any getter or putter called earlier throws NullPointerException.
     */
    private static SharedPreferences sp;

    public static void init(Context context) {
        sp = context.getSharedPreferences("app_cache", Context.MODE_PRIVATE);
    }

    public static <T> T getObject(String key, Class<T> cls) {
        String json = sp.getString(key, null);
        // A missing key gives null, not a default object.
        return json == null ? null : GsonHelper.getInstance().fromJson(json, cls);
    }

    public static <T> List<T> getList(String key, Class<T> cls) {
        String json = sp.getString(key, null);
        // getParameterized builds the type List<cls>, so elements come back as cls instances
        // rather than Gson's generic maps.
        return json == null ? null : GsonHelper.getInstance().<List<T>>fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
    }

    // null 即清除（如退出登录）
    public static void putObject(String key, Object value) {
        if (value == null) {
            sp.edit().remove(key).apply();
        } else {
            // apply writes in the background; the in-memory value is readable at once.
            sp.edit().putString(key, GsonHelper.getInstance().toJson(value)).apply();
        }
    }

    public static boolean getBoolean(String key) {
        // A key that was never written reads as false.
        return sp.getBoolean(key, false);
    }

    public static void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public static String getString(String key, String def) {
        return sp.getString(key, def);
    }

    public static void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }
}
