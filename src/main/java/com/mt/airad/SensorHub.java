/*
 * Shares sensors and the microphone among callbacks grouped by a listener name ("accelerometer",
 * "compass", "light", "mic") and a callback id. The first callback for a name registers the
 * underlying source, later ones only join the group's map, and removing the last one unregisters
 * it. Compass needs both the magnetic field and the accelerometer, so the accelerometer stays
 * registered while either group has callbacks. pauseSensors and resumeSensors save and restore the
 * registered types through pendingTypes, and the listener map is left untouched in between.
 */
package com.mt.airad;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class SensorHub {

    /**
     * Overwritten on every getInstance call, even when the instance already exists; registerSensor
     * and isSensorAvailable use it to reach the sensor service.
     */
    static Context appContext = null;

    private static SensorHub instance = null;

    /* Sensor listener */
    private SensorManager sensorManager = null;
    private SensorEventListener sensorListener = null;

    private AudioRecorder audioRecorder = null;
    private Handler micHandler = null;

    /**
     * Outer key is the listener name, inner key the callback id.
     */
    HashMap<String, HashMap<String, SensorCallback>> listeners = new HashMap<String, HashMap<String, SensorCallback>>();

    private List<Sensor> registeredSensors = new ArrayList<Sensor>();

    /**
     * Kept index-aligned with registeredSensors; unregisterSensor removes the same index from
     * both.
     */
    private List<Integer> sensorTypes = new ArrayList<Integer>();
    /**
     * Types suspended by pauseSensors, including 1012 for the microphone, and re-registered by
     * resumeSensors.
     */
    private List<Integer> pendingTypes = new ArrayList<Integer>();
    
    /**
     * Package-visible working buffers sized for three-axis readings and 4x4 matrices.
     */
    float[] accelValues = new float[3];
    float[] magValues = new float[3];
    float[] rotationMatrix = new float[16];
    float[] inclinationMatrix = new float[16];
    float[] orientationValues = new float[3];

    private SensorHub() {
    }

    protected static SensorHub getInstance(Context context) {
        appContext = context;
        if (instance == null) {
            instance = new SensorHub();
        }
        return instance;
    }

    /**
     * Stops every source and drops the paused types so a later instance does not resume them.
     */
    protected static void release() {
        if (instance != null) {
            instance.stopAll();
            instance.pendingTypes.clear();
            instance = null;
        }
    }

    // 将数据分发给同一类监听下的所有回调
    static void notifyListeners(HashMap<String, SensorCallback> callbacks, String data) {
        // Every non-null callback in the group receives the same data string; a null group is
        // ignored.
        if (callbacks != null) {
            for (SensorCallback callback : callbacks.values()) {
                if (callback != null) {
                    callback.sendResult(data);
                }
            }
        }
    }

    /**
     * Type 1012 goes to an AudioRecorder fed by a MicLoudnessHandler; any other type uses the
     * default SensorManager sensor of that type at UI rate. Returns false when the recorder cannot
     * be set up, the sensor service or sensor is missing, or registration is refused.
     */
    private boolean registerSensor(int type) {
        if (type == 1012) {
            if (micHandler == null) {
                micHandler = new MicLoudnessHandler(this);
            }
            // A recorder left by isSensorAvailable has no handler, so an existing one gets the mic
            // handler attached instead of being recreated.
            if (audioRecorder == null) {
                audioRecorder = new AudioRecorder(micHandler);
            } else {
                audioRecorder.setHandler(micHandler);
            }

            if (!audioRecorder.ensureRecorder()) {
                return false;
            }

            if (audioRecorder != null) {
                audioRecorder.start();//开始监听
            }
        } else {
            if (sensorManager == null) {
                sensorManager = (SensorManager) appContext.getSystemService(Context.SENSOR_SERVICE);
            }
            if (sensorManager == null) {
                return false;
            }
            if (sensorListener == null) {
                sensorListener = new SensorListener(this);
            }
            Sensor sensor = sensorManager.getDefaultSensor(type);
            if (sensor == null) {
                return false;
            } else {
                if (sensorManager.registerListener(sensorListener, sensor,
                        SensorManager.SENSOR_DELAY_UI)) {
                    // Re-registering a tracked sensor (e.g. during resumeSensors) must not add a
                    // second entry to either aligned list.
                    if (!registeredSensors.contains(sensor)) {
                        registeredSensors.add(sensor);
                        sensorTypes.add(type);
                    }
                    String message = "registerListener: " + type;
                    AdLog.logNothing();

                } else {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Puts consecutive key/value pairs into one object inside a one-element array, e.g.
     * ("x","1","y","2") gives [{"x":"1","y":"2"}] with key order not guaranteed; zero or an odd
     * number of arguments yields [{}].
     */
    static String buildJsonArray(String... details) {
        JSONArray json = new JSONArray();
        JSONObject obj = new JSONObject();
        json.put(obj);

        if (details.length == 0 || details.length % 2 != 0) {
            return json.toString();
        }

        try {
            for (int i = 0; i < details.length - 1; i += 2) {
                obj.put(details[i], details[i + 1]);
            }

        } catch (JSONException exp) {
            AdLog.logException(exp);

        }
        return json.toString();
    }

    /**
     * 1012 stops and drops the recorder. -1 unregisters the listener from every sensor but leaves
     * both lists as they are. Any other type unregisters the first tracked sensor of that type and
     * removes it from both lists.
     */
    private void unregisterSensor(int sensorType) {
        if (sensorType == 1012) {// 停止audio监听
            if (audioRecorder != null) {
                audioRecorder.stopRecording();
                audioRecorder = null;
            }
        }
        if (sensorManager == null) {
            return;
        }

        if (sensorType == -1) {
            sensorManager.unregisterListener(sensorListener);

        } else {
            for (int i = 0; i < registeredSensors.size(); i++) {
                if (registeredSensors.get(i).getType() == sensorType) {
                    sensorManager.unregisterListener(sensorListener,
                            registeredSensors.get(i));
                    registeredSensors.remove(i);
                    sensorTypes.remove(i);
                    break;
                }
            }
        }
        String message = "unRegisterListener : " + sensorType;
        AdLog.logNothing();
    }


    /**
     * Wraps a single key/value pair as [{key:value}]; a put failure is logged and yields [{}].
     */
    static String buildJsonObject(String key, String value) {
        JSONArray json = new JSONArray();
        JSONObject obj = new JSONObject();
        try {
            obj.put(key, value);
        } catch (JSONException exp) {
            AdLog.logException(exp);
        }
        json.put(obj);
        return json.toString();
    }

    /**
     * Removes the callback id from every group through the iterator, which keeps iteration over
     * the inner map valid. removeListener then finds the id already gone, but still unregisters
     * the group's source if the group is now empty.
     */
    protected final void removeCallbacks(String key) {
        for (String name : listeners.keySet()) {
            if (listeners.get(name) != null) {
                Iterator<String> it = listeners.get(name).keySet().iterator();
                while (it.hasNext()) {
                    String callbackID = it.next();
                    if (callbackID.equals(key)) {
                        it.remove();
                        removeListener(callbackID, name);
                    }
                }
            }
        }
    }

    /**
     * Teardown only happens when the group becomes empty. The accelerometer is released by the
     * accelerometer group only if compass is also empty; compass always drops the magnetic field
     * and drops the accelerometer only if that group is empty.
     */
    protected final void removeListener(String callbackID, String name) {
        HashMap<String, SensorCallback> curListeners = listeners.get(name);
        if (curListeners != null) {
            curListeners.remove(callbackID);
            if (curListeners.size() == 0) {
                if (name.equals("accelerometer")) {
                    HashMap<String, SensorCallback> compassListeners = listeners.get("compass");
                    if (compassListeners == null || compassListeners.size() == 0) {
                        unregisterSensor(Sensor.TYPE_ACCELEROMETER);
                    }
                } else if (name.equals("compass")) {
                    unregisterSensor(Sensor.TYPE_MAGNETIC_FIELD);
                    HashMap<String, SensorCallback> accelerometerListeners = listeners.get("accelerometer");
                    if (accelerometerListeners == null || accelerometerListeners.size() == 0) {
                        unregisterSensor(Sensor.TYPE_ACCELEROMETER);
                    }
                } else if (name.equals("light")) {
                    unregisterSensor(Sensor.TYPE_LIGHT);
                } else if (name.equals("mic")) {
                    unregisterSensor(1012);
                }
            }
        }
    }

    /**
     * A non-empty group just gains the callback. Otherwise the source is registered first, and the
     * group map is created only if that succeeds, so a failed start leaves no entry. Unknown names
     * succeed without registering anything.
     */
    protected final boolean addListener(String callbackID, String name, SensorCallback success) {
        boolean status = false;
        HashMap<String, SensorCallback> curListeners = listeners.get(name);
        if (curListeners != null && curListeners.size() != 0) {
            curListeners.put(callbackID, success);
            status = true;
        } else {
            if (name.equals("accelerometer")) {
                HashMap<String, SensorCallback> compassListeners = listeners.get("compass");
                if (compassListeners == null || compassListeners.size() == 0) {
                    status = registerSensor(Sensor.TYPE_ACCELEROMETER);
                } else {
                    status = true;
                }

            } else if (name.equals("compass")) {
                // Compass needs the magnetic field plus the accelerometer; the accelerometer is
                // registered here only when its own group is not already holding it.
                status = registerSensor(Sensor.TYPE_MAGNETIC_FIELD);
                HashMap<String, SensorCallback> accelerometerListeners = listeners.get("accelerometer");
                if (accelerometerListeners == null || accelerometerListeners.size() == 0) {
                    if (status && registerSensor(Sensor.TYPE_ACCELEROMETER)) {
                        status = true;
                    } else {
                        status = false;
                    }
                }
            } else if (name.equals("light")) {
                status = registerSensor(Sensor.TYPE_LIGHT);

            } else if (name.equals("mic")) {
                status = registerSensor(1012);
            } else {
                status = true;
            }

            if (status) {
                curListeners = new HashMap<String, SensorCallback>();
                curListeners.put(callbackID, success);
                listeners.put(name, curListeners);
                status = true;
            } else {
                status = false;
            }
        }
        return status;
    }

    /**
     * Listeners are cleared before unregistering so no callback receives further data.
     */
    protected final void stopAll() {
        listeners.clear();
        unregisterSensor(Sensor.TYPE_ACCELEROMETER);
        unregisterSensor(Sensor.TYPE_MAGNETIC_FIELD);
        unregisterSensor(Sensor.TYPE_LIGHT);
        unregisterSensor(1012);
    }

    /**
     * Compass counts as available only when both sensors exist. For mic, this creates a recorder
     * as a side effect, which registerSensor later reuses. Unknown names return false.
     */
    protected final boolean isSensorAvailable(String sensorName) {
        boolean isAvailable = false;
        if (sensorManager == null) {
            sensorManager = (SensorManager) appContext.getSystemService(Context.SENSOR_SERVICE);
        }
        if (sensorName.equals("accelerometer")) {
            isAvailable = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null;
        } else if (sensorName.equals("compass")) {
            isAvailable = (sensorManager
                    .getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null && sensorManager
                    .getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD) != null);
        } else if (sensorName.equals("light")) {
            isAvailable = (sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT) != null);
        } else if (sensorName.equals("mic")) {
            if (audioRecorder == null) {
                audioRecorder = new AudioRecorder();
            }
            isAvailable = audioRecorder.ensureRecorder();
        }
        return isAvailable;
    }

    /**
     * Snapshots the registered types, adds the microphone when its group has callbacks, then
     * unregisters each; the listener map is kept so callbacks resume receiving data after
     * resumeSensors.
     */
    protected final void pauseSensors() {
        pendingTypes.clear();
        for (int type : sensorTypes) {
            pendingTypes.add(type);
        }
        // the microphone (1012) is not a SensorManager sensor, so sensorTypes never holds it
        if (listeners.get("mic") != null && listeners.get("mic").size() > 0) {
            pendingTypes.add(1012);
        }
        // unregisterSensor removes entries from sensorTypes, so walk the saved copy
        for (int type : pendingTypes) {
            unregisterSensor(type);
        }
        // Ensures no type stays listed even if the loop above did not match it.
        sensorTypes.clear();
    }

    /**
     * Registration failures are ignored, and pendingTypes is emptied so a second resume does
     * nothing.
     */
    protected final void resumeSensors() {
        for (int type : pendingTypes) {
            registerSensor(type);
        }
        pendingTypes.clear();
    }
}
