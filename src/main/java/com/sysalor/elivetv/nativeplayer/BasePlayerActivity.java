package com.sysalor.elivetv.nativeplayer;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import android.app.Activity;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import org.melvetor.danmaku.player.AbsMediaPlayer;
import org.melvetor.danmaku.player.DefMediaPlayer;
import org.melvetor.danmaku.player.VlcMediaPlayer;

/**
 * What PlayerActivity and TrimActivity share: the two surfaces (default player and VLC player, one
 * visible at a time), the player, the list and the state their handlers and listeners read.
 */
abstract class BasePlayerActivity extends Activity {
	/** The default player takes these; others, and any forced file, go to the VLC player. */
	static final List<String> DEF_TYPES = Arrays.asList("3gp", "mp4", "m4v");
	static final List<String> VIDEO_TYPES = Arrays.asList("3gp", "mp4", "avi", "flv", "mkv", "mov", "rmvb");

	boolean mAllowNextAction = false;
	boolean mCanSeek = true;
	int mLength = 0, mTime = 0;
	AbsMediaPlayer mMediaPlayer = null;
	int mAspectRatio = 0;
	View mRootView;
	SurfaceView mSurfaceViewDef, mSurfaceViewVlc;
	SurfaceHolder mSurfaceHolderDef, mSurfaceHolderVlc;
	int mWidth, mHeight;
	boolean mMediaPlayerLoaded = false;
	View mProgressBarPreparing;
	boolean mMediaPlayerStarted = false;
	boolean keyBackClicked = false;
	boolean isPlayInLine = false;
	int currentPos = 0;
	ArrayList<PlayerEntity> list, nativelist;
	boolean mChangingVideo = false;
	int playedTime = 0;
	boolean canBack = false;
	int unmMp4Flag = 0;
	Handler mReplayHandler, mEventHandler;
	String searchDir;
	boolean isEnd = false;

	/** Sends the time event (16390) once a second while a file plays: arg1 position, arg2 length in ms. */
	private final Runnable mTimeTask = new Runnable() {
		public void run() {
			AbsMediaPlayer mp = mMediaPlayer;
			if (mp != null && mMediaPlayerStarted) {
				int length = mp.getDuration();
				if (length > 0 && isVlcMediaPlayer(mp))
					length *= 1000;
				mEventHandler.obtainMessage(16390, mp.getCurrentPosition(), length > 0 ? length : -1).sendToTarget();
			}
			mEventHandler.postDelayed(this, 1000);
		}
	};

	/** Shows the screen's panels over mRootView; they hide again after 5 s (message 2). */
	void showController() {
		showPanels();
		mReplayHandler.removeMessages(2);
		mReplayHandler.sendEmptyMessageDelayed(2, 5000);
	}

	abstract void showPanels();

	abstract void hideController();

	abstract void changeVolume(boolean up);

	static boolean isDefMediaPlayer(Object obj) {
		return obj instanceof DefMediaPlayer;
	}

	static boolean isVlcMediaPlayer(Object obj) {
		return obj instanceof VlcMediaPlayer;
	}

