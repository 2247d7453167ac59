/*
 * Relays download events posted as messages to the owning DownloadTask's listener, running on this
 * handler's thread. Message what 1 carries an int "progress" in its data bundle. 2 carries the
 * file name in obj and broadcasts ACTION_UPDATE with file and package name before onComplete. 3
 * carries a Boolean result in obj, and -1 shows an error toast.
 */
package com.lenovo.lps.sus.download;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.lenovo.lps.sus.utils.PackageUtils;

final class ProgressHandler extends Handler {
	
	final DownloadTask task;
	
	ProgressHandler(DownloadTask task) {	
		this.task = task;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		
		switch(msg.what) {
		case 1:
			Bundle data = msg.getData();
			int progress = data.getInt("progress");
			
			if (task.listener != null){
				task.listener.onProgress(progress);
			}
			break;
		case 2:
			Intent intent = new Intent("com.lenovo.lps.sus.ACTION_UPDATE");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Bundle bundle = new Bundle();
			String fileName = (String) msg.obj;
			bundle.putString("filename", fileName);
			// With no context, "packagename" stays null in the extras and no broadcast is sent,
			// but onComplete still fires.
			String packageName = null;
			if (task.context != null){
				packageName = PackageUtils.getPackageName(task.context);
			}
			bundle.putString("packagename", packageName);
			intent.putExtras(bundle);
			if (task.context != null){
				task.context.sendBroadcast(intent);
			}
			
			if(task.listener != null){
				task.listener.onComplete();
			}
			
			break;
			
		case 3:
			boolean result = (Boolean) msg.obj;
			if(task.listener != null){
				task.listener.onResult(result);
			}
			
			break;
			
		case -1:
			Toast.makeText(task.context, "error", Toast.LENGTH_LONG).show();
			break;
		}
	}

}
