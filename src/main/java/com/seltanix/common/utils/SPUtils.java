/*
 * Hands out one cached wrapper per SharedPreferences store name through a single static instance.
 * Each getter passes a fixed store name to getSputils. getSputils creates a SharedPreferenceUtils
 * on the first request for that name and returns the same object after that. The wrapper opens its
 * store again on every read or write and writes with commit. clearAll walks the cache, so it
 * reaches only stores already requested through a getter in the current process.
 */
package com.seltanix.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.seltanix.application.AppApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * 用于读取或存储一些配置信息，或者用户信息
 */
public class SPUtils {

    /**
     * Store names used both as SharedPreferences file names and as keys in spUtilsMap; the static
     * block below assigns them.
     */
    public static String Default;
    public static String USER_INFO;
    public static String Settings;
    public static String DianZan;
    public static String FileCache;
    public static String QIDONG;
    static {
        Default = "default";
        USER_INFO = "user_info";
        Settings = "app_settings";
        DianZan = "dian_zan";
        FileCache = "file_cache";
        QIDONG = "qidong";
    }

    /**
     * Built during class initialization from AppApplication.applicationContext, so that context
     * must already be set when SPUtils is first touched. Creating this before spUtilsMap exists
     * causes no problem, because the constructor only keeps the reference.
     */
    public static final SPUtils instance = new SPUtils(AppApplication.applicationContext);

    /**
     * Static cache of wrappers keyed by store name, shared by every caller for the life of the
     * process.
     */
    private static Map<String, SharedPreferenceUtils> spUtilsMap = new HashMap<String, SharedPreferenceUtils>();

    private Context context;

    public SharedPreferenceUtils getDefaultSharedPreferenceUtils() {
        return getSputils(Default, context);
    }

    public SharedPreferenceUtils getQiDongSharedPreferenceUtils() {
        return getSputils(QIDONG, context);
    }

    public SharedPreferenceUtils getDianZanSharedPreferenceUtils() {
        return getSputils(DianZan, context);
    }

    public SharedPreferenceUtils getSettingsSharedPreferenceUtils() {
        return getSputils(Settings, context);
    }

    public SharedPreferenceUtils getUserInfoSharedPreferenceUtils() {
        return getSputils(USER_INFO, context);
    }

    public SharedPreferenceUtils getFileCacheSPUtils() {
        return getSputils(FileCache, context);
    }

    /**
     * Empties every cached store except the one named "qidong", which is the value QIDONG gets
     * above. Stores never requested are not in the map and keep their data, and the cleared
     * wrappers stay cached and usable.
     */
    public void clearAll() {
		for (SharedPreferenceUtils spu : spUtilsMap.values()) {
			if (spu != null && !"qidong".equals(spu.name)) {
				spu.clear();
			}
		}
    }

    private SPUtils(Context context) {
        this.context = context;
    }

    /**
     * The context argument matters only on the first call for a name. For example, two calls to
     * getSettingsSharedPreferenceUtils both look up "app_settings" and get the same wrapper.
     */
    private SharedPreferenceUtils getSputils(String name, Context context) {
        SharedPreferenceUtils sputils;
        if (spUtilsMap.containsKey(name)) {
            sputils = spUtilsMap.get(name);
        } else {
            sputils = new SharedPreferenceUtils(name, context);
            spUtilsMap.put(name, sputils);
        }
        return sputils;
    }

    /**
     * Non-static inner class, so each wrapper keeps a reference to the SPUtils that made it; name
     * selects the preferences file.
     */
    public class SharedPreferenceUtils {

        private String name;
        private Context context;

        SharedPreferenceUtils(String name, Context context) {
            this.name = name;
            this.context = context;
        }

        /**
         * Returns defaultValue when key is absent. If key holds another type, SharedPreferences
         * throws ClassCastException, and the same holds for the other read overloads.
         */
        public String read(String key, String defaultValue) {
            SharedPreferences settings = context.getSharedPreferences(name, Context.MODE_MULTI_PROCESS);
            return settings.getString(key, defaultValue);
        }

        public void save(String key, String value) {
            SharedPreferences settings = context.getSharedPreferences(name, Context.MODE_MULTI_PROCESS);
            // commit writes synchronously before returning; its boolean result is not checked.
            settings.edit().putString(key, value).commit();
        }

        public boolean read(String key, boolean defaultValue) {
            SharedPreferences settings = context.getSharedPreferences(name, Context.MODE_MULTI_PROCESS);
            return settings.getBoolean(key, defaultValue);
        }
        
        public boolean hasKey(String key){
        	SharedPreferences settings = context.getSharedPreferences(name, Context.MODE_MULTI_PROCESS);
        	return settings.contains(key);
        }

        public void save(String key, boolean value) {
            SharedPreferences settings = context.getSharedPreferences(name, Context.MODE_MULTI_PROCESS);
            settings.edit().putBoolean(key, value).commit();
        }

        /**
         * A value saved here must be read back with the int overload; reading it with the long
         * overload throws ClassCastException.
         */
        public void save(String key, int value) {
            SharedPreferences settings = context.getSharedPreferences(name, Context.MODE_MULTI_PROCESS);
            settings.edit().putInt(key, value).commit();
        }

        public int read(String key, int defaultValue) {
            SharedPreferences settings = context.getSharedPreferences(name, Context.MODE_MULTI_PROCESS);
            return settings.getInt(key, defaultValue);
        }

        public void save(String key, float value) {
            SharedPreferences settings = context.getSharedPreferences(name, Context.MODE_MULTI_PROCESS);
            settings.edit().putFloat(key, value).commit();
        }

        public float read(String key, float defaultValue) {
            SharedPreferences settings = context.getSharedPreferences(name, Context.MODE_MULTI_PROCESS);
            return settings.getFloat(key, defaultValue);
        }

        public void save(String key, long value) {
            SharedPreferences settings = context.getSharedPreferences(name, Context.MODE_MULTI_PROCESS);
            settings.edit().putLong(key, value).commit();
        }

        public long read(String key, long defaultValue) {
            SharedPreferences settings = context.getSharedPreferences(name, Context.MODE_MULTI_PROCESS);
            return settings.getLong(key, defaultValue);
        }

        public void clear() {
            SharedPreferences.Editor editor = context.getSharedPreferences(name, Context.MODE_MULTI_PROCESS).edit();
            editor.clear();
            editor.commit();
        }
    }
}
