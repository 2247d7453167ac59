/*
 * Keeps one store backed by SharedPreferences, named "airad_preference", for the SDK's small
 * settings. getInstance only returns the existing store, which is null until getOrCreate has been
 * called with an Activity. reset drops the store so the next getOrCreate builds a fresh one.
 * putValue commits each write at once, and the getters fall back to empty or zero defaults for
 * absent keys.
 */
package com.mt.airad;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地储存配置文件
 */
final class PrefStore {

    private static PrefStore instance = null;

    private android.content.SharedPreferences prefs;
    /**
     * One editor is created with the store and reused for every write.
     */
    private android.content.SharedPreferences.Editor editor;

    private PrefStore(Activity context) {
        prefs = context.getSharedPreferences("airad_preference", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }
    @SuppressWarnings("unused")
    protected static PrefStore getInstance() {
        return instance;
    }
    //判断本地文件是否存在 当本地文件对象为空时就新建对象
    public static PrefStore getOrCreate(Activity context) {
        // The Activity passed in matters only on the first call; later calls return the existing
        // store.
        if (instance == null)
            instance = new PrefStore(context);
        return instance;
    }
    @SuppressWarnings("unused")
    protected static void reset() {
        if (instance != null)
            instance = null;
    }

    @SuppressWarnings("unused")
    protected final String getString(String key) {
        // An absent key reads as "", the same as a stored empty string.
        return prefs.getString(key, "");
    }

    @SuppressWarnings("UnusedReturnValue")
    protected final boolean putValue(String key, Object value) {
        boolean stored = true;
        // Each branch commits immediately, so the value is written before the method returns;
        // commit's own result is ignored. Null and any other type, such as a Double, store nothing
        // and return false.
        if (value instanceof String)
            editor.putString(key, value.toString()).commit();
        else if (value instanceof Integer)
            editor.putInt(key, ((Integer) value).intValue()).commit();
        else if (value instanceof Long)
            editor.putLong(key, ((Long) value).longValue()).commit();
        else if (value instanceof Float)
            editor.putFloat(key, ((Float) value).floatValue()).commit();
        else if (value instanceof Boolean)
            editor.putBoolean(key, ((Boolean) value).booleanValue()).commit();
        else {
            stored = false;
        }
        return stored;
    }

    @SuppressWarnings("unused")
    protected final int getInt(String key) {
        // An absent key reads as 0, the same as a stored zero.
        return prefs.getInt(key, 0);
    }
    @SuppressWarnings("unused")
    protected final long getLong(String key) {
        return prefs.getLong(key, 0L);
    }

    @SuppressWarnings("unused")
    protected final float getFloat(String key) {
        return prefs.getFloat(key, 0.0F);
    }

}
