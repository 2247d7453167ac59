/*
 * Renames a trim output file to the name typed into Trim2Activity's static renameInput, keeping
 * the original directory and extension, and reports the outcome with a toast. On success it
 * updates whichever of the activity's two output paths the file came from.
 */
package com.sysalor.elivetv.nativeplayer;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.sysalor.elivetv.R;

import java.io.File;

final class RenameFileListener implements DialogInterface.OnClickListener {
	private final String path;
	private final Context context;
	private final File file;
	final Trim2Activity activity;

	RenameFileListener(Trim2Activity activity, File file, String path, Context context) {
		this.activity = activity;
		this.path = path;
		this.context = context;
		this.file = file;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (file.canWrite()) {
			// Input made only of whitespace counts as empty, but the untrimmed text is used to
			// build the new name.
			if (!Trim2Activity.renameInput.getText().toString().trim().equals("")) {
				String dirPath = path.substring(0, path.lastIndexOf("/") + 1);

				// The extension runs from the last dot to the end, so the path must contain a dot.
				// For example, /sdcard/out/clip.mp4 with input cut becomes /sdcard/out/cut.mp4.
				String extension = path.substring(path.lastIndexOf("."));
				String newName = Trim2Activity.renameInput.getText().toString() + extension;

				String newPath = dirPath + newName;
				File newFile = new File(newPath);

				boolean renamed = file.renameTo(newFile);
				if (renamed) {
					// Any path that is not outputPath is treated as secondOutputPath.
					if (path.equals(activity.outputPath)) {
						activity.outputPath = newPath;
					} else {
						activity.secondOutputPath = newPath;
					}
					Toast.makeText(context, R.string.rename_success, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context, R.string.rename_fail, Toast.LENGTH_SHORT).show();
				}

			} else {
				Toast.makeText(context, R.string.input_cannot_empty, Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(context, R.string.no_write, Toast.LENGTH_SHORT).show();
		}
	}
}
