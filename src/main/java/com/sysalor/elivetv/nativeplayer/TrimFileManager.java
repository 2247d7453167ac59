package com.sysalor.elivetv.nativeplayer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;

import com.sysalor.elivetv.R;

/**
 * Picks the video to edit: extra isGallery 1 lists every video found under the storage (mode 5),
 * 0 browses the folders (mode 3). The tapped file goes back to the editor as "path" and "name".
 */
public class TrimFileManager extends Activity implements ResultCallback {
	private FileBrowserAdapter adapter = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_trim_file_manager);
		findViewById(R.id.trim_file_close).setOnClickListener(new FinishOnClickListener(this));
		String root = AppConfig.getExternalStoragePath();
		if (getIntent().getIntExtra("isGallery", 0) == 1) {
			adapter = new FileBrowserAdapter(this, root, 5, this);
			adapter.rescan(root, 5);
		} else {
			adapter = new FileBrowserAdapter(this, root, FileBrowserAdapter.IMAGE_TYPE, this);
		}
		ListView listView = (ListView) findViewById(R.id.trim_file_list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(adapter);
	}

	public void callback(String path, String name) {
		Intent data = new Intent();
		data.putExtra("path", path);
		data.putExtra("name", name);
		setResult(RESULT_OK, data);
		finish();
	}

	public void fmCallback(VedioItem item) {
	}
}
