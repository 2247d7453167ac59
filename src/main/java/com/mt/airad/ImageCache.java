/*
 * Lazily built singleton that keeps the SDK's named images in memory and on disk. It uses external
 * storage when AdRegistry reports it available and private app files otherwise. processResponse
 * turns a JSON map of names to relative urls into downloads, writes each bitmap as a PNG and
 * stores the version under FV once saving succeeds. getCacheVersion reports 0 while any expected
 * file is missing; otherwise it returns the stored version and loads every file into the shared
 * Bitmaps fields. setContext must run before getInstance, because the constructor casts the stored
 * context to an Activity.
 */
package com.mt.airad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

final class ImageCache {
	private static ImageCache instance = null;
	private Bitmap currentBitmap;
	private PrefStore storage;
	private int cacheVersion;
	private static Context appContext = null;
	private boolean useExternal = false;

	private ImageCache() {
		this.storage = PrefStore.getOrCreate((Activity) appContext);
		this.useExternal = AdRegistry.hasExternalStorage(appContext);
	}

	protected static ImageCache getInstance() {
		if (instance == null) {
			instance = new ImageCache();
		}
		return instance;
	}

	protected static void setContext(Context context) {
		if (appContext == null) {
			appContext = context;
		}
	}

	// 下载图片，放入内存，并保存到内部或外部存储
	private boolean saveImages(HashMap<String, String> imageUrls) {
		try {
			HashMap<String, Bitmap> images = downloadImages(imageUrls);
			// An empty map, caused by a failed download or by no urls, returns false, so
			// processResponse stores no version.
			if (!images.isEmpty()) {
				String[] names = ImageNames.imageNames;
				int count = names.length;
				for (int i = 0; i < count; i++) {
					String resourceName = names[i];
					AdLog.logNothing();
					this.currentBitmap = images
							.get(resourceName);
					// Names with no downloaded bitmap are skipped. The rest are assigned to
					// Bitmaps before they are written.
					if (this.currentBitmap != null) {
						assignBitmap(resourceName, this.currentBitmap);
						Bitmap bitmap = this.currentBitmap;
						try {
							// Internal files are overwritten each time, while an existing external
							// file is kept as it is.
							if (!this.useExternal) {
								FileOutputStream out = appContext
										.openFileOutput(resourceName, Context.MODE_PRIVATE);
								bitmap.compress(Bitmap.CompressFormat.PNG, 100,
										out);
								out.flush();
								out.close();
							} else {
								String dir = Environment
										.getExternalStorageDirectory()
										+ "/Android/data/.airAD/1.3.2/";
								File imageFile = new File(dir
										+ resourceName);
								if (!imageFile.exists()) {
									new File(dir).mkdirs();
									File file = new File(
											dir, resourceName);
									FileOutputStream fileOut = new FileOutputStream(
											file);
									BufferedOutputStream bufferedOut = new BufferedOutputStream(
											fileOut);
									bitmap.compress(Bitmap.CompressFormat.PNG,
											100, bufferedOut);
									bufferedOut.flush();
									bufferedOut.close();
								}
							}
						} catch (IOException e) {
							// Write errors are swallowed. The loop goes on with the next name, and
							// the method still returns true.
							;
						}
					}
				}
				// currentBitmap only holds each image during the loop and is cleared once every
				// name has been handled.
				this.currentBitmap = null;
				return true;
			}
		} catch (NullPointerException e) {
			// A NullPointerException, such as one from a null map, ends with false.
			;
		}
		return false;
	}

	private static HashMap<String, Bitmap> downloadImages(HashMap<String, String> imageUrls) {
		HashMap<String, Bitmap> images = new HashMap<String, Bitmap>();
		try {
			String[] names = ImageNames.imageNames;
			int count = names.length;
			for (int i = 0; i < count; i++) {
				// Only names listed in ImageNames are fetched; extra keys in the map are ignored.
				if (imageUrls.containsKey(names[i])) {
					HttpURLConnection connection = (HttpURLConnection) new URL(
							imageUrls.get(names[i]))
							.openConnection();
					connection.setRequestMethod("GET");
					connection.setConnectTimeout(10000);
					connection.setDoInput(true);
					connection.connect();
					int responseCode = connection.getResponseCode();
					// A response other than 200 skips only that image. The connect timeout is 10
					// s.
					if (responseCode == 200) {
						InputStream in = connection
								.getInputStream();
						Bitmap bitmap = BitmapFactory
								.decodeStream(in);
						images.put(names[i], bitmap);
						in.close();
					}
				}
			}
		} catch (MalformedURLException e) {
			// A URL, I/O or null error discards every image fetched so far, so an exception leaves
			// nothing, while a non-200 response drops only its own image.
			images.clear();
		} catch (IOException e) {
			images.clear();
		} catch (NullPointerException e) {
			images.clear();
		}
		return images;
	}

