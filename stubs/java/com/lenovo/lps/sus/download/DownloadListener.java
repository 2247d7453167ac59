/*
 * Stand-in for the download listener of Lenovo's SUS update client (com.lenovo.lps.sus): the calls
 * the project's ProgressHandler makes on DownloadTask.listener.
 */
package com.lenovo.lps.sus.download;

public interface DownloadListener {

	/** Percent of the package downloaded so far, 0 to 100. */
	void onProgress(int progress);

	/** The package is downloaded and ACTION_UPDATE has been broadcast. */
	void onComplete();

	/** Whether the check ended with a downloaded update. */
	void onResult(boolean result);
}
