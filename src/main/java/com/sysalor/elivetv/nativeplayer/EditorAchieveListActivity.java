package com.sysalor.elivetv.nativeplayer;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;

import com.sysalor.elivetv.R;

/**
 * "My works": the edit results in AppConfig.EDITOR_OUTPUT_PATH, by extra entrytype 1 videos,
 * 2 audio, 3 pictures, 0 all (adapter modes 6, 7, 8 and 2). Tap plays or views, long-press gives
 * the file menu.
 */
public class EditorAchieveListActivity extends Activity {
	private FileBrowserAdapter adapter = null;
	private int viewType = 2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_editor_achieve_list);
		int entryType = getIntent().getIntExtra("entrytype", 0);
		viewType = entryType == 0 ? 2 : entryType + 5;
		adapter = new FileBrowserAdapter(this, AppConfig.EDITOR_OUTPUT_PATH, viewType, null);
		adapter.rescan(AppConfig.EDITOR_OUTPUT_PATH, viewType);
		ListView listView = (ListView) findViewById(R.id.achieve_list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(adapter);
		listView.setOnItemLongClickListener(adapter);
	}

	/** A finished edit since the last listing makes the list scan the folder again. */
	@Override
	protected void onResume() {
		super.onResume();
		if (AppConfig.needUpdateList) {
			AppConfig.needUpdateList = false;
			adapter.rescan(AppConfig.EDITOR_OUTPUT_PATH, viewType);
		}
	}
}