	protected static void reset() {
		// appContext is cleared only when an instance exists, so a context set without any
		// getInstance call survives a reset.
		if (instance != null) {
			instance = null;
			appContext = null;
		}
	}

	private static void assignBitmap(String name, Bitmap bitmap) {
		// A name with no branch here is never assigned to Bitmaps, even if it is saved to disk.
		if (name.equals("close")) {
			Bitmaps.closeBitmap = bitmap;
		} else if (name.equals("banner_bg")) {
			Bitmaps.bannerBackground = bitmap;
		} else if (name.equals("banner_fg")) {
			Bitmaps.cornerBitmap = bitmap;
		} else if (name.equals("ad_conner")) {
			Bitmaps.logoBitmap = bitmap;
		}
	}

	// 从内部或外部存储中按文件名读取已缓存的图片
	private void loadFromStorage() {
		String[] resourceNames = ImageNames.imageNames;
		int count = resourceNames.length;
		for (int i = 0; i < count; i++) {
			String name = resourceNames[i];
			FileInputStream in = null;
			try {
				if (!this.useExternal) {
					in = appContext.openFileInput(name);
				} else {
					String path = Environment
							.getExternalStorageDirectory()
							+ "/Android/data/.airAD/1.3.2/" + name;
					File file = new File(path);
					in = new FileInputStream(file);
				}
			} catch (FileNotFoundException e) {
				// A missing file is logged and in stays null, and the decode result is still
				// passed to assignBitmap.
				AdLog.logException(e);
			}
			assignBitmap(name, BitmapFactory.decodeStream(in));
		}
	}

	protected final String getCacheVersion() {
		// Every ImageNames entry must exist as a file. The first missing one sets the version to 0
		// and returns right away.
		if (!this.useExternal) {
			ArrayList files = new ArrayList();

			String[] filenames = appContext.fileList();

			int fileIndex = 0;
			while (fileIndex < filenames.length) {
				files.add(filenames[fileIndex]);
				fileIndex++;
			}
			String[] resourceNames = ImageNames.imageNames;
			int count = resourceNames.length;
			for (int i = 0; i < count; i++) {
				if (!files.contains(resourceNames[i])) {
					this.cacheVersion = 0;

					return "" + this.cacheVersion;
				}
			}
		} else {
			String[] resourceNames = ImageNames.imageNames;
			int count = resourceNames.length;
			for (int i = 0; i < count; i++) {
				String fileName = resourceNames[i];
				String exStorage = Environment.getExternalStorageDirectory()
						+ "/Android/data/.airAD/1.3.2/";
				File file = new File(exStorage + fileName);
				if (!file.exists()) {
					this.cacheVersion = 0;
					return "" + this.cacheVersion;
				}
			}
		}
		// The stored FV is read, and the images loaded into memory, only when every file is
		// present.
		this.cacheVersion = this.storage.getInt("FV");
		loadFromStorage();

		return "" + this.cacheVersion;
	}

	// 结果分析：
	// 缓存版本默认为0，如果需要的文件不存在，缓存版本就会被设置成0;

	protected final boolean processResponse(String version,
			String imagesJson, String urlPrefix) {
		// Builds a name-to-url map by prefixing each non-empty JSON value with urlPrefix. For
		// example, prefix "B" and "close":"c.png" give "Bc.png". Invalid JSON leaves the map
		// empty, so nothing is saved.
		HashMap<String, String> imageUrls = new HashMap<String, String>();
		try {
			JSONObject json = new JSONObject(imagesJson);
			String[] names = ImageNames.imageNames;
			// An empty object adds nothing. A key that is missing or has an empty value is
			// skipped, because optString returns "" in both cases.
			if (json.length() != 0) {
				int count = names.length;
				for (int i = 0; i < count; i++) {
					if (!json.optString(names[i]).equals("")) {
						imageUrls.put(names[i], urlPrefix
								+ json.getString(names[i]));
					}
				}
			}
		} catch (JSONException e) {
			;
		}
		boolean saved = saveImages(imageUrls);
		// The version is stored once the images are saved. version must be a decimal integer
		// or parseInt throws NumberFormatException.
		if (saved) {
			this.storage.putValue("FV",
					Integer.valueOf(Integer.parseInt(version)));
		}
		// The result is false in every case, so callers cannot tell from it whether the images
		// were saved.
		return false;
	}
}
