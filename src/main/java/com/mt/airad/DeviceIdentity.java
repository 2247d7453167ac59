/*
 * Checks whether the current device ID matches each place it was recorded before: a preference
 * key, a private app file and, when external storage exists, a file on shared storage. getInitFlag
 * drives the checks. Each check reads its record, writes the current ID when the record is missing
 * or empty, and counts that case as a match. The result is "0" when all records agree and "1"
 * otherwise. All three methods read DeviceInfo.deviceId, so it must be filled first.
 */
package com.mt.airad;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

/**
 * 检查当前设备号是否与本地各处记录的设备号一致
 *
 */
public final class DeviceIdentity {

    /**
     * Returns "0" or "1" as a string; a null device ID is treated as empty throughout.
     */
    protected static String getInitFlag(Context context) {
        String deviceId = DeviceInfo.deviceId;

        PrefStore store = PrefStore.getInstance();
        //判断本地是否有默认文件 有直接输出 否则新建本地存储
        if (store == null) store = PrefStore.getOrCreate((Activity) context);
        // getString defaults to "", so an empty result means the key was never written or was
        // written empty; in either case it is written again on this call.
        String fixedId = store.getString("device_init_sid");

        //未写入过时先写入当前设备号
        boolean flag = true;
        if (fixedId.equals("")) {
            if (deviceId == null) deviceId = "";
            store.putValue("device_init_sid", deviceId);
        } else {
            if (!fixedId.equals(deviceId))
                flag = false;
        }

        // The internal check runs even when flag is already false, so a missing internal marker is
        // still created.
        boolean internal = checkInternalMarker(context);
        //仅在有外部存储时检查外部记录
        boolean external = !AdRegistry.hasExternalStorage(context) || checkExternalMarker();

        //各处记录均一致
        if (flag && internal && external) {
            return "0";
        }
        //设备号与记录不一致
        else {
            return "1";
        }
    }

    //向指定路径的文件写入内容
    private static void writeInternalFile(Context context, String filename, String content) {
        // MODE_PRIVATE replaces any existing content. Write failures are only printed, so the
        // caller still reports the marker as matching.
        try {
            FileOutputStream fileOutputStream = context.openFileOutput(filename, Context.MODE_PRIVATE);
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fileOutputStream);
            outputStreamWriter.write(content);
            outputStreamWriter.flush();
            outputStreamWriter.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears a directory that holds the target name, creates the parent folders if absent, then
     * overwrites the file; I/O failures are printed and swallowed.
     */
    private static void writeExternalFile(String filename, String content) {
        File file;
        try {
            file = new File(Environment.getExternalStorageDirectory() + "/Android/data/data/" + filename );
            if (file.isDirectory()) {
                // File.delete removes a directory only when it is empty; otherwise opening the
                // FileOutputStream later fails and the exception is caught.
                file.delete();
            }
            file = new File(Environment.getExternalStorageDirectory() + "/Android/data/data/" );
            if (!file.exists()) {
                file.mkdirs();
            }

            file = new File(Environment.getExternalStorageDirectory() + "/Android/data/data/" + filename );
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fileOutputStream);
            outputStreamWriter.write(content);
            outputStreamWriter.flush();
            outputStreamWriter.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static boolean checkExternalMarker() {
        // Starts true so that a missing marker, which is then written, counts as a match.
        boolean ret = true;
        String deviceId = DeviceInfo.deviceId;
        if (deviceId == null) deviceId = "";

        boolean externalExists = false;
        if (new File(Environment.getExternalStorageDirectory() + "/Android/data/data/.datadata521").exists()) externalExists = true;

        if (externalExists) {
            String line = "";
            File file;
            try {
                file = new File(Environment.getExternalStorageDirectory() + "/Android/data/data/.datadata521" );
                // The same directory clean-up and folder creation as in writeExternalFile run
                // before reading.
                if (file.isDirectory()) {
                    file.delete();
                }
                file = new File(Environment.getExternalStorageDirectory() + "/Android/data/data/" );
                if (!file.exists()) {
                    file.mkdirs();
                }

                file = new File(Environment.getExternalStorageDirectory() + "/Android/data/data/.datadata521" );
                FileInputStream fileInputStream = new FileInputStream(file);
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(fileInputStream));
                StringBuilder stringBuilder = new StringBuilder();

                String receiveString;
                // Lines are joined without separators, so a marker written with line breaks
                // compares as one line.
                while ((receiveString = bufferedReader.readLine()) != null) {
                    stringBuilder.append(receiveString);
                }

                line = new String(stringBuilder);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // An empty or unreadable marker is treated like a missing one: it is written again and
            // accepted.
            if (line.equals("")) {
                writeExternalFile(".datadata521", deviceId);
                ret = true;
            } else {
                ret = line.equals(deviceId);
            }
        } else {
            writeExternalFile(".datadata521", deviceId);
        }
        return ret;
    }

    private static boolean checkInternalMarker(Context context) {
        boolean ret = false;
        String deviceId = DeviceInfo.deviceId;
        if (deviceId == null) deviceId = "";

        boolean internalExists = false;
        ArrayList<String> files = new ArrayList<>();
        // Existence is tested by name in the app's private file list, not with File.exists.
        String[] fileNames = context.fileList();
        for (String fileName : fileNames) {
            files.add(fileName);
        }
        if (files.contains(".datadata521")) internalExists = true;

        if (internalExists) {
            String line = "";
            try {
                FileInputStream fileInputStream = context.openFileInput(".datadata521");
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(fileInputStream));
                StringBuilder stringBuilder = new StringBuilder();

                String receiveString;
                while ((receiveString = bufferedReader.readLine()) != null) {
                    stringBuilder.append(receiveString);
                }

                line = new String(stringBuilder);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (line.equals("")) {
                writeInternalFile(context, ".datadata521", deviceId);
                ret = true;
            } else {
                ret = line.equals(deviceId);
            }
        } else {
            writeInternalFile(context, ".datadata521", deviceId);
            ret = true;
        }
        return ret;
    }

}
