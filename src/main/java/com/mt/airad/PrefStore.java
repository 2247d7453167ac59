package com.mt.airad;

import android.app.Activity;
import android.content.SharedPreferences;

/**
 * 本地储存配置文件
 */
final class PrefStore {

    /**
     * This is null until getOrCreate runs, which is why callers check getInstance and then fall
     * back.
     */
    private static PrefStore instance = null;

    private android.content.SharedPreferences prefs;
    private android.content.SharedPreferences.Editor editor;

    private PrefStore(Activity context) {
        // The file is named airad_preference, opened in private mode (0).
        prefs = context.getSharedPreferences("airad_preference", 0);
        editor = prefs.edit();
    }
    @SuppressWarnings("unused")
    protected static PrefStore getInstance() {
        // Returns null until getOrCreate has run at least once.
        return instance;
    }
    //判断本地文件是否存在 当本地文件对象为空时就新建对象
    public static PrefStore getOrCreate(Activity context) {
        // The first Activity passed is kept for the life of the instance. Later calls ignore their
        // argument.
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
    protected final String getString(String string) {
        // A missing key reads as "". getInt, getLong and getFloat return 0 instead.
        return prefs.getString(string, "");
    }

    @SuppressWarnings("UnusedReturnValue")
    protected final boolean putValue(String string, Object data) {
        boolean bool = true;
        if (data instanceof String)
            editor.putString(string, data.toString()).commit();
        else if (data instanceof Integer)
            editor.putInt(string, ((Integer) data).intValue()).commit();
        else if (data instanceof Long)
            editor.putLong(string, ((Long) data).longValue()).commit();
        else if (data instanceof Float)
            editor.putFloat(string, ((Float) data).floatValue()).commit();
        else if (data instanceof Boolean)
            editor.putBoolean(string, ((Boolean) data).booleanValue()).commit();
        else {
            bool = false;
        }
        return bool;
    }

    @SuppressWarnings("unused")
    protected final int getInt(String string) {
        return prefs.getInt(string, 0);
    }
    @SuppressWarnings("unused")
    protected final long getLong(String string) {
        return prefs.getLong(string, 0L);
    }

    @SuppressWarnings("unused")
    protected final float getFloat(String string) {
        return prefs.getFloat(string, 0.0F);
    }

}
