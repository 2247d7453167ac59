/*
 * Runs the app's start-up through AppLauncher.launch and checks the activities it returns, in
 * order: the first screen hands over to the guide, then the tab host, then the screens of three
 * tabs. It also checks that the start creates the editor output and image cache folders and sets
 * up the tab host and the settings list.
 */
package com.sysalor.elivetv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.RadioButton;

import com.sysalor.elivetv.activity.GuideActivity;
import com.sysalor.elivetv.activity.MainActivity;
import com.sysalor.elivetv.activity.MainTabActivity;
import com.sysalor.elivetv.activity.SettingActivity;
import com.sysalor.elivetv.nativeplayer.AppConfig;
import com.sysalor.elivetv.nativeplayer.EditorListActivity;
import com.sysalor.elivetv.nativeplayer.NativePlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherLeadsThroughTheGuideToTheTabsAndTheirScreens() throws Exception {
        List<Activity> shown = AppLauncher.launch();
        List<Class<?>> classes = new ArrayList<>();
        for (Activity activity : shown) {
            classes.add(activity.getClass());
        }
        // Classes are compared rather than instances, so the list positions used below are fixed:
        // 0 is MainActivity, 2 the tab host, 5 the settings screen.
        assertEquals(Arrays.asList(MainActivity.class, GuideActivity.class, MainTabActivity.class,
                NativePlayerActivity.class, EditorListActivity.class, SettingActivity.class), classes);
        // The first screen is expected to finish once it has moved on.
        assertTrue(shown.get(0).isFinishing());
        assertTrue(new File(AppConfig.EDITOR_OUTPUT_PATH).isDirectory());
        assertTrue(new File(AppConfig.IMAGE_CACHE_PATH).isDirectory());
        assertTrue(((RadioButton) shown.get(2).findViewById(R.id.radio_button0)).isChecked());
        // The settings list holds four rows, the rows 0 to 3 that SettingsTest taps.
        assertEquals(4, ((ListView) shown.get(5).findViewById(R.id.list_view)).getAdapter().getCount());
    }
}
