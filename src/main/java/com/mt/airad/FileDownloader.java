/*
 * Downloads a URL into a "download" folder on external storage. Each URL's state is kept in the
 * shared Flags.downloadStates map, and percentage progress goes to DownloadNotifier. downloadFile
 * marks the URL as downloading, streams the body in 1 KB chunks and posts progress after each
 * chunk. It stops early once the URL's state in the map is no longer 1. A complete copy ends in
 * state 2 and returns the file name, while a short copy or any exception ends in state 0 with an
 * empty result and a negative progress value (-2 or -1). The class is used through a lazily
 * created single instance.
 */
package com.mt.airad;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;

final class FileDownloader {
    /**
     * Shared instance, created on the first getInstance call.
     */
    private static FileDownloader instance = null;

    private FileDownloader() {
    }

    // 0 = failed or idle, 1 = downloading, 2 = finished
    private static int getDownloadState(String url) {
        // The map is created on first use by either the getter or the setter, so both can read and
        // write it without a null check elsewhere.
        if (Flags.downloadStates == null) {
            Flags.downloadStates = new HashMap<String, Integer>();
        }
        Object state = Flags.downloadStates.get(url);
        // A URL that was never recorded reads as 0, the same as a failed or idle one.
        if (state == null) {
            return 0;
        }
        return ((Integer) Flags.downloadStates.get(url));
    }

    protected static FileDownloader getInstance() {
        if (instance == null) {
            instance = new FileDownloader();
        }
        return instance;
    }

    private static void notifyProgress(Context context, int progress, String url, long id) {
        if (context == null) {
            return;
        }
        // The long id is reduced modulo 100,000,000 to fit an int notification id; for example, id
        // 12345678901 gives 45678901.
        int notificationId = (int) (id % 100000000L);
        // The label is the text after the last slash; with no slash, lastIndexOf gives -1, so the
        // whole URL is used.
        DownloadNotifier.getInstance().showProgress(context, progress, url.substring(url.lastIndexOf("/") + 1), notificationId);
    }

    private static void setDownloadState(String url, int state) {
        if (Flags.downloadStates == null) {
            Flags.downloadStates = new HashMap<String, Integer>();
        }
        Flags.downloadStates.put(url, state);
    }

    /**
     * Returns the saved file name on success and "" otherwise; a null context only skips the
     * notifications.
     */
    protected final synchronized String downloadFile(Context context, long id, String inputPath) {
        String inputFileName = "";
        // The state becomes 1 before connecting, so readers see the URL as downloading while the
        // connection opens.
        setDownloadState(inputPath, 1);
        String targetDir = Environment.getExternalStorageDirectory() + "/download/";
        // The local name is everything after the last slash, so a query string with no slash in it
        // stays part of the name.
        String targetFileName = inputPath.substring(inputPath.lastIndexOf("/") + 1);
        try {
            URL aURL = new URL(inputPath);
            URLConnection conn = aURL.openConnection();
            conn.connect();
            InputStream is = conn.getInputStream();
            int fileSize = conn.getContentLength();
            // A missing or non-positive Content-Length aborts into the catch block, because
            // progress below divides by fileSize.
            if (fileSize <= 0) {
                throw new RuntimeException("无法获知文件大小 ");
            }
            if (is == null) {
                throw new RuntimeException("stream is null");
            }
            File tmpDir = new File(targetDir);
            if (!tmpDir.exists()) {
                tmpDir.mkdirs();
            }
            // A file already there with the same name is overwritten.
            FileOutputStream fos = new FileOutputStream(targetDir + targetFileName);
            byte[] buf = new byte[1024];
            int currentPos = 0;
            setDownloadState(inputPath, 1);
            for (; ; ) {
                int numread = is.read(buf);
                if (numread == -1) {
                    break;
                }
                fos.write(buf, 0, numread);
                currentPos += numread;
                // Long arithmetic keeps currentPos * 100 from overflowing; for example, 524288
                // bytes of 2097152 gives 25.
                if (getDownloadState(inputPath) == 1) {
                    notifyProgress(context, (int) (currentPos * 100L / fileSize), inputPath, id);
                }
                // If any other code sets this URL's state to 0 or 2 in the shared map, the loop
                // stops after the chunk just written.
                if (getDownloadState(inputPath) != 1) {
                    break;
                }
            }
            fos.close();
            is.close();
            // A stopped or truncated transfer keeps the partial file but reports failure with
            // progress -2.
            if (currentPos < fileSize) {
                setDownloadState(inputPath, 0);
                notifyProgress(context, -2, inputPath, id);
                return "";
            }
            setDownloadState(inputPath, 2);
            notifyProgress(context, 100, inputPath, id);
            return targetFileName;
        } catch (Exception e) {
            AdLog.logException(e);
            inputFileName = "";
            setDownloadState(inputPath, 0);
            notifyProgress(context, -1, inputPath, id);
        }
        return inputFileName;
    }
}