	/** Full-screen content with the two surfaces and the spinner of the given layout. */
	void initViews(int layout, int root, int surfaceDef, int surfaceVlc, int progress) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(layout);
		mRootView = findViewById(root);
		mSurfaceViewDef = (SurfaceView) findViewById(surfaceDef);
		mSurfaceViewVlc = (SurfaceView) findViewById(surfaceVlc);
		mProgressBarPreparing = findViewById(progress);
		mSurfaceHolderDef = mSurfaceViewDef.getHolder();
		mSurfaceHolderVlc = mSurfaceViewVlc.getHolder();
	}

	/** The list to play; without one, a list of the single file at url (file://path or a plain path). */
	void initList(ArrayList<PlayerEntity> entries, String name, String url) {
		list = entries;
		if (list == null) {
			PlayerEntity entity = new PlayerEntity();
			entity.path = url.startsWith("file://") ? url.substring(7) : url;
			entity.title = name;
			list = new ArrayList<PlayerEntity>();
			list.add(entity);
			currentPos = 0;
		}
		searchDir = "file://" + list.get(currentPos).path;
		mEventHandler.post(mTimeTask);
	}

	/** Shows the surface of the player that the file gets; its creation opens the file. */
	void selectMediaPlayer(String url, boolean forceVlc) {
		String ext = url.substring(url.lastIndexOf(".") + 1).toLowerCase();
		boolean useDefault = !forceVlc && (unmMp4Flag == 1 || DEF_TYPES.contains(ext));
		mProgressBarPreparing.setVisibility(View.VISIBLE);
		mSurfaceViewDef.setVisibility(useDefault ? View.VISIBLE : View.GONE);
		mSurfaceViewVlc.setVisibility(useDefault ? View.GONE : View.VISIBLE);
	}

	void createMediaPlayer(boolean useDefault, String path, SurfaceHolder holder) {
		if (mMediaPlayer != null)
			mMediaPlayer.release();
		mMediaPlayer = useDefault ? new DefMediaPlayer() : new VlcMediaPlayer();
		mMediaPlayer.setEventHandler(mEventHandler);
		try {
			mMediaPlayer.setDataSource(path);
			mMediaPlayer.setDisplay(holder);
			mMediaPlayer.prepareAsync();
		} catch (Exception e) {
			// a file the player cannot take is an error of that player
			mEventHandler.obtainMessage(16387, mMediaPlayer).sendToTarget();
		}
	}

	void destroyMediaPlayer(boolean isDefault) {
		if (mMediaPlayer != null && isDefMediaPlayer(mMediaPlayer) == isDefault) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}

	void startMediaPlayer() {
		if (mMediaPlayer != null)
			mMediaPlayer.start();
		mMediaPlayerStarted = true;
		AppConfig.isPlayNow = true;
	}

	/** Hiding the surface destroys the player; its callback then reopens list[currentPos]. */
	void ChangeVideo(int pos) {
		currentPos = pos;
		mChangingVideo = true;
		mMediaPlayerStarted = false;
		if (isVlcMediaPlayer(mMediaPlayer)) {
			mSurfaceViewVlc.setVisibility(View.GONE);
		} else {
			mSurfaceViewDef.setVisibility(View.GONE);
		}
	}

	/** Mode 0 fits the screen keeping the aspect, 1 fills the screen, 2 keeps the video's own size. */
	void changeSurfaceSize(AbsMediaPlayer mp, SurfaceView sv, int mode) {
		int videoWidth = mp.getVideoWidth(), videoHeight = mp.getVideoHeight();
		if (videoWidth <= 0 || videoHeight <= 0)
			return;
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int width = dm.widthPixels, height = dm.heightPixels;
		if (mode == 0) {
			if (width * videoHeight > height * videoWidth)
				width = height * videoWidth / videoHeight;
			else
				height = width * videoHeight / videoWidth;
		} else if (mode == 2) {
			width = videoWidth;
			height = videoHeight;
		}
		ViewGroup.LayoutParams lp = sv.getLayoutParams();
		lp.width = width;
		lp.height = height;
		sv.setLayoutParams(lp);
	}

	/** Fills nativelist with the videos in dir, by name. */
	void searchNative(File dir) {
		ArrayList<PlayerEntity> found = new ArrayList<PlayerEntity>();
		File[] files = dir.listFiles();
		if (files != null) {
			Arrays.sort(files);
			for (File file : files) {
				String name = file.getName();
				if (file.isFile() && VIDEO_TYPES.contains(name.substring(name.lastIndexOf(".") + 1).toLowerCase())) {
					PlayerEntity entity = new PlayerEntity();
					entity.path = file.getPath();
					entity.title = name;
					entity.lasttime = file.lastModified();
					entity.fileSize = file.length();
					found.add(entity);
				}
			}
		}
		nativelist = found;
	}

	/** Volume keys change the volume; Back leaves only once the player is ready. */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			changeVolume(keyCode == KeyEvent.KEYCODE_VOLUME_UP);
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (canBack) {
				keyBackClicked = true;
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		isEnd = true;
		mEventHandler.removeCallbacks(mTimeTask);
		hideController();
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		AppConfig.isPlayNow = false;
		super.onDestroy();
	}
}
