/*
 * onCreate reads the job from the intent extras, names the output files and then starts the work:
 * Trim2TrimRunnable on its own thread, and Trim2ProgressTask on a Timer. The listeners, the
 * handler and the tasks share this activity's fields, such as the paths, the prefixes,
 * trimFinished and the timer. They act back on it through the static helpers, which show dialogs,
 * play or rename a result, and stop the job and delete its files. handler is assigned before the
 * thread and the timer are started.
 */
package com.sysalor.elivetv.nativeplayer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sysalor.elivetv.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;

/**
 * Runs one edit job (extra trimsplitmode) on a worker thread, polls its progress, then offers
 * play, open (rename) and share for the result under AppConfig.EDITOR_OUTPUT_PATH.
 */
public class Trim2Activity extends Activity {
	/**
	 * Set each time showRenameDialog builds its dialog. Being static, it holds the field of the
	 * most recent dialog.
	 */
	static EditText renameInput = null;
	/**
	 * Only markTrimFinished sets it, to true.
	 */
	boolean trimFinished = false;
	/**
	 * Must be 2, or an index into the extension table (0 to 7).
	 */
	int trimMode = 0;
	/**
	 * secondSourcePath is null when the intent has no "url2" extra.
	 */
	String sourcePath = null, secondSourcePath = null;
	/**
	 * secondOutputPath is set only in mode 2 and stays null otherwise; stopTrimAndDeleteOutput
	 * checks for that.
	 */
	String outputPath = null, secondOutputPath = null;
	int startTime = 0, endTime = 0;
	int trimOption = 0, extraTrimOption = 0;
	int progress = 0;
	int splitFileIndex = 0;
	TextView progressText = null;
	ProgressBar progressBar = null;
	View progressView = null;
	String splitProgressPrefix, splitDonePrefix, mergeDonePrefix, trimDonePrefix;
	Button closeButton = null;
	View playButton = null, openButton = null, shareButton = null;
	/**
	 * clearProgressTask nulls both of these, and onDestroy then skips the cancel.
	 */
	Trim2ProgressTask progressTask = null;
	Timer progressTimer = null;
	Handler handler = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_trim2);

		Intent intent = getIntent();
		// "url" must be present, because new File throws on a null path.
		sourcePath = intent.getStringExtra("url");
		secondSourcePath = intent.getStringExtra("url2");
		trimMode = intent.getIntExtra("trimsplitmode", 0);
		startTime = intent.getIntExtra("starttime", 0);
		endTime = intent.getIntExtra("endtime", 0);
		trimOption = intent.getIntExtra("audioonly", 0);

		// The result is named after the source, a time stamp and the mode's kind of file.
		String name = new File(sourcePath).getName();
		// The > 0 test keeps a name that starts with a dot whole. For example, "clip.mov" becomes
		// "clip", while ".mov" stays ".mov".
		if (name.lastIndexOf(".") > 0) {
			name = name.substring(0, name.lastIndexOf("."));
		}
		String base = AppConfig.EDITOR_OUTPUT_PATH + name + "_" + System.currentTimeMillis();
		// Creates the output folder before any file is written into it. An existing folder is left
		// as it is.
		new File(AppConfig.EDITOR_OUTPUT_PATH).mkdirs();
		// A split writes two files, for example clip_<millis>_1.mp4 and clip_<millis>_2.mp4.
		if (trimMode == 2) {
			outputPath = base + "_1.mp4";
			secondOutputPath = base + "_2.mp4";
		} else {
			// Modes 0 to 3 give .mp4, 4 gives .mp3, 5 gives .jpg, 6 gives .aac and 7 gives .amr.
			// For example, mode 5 gives base + ".jpg".
			String[] extensions = {".mp4", ".mp4", ".mp4", ".mp4", ".mp3", ".jpg", ".aac", ".amr"};
			outputPath = base + extensions[trimMode];
		}

		splitProgressPrefix = getString(R.string.splitProgressPrefix);
		splitDonePrefix = getString(R.string.splitDonePrefix);
		mergeDonePrefix = getString(R.string.mergeDonePrefix);
		trimDonePrefix = getString(R.string.trimDonePrefix);
		progressView = findViewById(R.id.trim2_progress_view);
		progressBar = (ProgressBar) findViewById(R.id.trim2_progress_bar);
		progressText = (TextView) findViewById(R.id.trim2_progress_text);
		closeButton = (Button) findViewById(R.id.trim2_close);
		playButton = findViewById(R.id.trim2_play);
		openButton = findViewById(R.id.trim2_open);
		shareButton = findViewById(R.id.trim2_share);
		closeButton.setOnClickListener(new Trim2BackClickListener(this));
		playButton.setOnClickListener(new Trim2PlayClickListener(this));
		openButton.setOnClickListener(new Trim2OpenClickListener(this));
		shareButton.setOnClickListener(new Trim2ShareClickListener(this));

		handler = new Trim2MessageHandler(this);
		new Thread(new Trim2TrimRunnable(this)).start();
		// Repeating, so that cancel() answers true once (Trim2MessageHandler loops on it).
		progressTimer = new Timer();
		progressTask = new Trim2ProgressTask(this);
		// The first run comes after 500 ms, then another every 500 ms.
		progressTimer.schedule(progressTask, 500, 500);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The timer may already be null after clearProgressTask.
		if (progressTimer != null) {
			progressTimer.cancel();
		}
	}

	void confirmExit() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.confirm_exit);
		// Only the sure button acts; cancel just closes the dialog.
		builder.setPositiveButton(R.string.sure, new Trim2CancelClickListener(this));
		builder.setNegativeButton(R.string.cancel, null);
		builder.show();
	}

	/** Plays a result in the app's player; a picture goes to the image viewer. */
	static void playResult(Trim2Activity activity, String path) {
		Uri uri = Uri.parse("file://" + path);
		// Only a .jpg result, the snapshot, goes to the image viewer. An .mp3 or other audio file
		// still goes to the player.
		if (path.endsWith(".jpg")) {
			Intent viewIntent = new Intent(Intent.ACTION_VIEW);
			viewIntent.setDataAndType(uri, "image/*");
			activity.startActivity(viewIntent);
			return;
		}
		// The player receives a one-entry list that starts at position 0.
		ArrayList list = new ArrayList();
		PlayerEntity playEntity = new PlayerEntity();
		playEntity.path = path;
		playEntity.title = new File(path).getName();
		list.add(playEntity);
		Intent playIntent = new Intent("com.sysalor.nativeplayer");
		playIntent.setDataAndType(uri, "video/*");
		playIntent.putExtra("name", playEntity.title);
		playIntent.putExtra("currentPos", 0);
		Bundle bundle = new Bundle();
		bundle.putSerializable("list", list);
		playIntent.putExtras(bundle);
		activity.startActivity(playIntent);
	}

	/** "Open" lets the user rename the result. */
	static void showRenameDialog(Trim2Activity activity, String path) {
		View view = LayoutInflater.from(activity).inflate(R.layout.dialog_rename_view, null);
		renameInput = (EditText) view.findViewById(R.id.fileNameTv);
		String name = new File(path).getName();
		// The name must contain a dot. Every name built in onCreate has one, for example
		// "clip_123.mp4" shows as "clip_123".
		renameInput.setText(name.substring(0, name.lastIndexOf(".")));
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.rename);
		builder.setView(view);
		builder.setPositiveButton(R.string.sure, new RenameFileListener(activity, new File(path), path, activity));
		builder.setNegativeButton(R.string.cancel, null);
		builder.show();
	}

	static void showErrorDialog(Trim2Activity activity, String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(msg);
		// Cannot be cancelled, so the sure button is the only way to close it.
		builder.setCancelable(false);
		builder.setPositiveButton(R.string.sure, new DismissAndFinishListener(activity));
		builder.show();
	}

	static void showExitDialog(Trim2Activity activity, String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(msg);
		// Cannot be cancelled either, so closing it always goes through Trim2ExitClickListener.
		builder.setCancelable(false);
		builder.setPositiveButton(R.string.sure, new Trim2ExitClickListener(activity));
		builder.show();
	}

	static void markTrimFinished(Trim2Activity activity) {
		activity.trimFinished = true;
	}

	static void clearProgressTask(Trim2Activity activity) {
		// Drops the references without calling cancel on the timer.
		activity.progressTask = null;
		activity.progressTimer = null;
	}

	/** Stops the engine and removes what it has written so far. */
	static void stopTrimAndDeleteOutput(Trim2Activity activity) {
		// The stop comes first, and then the partial files are deleted. The results of delete are
		// ignored, so a file that was never written causes no error.
		AppConfig.stopVideoTrim();
		new File(activity.outputPath).delete();
		if (activity.secondOutputPath != null) {
			new File(activity.secondOutputPath).delete();
		}
	}
}
