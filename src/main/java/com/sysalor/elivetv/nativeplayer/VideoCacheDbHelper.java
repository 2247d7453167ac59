/*
 * Keeps two SQLite tables in the uniplayer database. videoInfoCache is a cache of per-video
 * details keyed by the hash of the file path, and privateList stores the path, title, type and
 * thumbnail location of chosen videos. Each data method opens the shared connection through
 * openDatabase, runs one query, insert or delete, and closes it again, so callers need not open or
 * close it themselves. The detail columns hold text as the caller built it, such as "1500kbps",
 * not raw numbers.
 */
package com.sysalor.elivetv.nativeplayer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.BitmapFactory;

import java.util.ArrayList;

public final class VideoCacheDbHelper extends SQLiteOpenHelper {
    public static final String DBNAME = "uniplayer";
    public static final String ID = "_id";
    public static final int VERSION = 2;
    public static final String tableName = "videoInfoCache";
    public static final String privateTableName = "privateList";
    public static final int table_version = 2;
    public static final String thumbnail_url = "thumbnail_url";
    public static final String video_bitrate = "video_bitrate";
    public static final String video_duration = "video_duration";
    public static final String video_framerate = "video_framerate";
    public static final String video_name = "video_name";
    public static final String video_scale = "video_scale";
    public static final String video_size = "video_size";
    Context context = null;
    /**
     * Null whenever closed; openDatabase fills it and closeDatabase releases it.
     */
    public SQLiteDatabase db = null;

