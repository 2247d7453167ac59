/*
 * Holds app-wide static flags and paths, small helpers for storage, version, time formatting and
 * sharing, and the bridge to the native video engine. Each engine call checks the CPU ABI and goes
 * to VideoToolsv6 for armeabi and to VideoTools otherwise, so callers never pick the class.
 * Thumbnail passes run on a background thread, guarded by threadIsOn, and PNGs are written under
 * IMAGE_CACHE_PATH. The error bitmap is decoded lazily and cached until release() drops it.
 */
package com.sysalor.elivetv.nativeplayer;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.text.format.Formatter;
import android.webkit.WebViewDatabase;

import com.sysalor.elivetv.R;

import org.melvetor.danmaku.player.VideoTools;
import org.melvetor.danmaku.player.VideoToolsv6;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * App-wide settings and state, and the wrappers around the native engine: VideoToolsv6 on an ARMv6
 * ABI, else VideoTools.
 */
public final class AppConfig {
    /** 1 is the free edition, 0 the pro one. */
    public static int firstUse = 1;
    public static boolean allowExit = true;
    /**
     * Set by getThumbnailReal when it starts a thumbnail pass; while it is true, later calls start
     * no new pass.
     */
    public static boolean threadIsOn = false;
    public static boolean isPlayNow = false;
    public static boolean isMergeFirstFile = false;
    public static boolean needUpdateList = false;
    /**
     * Both paths are computed once, when the class loads, from the external storage root at that
     * moment, and end with a slash.
     */
    public static String EDITOR_OUTPUT_PATH = getExternalStoragePath() + "/uniplayer/editor/";
    public static String IMAGE_CACHE_PATH = getExternalStoragePath() + "/uniplayer/.thumbnails/";
    private static Bitmap errorBitmap;

    private static boolean isArmV6() {
        // Only the exact string armeabi matches; any other ABI, including armeabi-v7a, selects
        // VideoTools.
        return "armeabi".equals(Build.CPU_ABI);
    }

    public static String getExternalStoragePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * The removable storage named by SECONDARY_STORAGE, or null when there is none.
     */
    public static String getStoragesPath() {
        String secondary = System.getenv("SECONDARY_STORAGE");
        if (secondary == null) {
            return null;
        }
        // SECONDARY_STORAGE may hold several colon-separated paths, and only the first is used:
        // "/mnt/sdcard2:/mnt/usb" gives /mnt/sdcard2, if that is a directory.
        File dir = new File(secondary.split(":")[0]);
        return dir.isDirectory() ? dir.getAbsolutePath() : null;
    }

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String formatSize(Context context, long size) {
        return Formatter.formatFileSize(context, size);
    }

    /**
     * Milliseconds as "mm:ss", or "h:mm:ss" from an hour on.
     */
    public static String getTimeString(int millis) {
        // Integer division drops the milliseconds. For example, 3725000 ms is 3725 s, which is 1
        // hour, giving 1:02:05, while 125000 ms gives 02:05.
        int seconds = millis / 1000;
        int hours = seconds / 3600;
        if (hours > 0) {
            return String.format("%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
        }
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    public static void shareMediaFile(String path, Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The MIME type is chosen by extension, case-sensitively: .jpg is an image, .mp3, .aac and
        // .amr are audio, and anything else is shared as video.
        intent.setType(path.endsWith(".jpg") ? "image/*"
                : path.endsWith(".mp3") || path.endsWith(".aac") || path.endsWith(".amr") ? "audio/*" : "video/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        Intent chooser = Intent.createChooser(intent, new File(path).getName());
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    public static boolean webViewIsProbablyCorrupt(Context context) {
        try {
            // Any throwable, or a null database instance, is reported as a probably corrupt
            // WebView.
            return WebViewDatabase.getInstance(context) == null;
        } catch (Throwable e) {
            return true;
        }
    }

    /**
     * Starts one thumbnail pass over the items unless one is running.
     */
    public static void getThumbnailReal(Context context, ArrayList items, Handler handler, VideoCacheDbHelper cache) {
        // The flag is set on the caller's thread before the task starts, so a later call sees it
        // and returns without starting a second pass.
        if (!threadIsOn) {
            threadIsOn = true;
            new Thread(new ThumbnailLoaderTask(context, items, cache, handler)).start();
        }
    }

    public static int getThumbnailExt(int width, int height, VedioItem item) {
        // The native call takes height before width, the reverse of this method's parameter order.
        return isArmV6() ? VideoToolsv6.getThumbnailExtReal(height, width, item) : VideoTools.getThumbnailExtReal(height, width, item);
    }

    public static int getBitrateExt() {
        return isArmV6() ? VideoToolsv6.getBitrateReal() : VideoTools.getBitrateReal();
    }

    public static int getFramerateExt() {
        return isArmV6() ? VideoToolsv6.getFramerateReal() : VideoTools.getFramerateReal();
    }

    public static int getVideoWidthExt() {
        return isArmV6() ? VideoToolsv6.getVideoWidthReal() : VideoTools.getVideoWidthReal();
    }

    public static int getVideoHeightExt() {
        return isArmV6() ? VideoToolsv6.getVideoHeightReal() : VideoTools.getVideoHeightReal();
    }

    public static int startVideoTrim(String input, String input2, String output, String output2, int start, int end, int mode, int option, int option2) {
        return isArmV6() ? VideoToolsv6.startVideoTrimReal(input, input2, output, output2, start, end, mode, option, option2)
                : VideoTools.startVideoTrimReal(input, input2, output, output2, start, end, mode, option, option2);
    }

    public static void stopVideoTrim() {
        if (isArmV6()) {
            VideoToolsv6.stopVideoTrimReal();
        } else {
            VideoTools.stopVideoTrimReal();
        }
    }

    public static int getAudioFormat(String path) {
        return isArmV6() ? VideoToolsv6.getAudioFormatReal(path) : VideoTools.getAudioFormatReal(path);
    }

    public static int getTrimProgress() {
        return isArmV6() ? VideoToolsv6.getTrimProgressReal() : VideoTools.getTrimProgressReal();
    }

    public static int getSplitFileIndex() {
        return isArmV6() ? VideoToolsv6.getFileIndex() : VideoTools.getFileIndex();
    }

    public static int getMergeSupported() {
        return isArmV6() ? VideoToolsv6.isMergeSupportedReal() : VideoTools.isMergeSupportedReal();
    }

    /**
     * Writes the thumbnail as a PNG into IMAGE_CACHE_PATH and returns its path, or null.
     */
    public static String saveThumbnailFile(Bitmap bitmap, String title) {
        File dir = new File(IMAGE_CACHE_PATH);
        // The result of mkdirs is ignored; if the folder is missing, createTempFile throws and
        // null is returned.
        dir.mkdirs();
        try {
            // createTempFile picks a new unique name starting with thumb and ending in .png, so
            // each call creates a separate file.
            File file = File.createTempFile("thumb", ".png", dir);
            FileOutputStream out = new FileOutputStream(file);
            // The quality value 100 has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }

    public static Bitmap getErrorBitmap(Context context) {
        // The bitmap is decoded again if it was never loaded, has been recycled, or was cleared by
        // release().
        if (errorBitmap == null || errorBitmap.isRecycled()) {
            errorBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.def_preview);
        }
        return errorBitmap;
    }

    public static void release() {
        // Only the reference is dropped; the bitmap is not recycled, so the next getErrorBitmap
        // decodes a fresh copy.
        errorBitmap = null;
    }
}
