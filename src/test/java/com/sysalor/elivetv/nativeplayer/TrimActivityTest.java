package com.sysalor.elivetv.nativeplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import com.sysalor.elivetv.R;

/**
 * TrimActivity: the range chosen over the playing video goes to Trim2Activity.
 */
@RunWith(RobolectricTestRunner.class)
public class TrimActivityTest {
	private final PlayerActivityTest host = new PlayerActivityTest();

	@Before
	public void setUp() {
		host.setUp();
	}

	/** A 20 s video playing in the given mode, after its first time event. */
	private TrimActivity trim(int mode) throws Exception {
		File file = host.video("a.mp4", 20000);
		Intent intent = new Intent().putExtra("name", "a.mp4").putExtra("url", file.getPath()).putExtra("trimsplitmode", mode);
		TrimActivity a = host.start(TrimActivity.class, intent);
		PlayerActivityTest.play(1000);
		return a;
	}

	private static Intent trim2(TrimActivity a) {
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(Trim2Activity.class.getName(), next.getComponent().getClassName());
		assertTrue(a.isFinishing());
		return next;
	}

	// Split: one thumb sets the split point, which the player seeks to; trim-out starts the split.
	@Test
	public void splitSendsSplitPoint() throws Exception {
		TrimActivity a = trim(2);
		assertEquals(View.GONE, PlayerActivityTest.shown(R.id.tab_trim).getVisibility());
		a.onSeek(0, 7000);
		assertEquals(7000, PlayerActivityTest.position(a));
		PlayerActivityTest.shown(R.id.trimout).performClick();
		Intent next = trim2(a);
		assertEquals(2, next.getIntExtra("trimsplitmode", -1));
		assertEquals(7000, next.getIntExtra("starttime", -1));
		assertEquals(20000, next.getIntExtra("endtime", -1));
	}

	// Audio: the engine reads the track's kind, and keeping an aac track as it is runs mode 6;
	// snapshot: trim-out takes the frame at the start point (mode 5).
	@Test
	public void audioAndSnapshotTrimOutsStartTheirModes() throws Exception {
		TrimActivity audio = trim(4);
		new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "sine=duration=1", "-c:a", "aac", "-f", "mp4",
				audio.list.get(0).path).start().waitFor();
		PlayerActivityTest.shown(R.id.trimout).performClick();
		assertEquals(1, TrimActivity.audioFormat);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals(6, trim2(audio).getIntExtra("trimsplitmode", -1));

		TrimActivity snapshot = trim(5);
		PlayerActivityTest.shown(R.id.trimout).performClick();
		assertEquals(5, trim2(snapshot).getIntExtra("trimsplitmode", -1));
	}
}
