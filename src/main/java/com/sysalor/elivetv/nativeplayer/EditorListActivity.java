package com.sysalor.elivetv.nativeplayer;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.sysalor.elivetv.R;
import com.sysalor.elivetv.activity.MyListActivity;

/**
 * The editor tab: each edit button picks a source through TrimFileManager, whose answer opens
 * TrimActivity in that mode; merge picks two files and goes straight to Trim2Activity.
 */
public class EditorListActivity extends MyListActivity {
	private int trimMode = 0;
	private String firstPath = null;
	private String firstName = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_editor_list);
		findViewById(R.id.editor_trim).setOnClickListener(new EditorListTrimClickListener(this));
		findViewById(R.id.editor_split).setOnClickListener(new EditorListSplitClickListener(this));
		findViewById(R.id.editor_merge).setOnClickListener(new EditorListMergeClickListener(this));
		findViewById(R.id.editor_mp3).setOnClickListener(new EditorListMp3ClickListener(this));
		findViewById(R.id.editor_snapshot).setOnClickListener(new EditorListSnapshotClickListener(this));
		findViewById(R.id.editor_works).setOnClickListener(new EditorListWorksClickListener(this));
		findViewById(R.id.editor_close).setOnClickListener(new EditorListCloseClickListener(this));
	}

	/** Shows the "my works" dialog. */
	static void showMyWorksDialog(EditorListActivity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.my_works);
		builder.setItems(R.array.entry_type_items, new EditorListEntryTypeDialogListener(activity));
		builder.show();
	}

	/** Remembers the edit mode and asks for the source of the file. */
	void chooseSource(int mode) {
		trimMode = mode;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(mode != 3 ? R.string.choose_file
				: AppConfig.isMergeFirstFile ? R.string.choose_first_file : R.string.choose_second_file);
		builder.setItems(R.array.trim_source_items, new EditorListTrimSourceDialogListener(this));
		builder.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != 1 || resultCode != RESULT_OK) {
			return;
		}
		String path = data.getStringExtra("path");
		String name = data.getStringExtra("name");
		if (trimMode == 3) {
			// The first pick is kept and the second is asked for; the second starts the merge.
			if (AppConfig.isMergeFirstFile) {
				firstPath = path;
				firstName = name;
				AppConfig.isMergeFirstFile = false;
				chooseSource(3);
				return;
			}
			Intent intent = new Intent(this, Trim2Activity.class);
			intent.putExtra("name", firstName);
			intent.putExtra("url", firstPath);
			intent.putExtra("url2", path);
			intent.putExtra("trimsplitmode", 3);
			intent.putExtra("audioonly", 0);
			startActivity(intent);
			return;
		}
		Intent intent = new Intent(this, TrimActivity.class);
		intent.putExtra("name", name);
		intent.putExtra("url", path);
		intent.putExtra("trimsplitmode", trimMode);
		startActivity(intent);
	}
}
