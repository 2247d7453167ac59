/*
 * Exposes a native video-trim and media-query library to Java: each static native method has a
 * plain static wrapper that forwards its arguments unchanged and returns the native result. The
 * static initializer loads the library the first time the class is used. The getters take no
 * arguments, so the values they report are kept inside the native library between calls.
 */
package org.melvetor.danmaku.player;

import android.graphics.Bitmap;

import com.sysalor.elivetv.nativeplayer.VedioItem;

public class VideoTools {

    /**
     * JNI binds each native declaration to a symbol built from this class's package and name,
     * looked up in the library loaded below.
     */
    public static native void stopVideoTrim();

    public static native int getTrimProgress();

    public static native int getBitrate();

    public static native int getFramerate();

    public static native int getVideoWidth();

    public static native int getVideoHeight();

    public static native int getSplitFileIndex();

    public static native int getTrialCount();

    public static native int getAudioFormat(String path);

    public static native int isMergeSupported();

    /**
     * Arguments go straight to native code; nothing here checks the paths or the start and end
     * values.
     */
    public static native int startVideoTrim(String input, String input2, String output, String output2, int start, int end, int mode, int option, int option2);

    public static native int getVideoInfo(int height, int width, String path, Bitmap bitmap);

    public static void stopVideoTrimReal() {
        stopVideoTrim();
    }

    public static int getTrimProgressReal() {
        return getTrimProgress();
    }

    public static int getBitrateReal() {
        return getBitrate();
    }

    public static int getFramerateReal() {
        return getFramerate();
    }

    public static int getVideoWidthReal() {
        return getVideoWidth();
    }

    public static int getVideoHeightReal() {
        return getVideoHeight();
    }

    public static int getFileIndex() {
        return getSplitFileIndex();
    }

    public static int getProTrialCountReal() {
        return getTrialCount();
    }

    public static int startVideoTrimReal(String input, String input2, String output, String output2, int start, int end, int mode, int option, int option2) {
        return startVideoTrim(input, input2, output, output2, start, end, mode, option, option2);
    }

    public static int isMergeSupportedReal() {
        return isMergeSupported();
    }

    public static int getAudioFormatReal(String path) {
        return getAudioFormat(path);
    }

    /**
     * A null item throws NullPointerException before the native call. Height is passed before
     * width.
     */
    public static int getThumbnailExtReal(int height, int width, VedioItem item) {
        return getVideoInfo(height, width, item.path, item.thumbnail);
    }

    static {
        // A missing library throws UnsatisfiedLinkError here, and later uses of the class then
        // fail with NoClassDefFoundError.
        System.loadLibrary("vlccore");
    }

    /**
     * Every member is static, so an instance carries no state.
     */
    public VideoTools() {
    }

}
