package com.sysalor.elivetv;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.sysalor.elivetv.activity.GuideActivity;
import com.sysalor.elivetv.activity.MainActivity;
import com.sysalor.elivetv.view.MyScrollLayout;
import com.sysalor.elivetv.util.AppEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app in its host, Robolectric, as a new user would: the launcher activity, the activity it
 * starts, then each tab's activity from the tab's own intent (Robolectric hosts no TabActivity children),
 * printing what each screen shows. Run: mvn -B -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    /**
     * The device's part: the manifest's permissions granted, the app signed, network types named, the
     * storage visible to the folder scan.
     */
    public static void prepareDevice() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_NETWORK_STATE);
        AppEnvironment.addVideoDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        PackageInfo installed = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        installed.signatures = new Signature[] { new Signature("0123456789abcdef") };
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        for (NetworkInfo info : connectivity.getAllNetworkInfo()) {
            ReflectionHelpers.setField(info, "mTypeName", info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
    }

    /** The intents of the tab host's tabs, in tab order (Robolectric's TabHost keeps them). */
    @SuppressWarnings("unchecked")
    public static List<Intent> tabIntents(TabHost tabHost) {
        List<Intent> intents = new ArrayList<>();
        for (TabHost.TabSpec spec : (List<TabHost.TabSpec>) ReflectionHelpers.getField(shadowOf(tabHost), "tabSpecs")) {
            intents.add(shadowOf(spec).getContentAsIntent());
        }
        return intents;
    }

    /** The texts a screen shows, list rows included. */
    public static String describe(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString().trim();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append('[').append(((TextView) view).getText()).append("] ");
        } else if (view instanceof ImageView && (((ImageView) view).getDrawable() != null || view.getBackground() != null)) {
            out.append("<picture> ");
        }
        if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
            Adapter adapter = ((AdapterView<?>) view).getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                out.append("\n  row ").append(i).append(": ");
                collect(adapter.getView(i, null, (ViewGroup) view), out);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    static Activity show(Activity activity) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        // a scan runs in the background while its spinner shows: the device's part is to let it end
        for (int i = 0; i < 500 && ShadowDialog.getLatestDialog() instanceof ProgressDialog
                && ShadowDialog.getLatestDialog().isShowing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("== " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finished)" : "")
                + "\n" + describe(activity.getWindow().getDecorView()) + "\n");
        return activity;
    }

    /** Starts the launcher activity and every screen it leads to, a new user's way; returns them in order. */
    public static List<Activity> launch() throws InterruptedException {
        prepareDevice();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), MainActivity.class.getName());
        List<Activity> shown = new ArrayList<>();
        Activity activity = show(Robolectric.buildActivity(MainActivity.class, launch).setup().get());
        shown.add(activity);
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            activity = show(Robolectric.buildActivity(activityClass(next), next).setup().get());
            shown.add(activity);
            if (activity instanceof GuideActivity) {
                swipeToEnd((MyScrollLayout) activity.findViewById(R.id.scrollLayout));
            }
            if (activity instanceof TabActivity) {
                for (Intent tab : tabIntents(((TabActivity) activity).getTabHost())) {
                    shown.add(show(Robolectric.buildActivity(activityClass(tab), tab).setup().get()));
                }
            }
        }
        return shown;
    }

    /** The user's part on the guide: a fling to each next page, then a release on the last one. */
    static void swipeToEnd(MyScrollLayout pages) {
        long time = SystemClock.uptimeMillis();
        for (int page = 1; page < pages.getChildCount(); page++, time += 100) {
            touch(pages, time, 300, 200, 100);
        }
        touch(pages, time, 150, 150);
    }

    /** A finger at height 100 passing the given x positions, 10 ms apart. */
    public static void touch(View view, long start, float... xs) {
        for (int i = 0; i < xs.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(start, start + 10 * i, action, xs[i], 100, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** A device with one short video in its storage, made with ffmpeg. */
    @Test
    public void start() throws Exception {
        File video = new File(Environment.getExternalStorageDirectory(), "Movies/sample.mp4");
        video.getParentFile().mkdirs();
        new ProcessBuilder("ffmpeg", "-loglevel", "error", "-f", "lavfi", "-i", "testsrc=duration=3:size=160x120:rate=10",
                "-pix_fmt", "yuv420p", video.getPath()).inheritIO().start().waitFor();
        launch();
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
