/*
 * Robolectric tests that run the player activities on intents like the ones a browser list or
 * another app sends, and check what the user would see and hear. The helper `video` registers each
 * test file's duration with ShadowMediaPlayer, so the shadow player can prepare it and report its
 * length and position. `settle` does the device's job of creating and destroying surfaces to match
 * their visibility. `play` advances the main looper clock, so playback and the timed UI updates
 * move forward. `shown` looks through every window, because the control panels are popups. Each
 * test builds its activity and then calls `settle` after anything that can switch players, such as
 * an error, an end of file or a new activity.
 */
package com.sysalor.elivetv.nativeplayer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import com.sysalor.elivetv.AppLauncher;
import com.sysalor.elivetv.R;
import com.sysalor.elivetv.activity.MainActivity;

/**
 * The player screens under Robolectric. What a device does by itself (creating and destroying the
 * surface that is shown or hidden, knowing what a media file holds) the tests do here.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {
	/** The shadows of every MediaPlayer made, in order. */
	static final List<ShadowMediaPlayer> players = new ArrayList<>();
	/**
	 * The surface views that have last been given surfaceCreated; settle compares this with each
	 * view's visibility, so a callback fires once per change and not once per round.
	 */
	private final List<SurfaceView> created = new ArrayList<>();
	/**
	 * Every test video goes into this one folder, which the folder-scan test relies on when it
	 * lists its neighbours.
	 */
	File dir;

	@Before
	public void setUp() {
		dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "videos");
		dir.mkdirs();
		// isPlayNow is static and outlives a test, so it is reset here; the playNow test asserts
		// that it starts false.
		AppConfig.isPlayNow = false;
		// Cleared so that index 0 is the first MediaPlayer made in the current test, which tests
		// use to fire its error or info listener.
		players.clear();
		// Every MediaPlayer built from now on adds its shadow in order of creation, so
		// players.get(1) is the second one made.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
	}

	/**
	 * Makes an empty file and registers MediaInfo(ms, 0), a duration of ms with no preparation
	 * delay, under its path; without this the shadow player has no media for the path.
	 */
	File video(String name, int ms) throws IOException {
		File file = new File(dir, name);
		// The file really exists on disk, so code that lists the folder finds it; its bytes stay
		// empty because only the shadow's media info is used.
		file.createNewFile();
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(ms, 0));
		return file;
	}

	/** What a browser list sends. */
	static Intent listIntent(int pos, File... files) {
		// Every file becomes an entry with its path and its name as title; pos picks which entry
		// the intent's data, name and currentPos point at.
		ArrayList<PlayerEntity> list = new ArrayList<>();
		for (File f : files) {
			PlayerEntity e = new PlayerEntity();
			e.path = f.getPath();
			e.title = f.getName();
			list.add(e);
		}
		Intent intent = new Intent("com.sysalor.nativeplayer");
		intent.setDataAndType(Uri.parse("file://" + files[pos].getPath()), "video/*");
		intent.putExtra("name", files[pos].getName());
		intent.putExtra("currentPos", pos);
		Bundle bundle = new Bundle();
		bundle.putSerializable("list", list);
		intent.putExtras(bundle);
		return intent;
	}

	/** The device's part: a hidden surface is destroyed, a shown one created. */
	void settle(BasePlayerActivity a) {
		// Four rounds, because a surface callback can make the activity show another surface, for
		// example when it falls back to VLC, and the next round then has to follow that.
		for (int round = 0; round < 4; round++) {
			shadowOf(getMainLooper()).idle();
			// Hidden views are handled before shown ones, so the old surface gets surfaceDestroyed
			// before the new one gets surfaceCreated; for example, a visible default view not yet
			// in created gets surfaceCreated once and is then added.
			for (boolean show : new boolean[] { false, true })
				for (SurfaceView v : new SurfaceView[] { a.mSurfaceViewDef, a.mSurfaceViewVlc })
					if ((v.getVisibility() == View.VISIBLE) == show && created.contains(v) != show) {
						// The callbacks are copied first, because a callback may register or
						// remove callbacks while the loop runs.
						for (SurfaceHolder.Callback cb : new ArrayList<>(shadowOf(v).getFakeSurfaceHolder().getCallbacks()))
							if (show)
								cb.surfaceCreated(v.getHolder());
							else
								cb.surfaceDestroyed(v.getHolder());
						if (show)
							created.add(v);
						else
							created.remove(v);
					}
		}
		// Runs whatever the last callbacks posted, so the caller sees the state that results from
		// them.
		shadowOf(getMainLooper()).idle();
	}

	<T extends BasePlayerActivity> T start(Class<T> cls, Intent intent) {
		// setup() takes the activity through create, start and resume before its surfaces are
		// settled.
		T a = Robolectric.buildActivity(cls, intent).setup().get();
		settle(a);
		return a;
	}

	static void play(long ms) {
		// idleFor moves the looper clock ahead and runs the delayed messages due in that time,
		// which moves the shadow player's position on by about ms.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** A view in one of the shown windows (the panels are popups). */
	static View shown(int id) {
		// Returns null when no window holds the id, which tests use to check that a panel is
		// hidden; if several windows hold it, the last one found wins.
		View found = null;
		WindowManagerGlobal g = WindowManagerGlobal.getInstance();
		for (String name : g.getViewRootNames()) {
			View v = g.getRootView(name).findViewById(id);
			if (v != null)
				found = v;
		}
		return found;
	}

	static int position(BasePlayerActivity a) {
		// Runs posted work first, so a seek that has just been requested is reflected in the
		// position read.
		shadowOf(getMainLooper()).idle();
		return a.mMediaPlayer.getCurrentPosition();
	}

	static void tap(Activity a) {
		long t = SystemClock.uptimeMillis();
		// A single ACTION_DOWN at (10, 10) with no matching up event; tests use it to show or hide
		// the control panel.
		a.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
	}

	// Job 1: a list entry plays in the default player, with title, battery, wifi, time and seek bar.
	@Test
	public void playsListEntryWithStatusBarAndTime() throws Exception {
		// Built without settle, so no surface exists yet and the preparing spinner can be seen
		// before playback starts.
		PlayerActivity a = Robolectric.buildActivity(PlayerActivity.class, listIntent(0, video("a.mp4", 60000))).setup().get();
		shadowOf(getMainLooper()).idle();
		assertEquals(View.VISIBLE, a.mProgressBarPreparing.getVisibility());
		settle(a);
		assertTrue(PlayerActivity.isDefMediaPlayer(a.mMediaPlayer));
		assertTrue(a.mMediaPlayer.isPlaying());
		assertEquals(View.GONE, a.mProgressBarPreparing.getVisibility());
		assertEquals("a.mp4", ((TextView) shown(R.id.video_chanel)).getText().toString());
		List<String> receivers = new ArrayList<>();
		for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers())
			receivers.add(w.getBroadcastReceiver().getClass().getSimpleName());
		// The message lists the receivers' class names, so a failure shows which ones were
		// registered.
		assertTrue(receivers.toString(), receivers.contains("BatteryLevelReceiver") && receivers.contains("WifiStateReceiver"));

		play(4000);
		assertEquals(60000, a.mLength);
		// After 4 s of looper time the reported position is 4000 within 50 ms.
		assertEquals(4000, a.mTime, 50);
		assertEquals(AppConfig.getTimeString(a.mTime), ((TextView) shown(R.id.has_played)).getText().toString());
		assertEquals(a.mTime, ((SeekBar) shown(R.id.seekbar)).getProgress());
	}

	// Job 1: a file opened from another app (file:// only) reaches the player by its path, '#' and all.
	@Test
	public void playsUrlFromOtherApp() throws Exception {
		AppLauncher.prepareDevice();
		File a = video("rock #1.mp4", 10000);
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("content://media/external/video/media/42"), "video/*");
		assertTrue(pm.queryIntentActivities(view, 0).isEmpty());
		view.setDataAndType(Uri.fromFile(a), "video/*");
		assertEquals(MainActivity.class.getName(), pm.resolveActivity(view, 0).activityInfo.name);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, view).setup().get();
		play(2000);
		Intent intent = shadowOf(main).getNextStartedActivity();
		// MainActivity may start other activities first, so the loop skips intents until it finds
		// the one aimed at PlayerActivity.
		while (!PlayerActivity.class.getName().equals(intent.getComponent().getClassName()))
			intent = shadowOf(main).getNextStartedActivity();
		PlayerActivity act = start(PlayerActivity.class, intent);
		assertEquals(a.getPath(), act.list.get(0).path);
		assertTrue(act.mMediaPlayer.isPlaying());
	}

	// Job 2: tap, play/pause, -10 s and +10 s, seek bar, aspect, mute, volume keys, lock, Back.
	@Test
	public void controlsDrivePlayer() throws Exception {
		PlayerActivity a = start(PlayerActivity.class, listIntent(0, video("a.mp4", 60000), video("b.mp4", 1000)));
		play(20000);
		// The panel starts hidden; the first tap shows it, the second hides it and the third shows
		// it again.
		assertNull(shown(R.id.play_stop));
		tap(a);
		assertTrue(shown(R.id.backward).isClickable());
		tap(a);
		assertNull(shown(R.id.play_stop));
		tap(a);
		ImageView playStop = (ImageView) shown(R.id.play_stop);
		playStop.performClick();
		assertFalse(a.mMediaPlayer.isPlaying());
		assertEquals(R.drawable.play, shadowOf(playStop.getDrawable()).getCreatedFromResId());
		playStop.performClick();
		assertTrue(a.mMediaPlayer.isPlaying());
		assertEquals(R.drawable.pause, shadowOf(playStop.getDrawable()).getCreatedFromResId());

		// Starting at 20 s, backward seeks to 10 s; one more second of play gives 11 s, and
		// forward then reaches 21 s.
		shown(R.id.backward).performClick();
		assertEquals(10000, position(a), 50);
		play(1000);
		shown(R.id.forward).performClick();
		assertEquals(21000, position(a), 100);
		SeekBar bar = (SeekBar) shown(R.id.seekbar);
		bar.setProgress(40000);
		// Calls the seek bar's end-of-drag hook, so its listener sees a finished drag at 40000.
		ReflectionHelpers.callInstanceMethod(bar, "onStopTrackingTouch");
		assertEquals(40000, position(a));

		// Gives the first player a 20x10 video size, so the aspect modes have dimensions to work
		// from; after two clicks the mode is 2 and the surface width is 20.
		ReflectionHelpers.setField(players.get(0), "videoWidth", 20);
		ReflectionHelpers.setField(players.get(0), "videoHeight", 10);
		shown(R.id.switch_aspect_ratio).performClick();
		shown(R.id.switch_aspect_ratio).performClick();
		assertEquals(2, a.mAspectRatio);
		assertEquals(20, a.mSurfaceViewDef.getLayoutParams().width);

		AudioManager am = (AudioManager) a.getSystemService(Context.AUDIO_SERVICE);
		// Volume 5 goes to 0 on mute, and a volume-up key press brings it above zero again.
		am.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		shown(R.id.mute).performClick();
		assertEquals(0, am.getStreamVolume(AudioManager.STREAM_MUSIC));
		a.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertTrue(am.getStreamVolume(AudioManager.STREAM_MUSIC) > 0);

		// Locking hides the panel that holds the seek bar and leaves controlPanal locked.
		shown(R.id.lock_img).performClick();
		assertNull(shown(R.id.seekbar));
		assertTrue(a.controlPanal.isLocked());

		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(a.isFinishing());
	}

	// Job 3: an in-line list plays its next entry at the end, and closes after the last.
	@Test
	public void inLineListPlaysNextThenCloses() throws Exception {
		File a = video("a.mp4", 3000), b = video("b.mp4", 3000);
		Intent intent = listIntent(0, a, b).putExtra("isPlayInLine", true);
		PlayerActivity act = start(PlayerActivity.class, intent);
		// Three seconds reach the end of a.mp4; settle then creates the surface for the new
		// player, and the most recently created player holds b's data source.
		play(3000);
		settle(act);
		assertEquals(1, act.currentPos);
		assertEquals(DataSource.toDataSource(b.getPath()), players.get(players.size() - 1).getDataSource());
		assertEquals("b.mp4", ((TextView) shown(R.id.video_chanel)).getText().toString());
		assertTrue(act.mMediaPlayer.isPlaying());
		// The end of b.mp4, the last entry, finishes the activity.
		play(3000);
		assertTrue(act.isFinishing());
	}

	// Job 3: a single file gets its folder's videos as its list; at its end the player closes.
	@Test
	public void folderScanMakesListAndEndCloses() throws Exception {
		video("a.mp4", 3000);
		File b = video("b.avi", 3000);
		video("c.mkv", 3000);
		// The text file must not join the list: three videos with three extensions give a list of
		// 3, and b.avi sits at index 1 between a and c.
		new File(dir, "notes.txt").createNewFile();
		PlayerActivity act = start(PlayerActivity.class, listIntent(0, b));
		// The scan completes asynchronously, so this loop sleeps in real time and idles the looper
		// until the list grows, giving up after about 10 s.
		for (int i = 0; i < 1000 && act.list.size() == 1; i++) {
			Thread.sleep(10);
			shadowOf(getMainLooper()).idle();
		}
		assertEquals(3, act.list.size());
		assertEquals(1, act.currentPos);
		assertTrue(shown(R.id.forward).isClickable());
		play(3000);
		assertTrue(act.isFinishing());
	}

	// Job 4: an error of the default player retries on the VLC player; a VLC error closes.
	@Test
	public void defaultErrorFallsBackToVlcThenVlcErrorCloses() throws Exception {
		PlayerActivity a = start(PlayerActivity.class, listIntent(0, video("a.mp4", 60000)));
		// An error on the first, default player; settle lets the VLC surface be created so the
		// retry can play.
		players.get(0).invokeErrorListener(1, 0);
		settle(a);
		assertTrue(PlayerActivity.isVlcMediaPlayer(a.mMediaPlayer));
		assertTrue(a.mMediaPlayer.isPlaying());
		// players.get(1) is the second player made, the one used for the retry; its error shows
		// the openerror toast and closes the activity.
		players.get(1).invokeErrorListener(1, 0);
		shadowOf(getMainLooper()).idle();
		assertEquals(a.getString(R.string.openerror), ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
	}

	// Job 5: leaving other than by Back keeps the position, the next start resumes there; Back clears it.
	@Test
	public void resumesWhereLeftUnlessLeftByBack() throws Exception {
		File file = video("a.mp4", 60000);
		// The first run plays 7 s and leaves by pause, stop and destroy without Back, which stores
		// keybackdone as 0.
		ActivityController<PlayerActivity> c = Robolectric.buildActivity(PlayerActivity.class, listIntent(0, file)).setup();
		settle(c.get());
		play(7000);
		c.pause().stop().destroy();
		// The getInt default is the opposite of the expected value, so the assertion also fails if
		// the key was never written.
		assertEquals(0, c.get().getSharedPreferences("emmaplayerconfig", 0).getInt("keybackdone", 1));
		// The new activity has new surface views, so the old entries would stop settle from
		// creating their surfaces.
		created.clear();

		c = Robolectric.buildActivity(PlayerActivity.class, listIntent(0, file)).setup();
		settle(c.get());
		// The second start resumes at the stored 7000 ms, within 50 ms.
		assertEquals(7000, position(c.get()), 50);
		c.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		c.pause();
		assertEquals(1, c.get().getSharedPreferences("emmaplayerconfig", 0).getInt("keybackdone", 0));
	}

	// Job 6: thumbnail probing waits while a file plays.
	@Test
	public void playNowWhilePlaying() throws Exception {
		ActivityController<PlayerActivity> c = Robolectric.buildActivity(PlayerActivity.class, listIntent(0, video("a.mp4", 60000))).setup();
		// isPlayNow stays false until a surface exists and playback starts, becomes true after
		// settle, and is false again after destroy.
		assertFalse(AppConfig.isPlayNow);
		settle(c.get());
		assertTrue(AppConfig.isPlayNow);
		c.pause().stop().destroy();
		assertFalse(AppConfig.isPlayNow);
	}

	// Job 7: LocalVideoPlayerActivity plays a picked video; close and a cancelled pick finish it.
	@Test
	public void localPlayerPlaysPickedVideo() {
		LocalVideoPlayerActivity a = Robolectric.buildActivity(LocalVideoPlayerActivity.class).setup().get();
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		assertEquals("video/*", pick.getType());
		Uri uri = Uri.parse("content://media/external/video/media/7");
		// Media info is registered under the content URI, so the shadow player can prepare what
		// the pick returns.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(a, uri), new ShadowMediaPlayer.MediaInfo(5000, 0));
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
		// This activity uses its own videoView rather than the surfaces settle knows, so
		// surfaceCreated is fired by hand.
		for (SurfaceHolder.Callback cb : shadowOf(a.videoView).getFakeSurfaceHolder().getCallbacks())
			cb.surfaceCreated(a.videoView.getHolder());
		shadowOf(getMainLooper()).idle();
		assertTrue(a.videoView.isPlaying());
		a.findViewById(R.id.local_close).performClick();
		assertTrue(a.isFinishing());

		LocalVideoPlayerActivity b = Robolectric.buildActivity(LocalVideoPlayerActivity.class).setup().get();
		// A cancelled pick with no data finishes the activity.
		shadowOf(b).receiveResult(shadowOf(b).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertTrue(b.isFinishing());
	}

	// Which player a file gets: mp4/3gp/m4v and flagged private files the default one, others and
	// forced files the VLC one.
	@Test
	public void playerChosenByTypeAndExtras() throws Exception {
		// c has no extension; the unm_mp4_flag extra still sends it to the default player, while
		// forcevlc sends an mp4 to VLC.
		File mp4 = video("a.mp4", 1000), avi = video("b.avi", 1000), priv = video("c", 1000);
		assertTrue(shownSurface(listIntent(0, mp4)) == 0);
		assertTrue(shownSurface(listIntent(0, avi)) == 1);
		assertTrue(shownSurface(listIntent(0, mp4).putExtra("forcevlc", 1)) == 1);
		assertTrue(shownSurface(listIntent(0, priv).putExtra("unm_mp4_flag", 1)) == 0);
	}

	/**
	 * Reads only which surface is visible after setup and does not settle; exactly one of the two
	 * must be visible, 0 for default and 1 for VLC.
	 */
	private int shownSurface(Intent intent) {
		PlayerActivity a = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
		shadowOf(getMainLooper()).idle();
		assertTrue(a.mSurfaceViewDef.getVisibility() != a.mSurfaceViewVlc.getVisibility());
		return a.mSurfaceViewDef.getVisibility() == View.VISIBLE ? 0 : 1;
	}

	// A file that reports it cannot seek (info 801) leaves the 10-second buttons without effect.
	@Test
	public void notSeekableFileIgnoresSeekButtons() throws Exception {
		PlayerActivity a = start(PlayerActivity.class, listIntent(0, video("a.mp4", 30000), video("b.mp4", 30000)));
		play(5000);
		// The tap shows the panel before info 801 arrives; forward then leaves the position at
		// about 5000, within 500.
		tap(a);
		players.get(0).invokeInfoListener(801, 0);
		shadowOf(getMainLooper()).idle();
		shown(R.id.forward).performClick();
		assertEquals(5000, position(a), 500);
	}
}