    public VideoCacheDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        this.context = context;
    }

    public VideoCacheDbHelper(Context context) {
        super(context, DBNAME, null, VERSION);
        this.context = context;
    }

    @Override
    public final void onCreate(SQLiteDatabase database) {
        // video_name holds the INTEGER hash of the path, and thumbnail_url holds a local file path
        // that is read back with BitmapFactory.decodeFile.
        database.execSQL("CREATE TABLE  IF NOT EXISTS videoInfoCache(_id INTEGER PRIMARY KEY autoincrement,video_name INTEGER,video_size INTEGER,video_duration TEXT,video_scale TEXT,thumbnail_url TEXT,video_framerate TEXT,video_bitrate TEXT)");
        database.execSQL("CREATE TABLE  IF NOT EXISTS privateList(_id INTEGER PRIMARY KEY autoincrement,video_name INTEGER,video_size INTEGER,video_namereal TEXT,video_path TEXT,thumbnail_url TEXT,mime_type TEXT)");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Any version change drops all cached info and all private-list entries, then makes the
        // tables again.
        database.execSQL("drop table if exists videoInfoCache");
        database.execSQL("drop table if exists privateList");
        onCreate(database);
    }

    /**
     * Reuses an open connection, so a second call before closeDatabase does nothing.
     */
    public final void openDatabase() {
        if (db == null) {
            db = getWritableDatabase();
        }
    }

    /**
     * Does nothing once closed, so the methods below may call it more than once on one path.
     */
    public final void closeDatabase() {
        if (db != null) {
            db.close();
            db = null;
        }
    }

    /**
     * Returns the first cached row for the hash, or null on a miss or a read failure. Only size,
     * thumbnail path, scale, frame rate, bitrate and duration are filled; path and title stay
     * unset.
     */
    public final VedioItem getVideoInfoByName(int pathHash) {
        openDatabase();
        // The int is written into the selection text, e.g. video_name==-1234567, so no argument
        // binding is used.
        Cursor cur = db.query(tableName, null, new StringBuilder("video_name==").append(pathHash).toString(), null, null, null, null);
        if (cur == null) {
            closeDatabase();
        } else {
            try {
                if (cur.moveToNext()) {
                    VedioItem item = new VedioItem();
                    item.size = cur.getLong(cur.getColumnIndex(video_size));
                    item.thumbnailPath = cur.getString(cur.getColumnIndex(thumbnail_url));
                    item.scale = cur.getString(cur.getColumnIndex(video_scale));
                    item.frameRate = cur.getString(cur.getColumnIndex(video_framerate));
                    item.codeRate = cur.getString(cur.getColumnIndex(video_bitrate));
                    item.time = cur.getString(cur.getColumnIndex(video_duration));
                    // Returning here still runs finally, so the cursor and connection close before
                    // the item reaches the caller.
                    return item;
                }
                cur.close();
                closeDatabase();
            } catch (Exception e) {
            } finally {
                cur.close();
                closeDatabase();
            }
        }
        return null;
    }

    /**
     * Adds a cache row without checking for one with the same hash, and the lookup reads only the
     * first match. The item's path must be non-null, since its hash is taken.
     */
    public final void insertVideoInfo2DB(VedioItem insertVedioInfo) {
        openDatabase();
        int pathHash = insertVedioInfo.path.hashCode();
        ContentValues cv = new ContentValues();
        cv.put(video_name, Integer.valueOf(pathHash));
        cv.put(video_size, Long.valueOf(insertVedioInfo.size));
        cv.put(thumbnail_url, insertVedioInfo.thumbnailPath);
        cv.put(video_scale, insertVedioInfo.scale);
        cv.put(video_framerate, insertVedioInfo.frameRate);
        cv.put(video_bitrate, insertVedioInfo.codeRate);
        cv.put(video_duration, insertVedioInfo.time);
        db.insert(tableName, null, cv);
        closeDatabase();
    }

    public final void insert2PrivateList(VedioItem insertVedioInfo) {
        openDatabase();
        int pathHash = insertVedioInfo.path.hashCode();
        ContentValues cv = new ContentValues();
        cv.put(video_name, Integer.valueOf(pathHash));
        cv.put(video_size, Long.valueOf(insertVedioInfo.size));
        cv.put("video_namereal", insertVedioInfo.title);
        cv.put(thumbnail_url, insertVedioInfo.thumbnailPath);
        cv.put("mime_type", insertVedioInfo.mimeType);
        cv.put("video_path", insertVedioInfo.path);
        db.insert(privateTableName, null, cv);
        closeDatabase();
    }

    /**
     * Deletes every private-list row whose hash matches the item's path and returns how many were
     * removed, or 0 when none match.
     */
    public final int deleteItemOfPrivateList(VedioItem item) {
        openDatabase();
        // Here the hash is bound as text, e.g. "-1234567", and SQLite converts it for the INTEGER
        // column before comparing.
        int res = db.delete(privateTableName, "video_name==?", new String[]{item.path.hashCode() + ""});
        closeDatabase();
        return res;
    }

    /**
     * Appends one VedioItem per private-list row to the given list without clearing it; rows read
     * before a failure stay in the list.
     */
    public final void getPrivateList(ArrayList privateList) {
        int count;
        openDatabase();
        Cursor cur = db.query(privateTableName, null, null, null, null, null, null);
        if (cur == null) {
            closeDatabase();
            return;
        }
        try {
            while (cur.moveToNext()) {
                VedioItem pitem = new VedioItem();
                pitem.thumbnailPath = cur.getString(cur.getColumnIndex(thumbnail_url));
                // Each thumbnail file is decoded as its row is read, and a missing or unreadable
                // file gives a null thumbnail.
                pitem.thumbnail = BitmapFactory.decodeFile(pitem.thumbnailPath);
                pitem.title = cur.getString(cur.getColumnIndex("video_namereal"));
                pitem.mimeType = cur.getString(cur.getColumnIndex("mime_type"));
                pitem.path = cur.getString(cur.getColumnIndex("video_path"));
                pitem.size = cur.getLong(cur.getColumnIndex(video_size));
                privateList.add(pitem);
            }
            // The count only chooses between two identical close paths below, which repeat the
            // closes already done in finally.
            count = privateList.size();
        } catch (Exception e) {
            cur.close();
            closeDatabase();
            return;
        } finally {
            cur.close();
            closeDatabase();
        }
        if (count > 0) {
            cur.close();
            closeDatabase();
            return;
        }
        cur.close();
        closeDatabase();
    }
}
