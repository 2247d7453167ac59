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

/**
 * Singleton. The constructor casts appContext to Activity, so setContext must get an Activity
 * before the first getInstance.
 */
final class ImageCache {
	private static ImageCache instance = null;
	private Bitmap currentBitmap;
	private PrefStore storage;
	private int cacheVersion;
	private static Context appContext = null;
	/**
	 * Fixed at construction. Writes, reads and the version check all use this same location.
	 */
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

	protected static void setContext(Context paramContext) {
		if (appContext == null) {
			appContext = paramContext;
		}
	}

	// 下载图片，放入内存，并保存到内部或外部存储
	private boolean saveImages(HashMap<String, String> paramHashMap) {
		// Returns true if at least one image was downloaded, even if some writes failed. Write
		// IOExceptions are ignored per image.
		try {
			HashMap<String, Bitmap> localHashMap = downloadImages(paramHashMap);
			boolean i = localHashMap.isEmpty();
			if (!i) {
				String[] arrayOfString = ImageNames.imageNames;
				int k = arrayOfString.length;
				for (int m = 0; m < k; m++) {
					String resourceName = arrayOfString[m];
					AdLog.logNothing();
					this.currentBitmap = (Bitmap) localHashMap
							.get(resourceName);
					if (this.currentBitmap != null) {
						assignBitmap(resourceName, this.currentBitmap);
						Bitmap bitmap = this.currentBitmap;
						try {
							if (!this.useExternal) {
								FileOutputStream localObject = appContext
										.openFileOutput(resourceName, 0);
								// PNG is lossless, so the quality value 100 has no effect.
								bitmap.compress(Bitmap.CompressFormat.PNG, 100,
										localObject);
								((FileOutputStream) localObject).flush();
								((FileOutputStream) localObject).close();
							} else {
								String localObject = Environment
										.getExternalStorageDirectory()
										+ "/Android/data/.airAD/1.3.2/";
								File localFile1 = new File((String) localObject
										+ resourceName);
								boolean j = localFile1.exists();
								// On external storage an existing file is kept and not
								// overwritten. Internal files are rewritten each time, because
								// mode 0 (MODE_PRIVATE) truncates them.
								if (!j) {
									new File((String) localObject).mkdirs();
									File localFile2 = new File(
											(String) localObject, resourceName);
									FileOutputStream localFileOutputStream = new FileOutputStream(
											localFile2);
									BufferedOutputStream localBufferedOutputStream = new BufferedOutputStream(
											localFileOutputStream);
									bitmap.compress(Bitmap.CompressFormat.PNG,
											100, localBufferedOutputStream);
									localBufferedOutputStream.flush();
									localBufferedOutputStream.close();
								}
							}
						} catch (IOException localIOException2) {
							;
						}
					}
				}
				this.currentBitmap = null;
				return true;
			}
		} catch (NullPointerException localNullPointerException) {
			;
		}
		return false;
	}

	/**
	 * Non-200 responses skip only that image. Any exception discards every image fetched so far
	 * and returns an empty map. The connect timeout is 10 s.
	 */
	private static HashMap<String, Bitmap> downloadImages(HashMap<String, String> paramHashMap) {
		HashMap<String, Bitmap> localHashMap = new HashMap<String, Bitmap>();
		try {
			String[] arrayOfString = ImageNames.imageNames;
			int j = arrayOfString.length;
			for (int k = 0; k < j; k++) {
				if (paramHashMap.containsKey(arrayOfString[k])) {
					HttpURLConnection localHttpURLConnection = (HttpURLConnection) new URL(
							(String) paramHashMap.get(arrayOfString[k]))
							.openConnection();
					localHttpURLConnection.setRequestMethod("GET");
					localHttpURLConnection.setConnectTimeout(10000);
					localHttpURLConnection.setDoInput(true);
					localHttpURLConnection.connect();
					int i = localHttpURLConnection.getResponseCode();
					if (i == 200) {
						InputStream localInputStream = localHttpURLConnection
								.getInputStream();
						Bitmap localBitmap = BitmapFactory
								.decodeStream(localInputStream);
						// decodeStream can return null for data it cannot decode. The null is
						// stored, and saveImages skips it.
						localHashMap.put(arrayOfString[k], localBitmap);
						localInputStream.close();
					}
				}
			}
		} catch (MalformedURLException localMalformedURLException) {
			localHashMap.clear();
		} catch (IOException localIOException) {
			localHashMap.clear();
		} catch (NullPointerException localNullPointerException) {
			localHashMap.clear();
		}
		return localHashMap;
	}

	/**
	 * Clears only when an instance exists. setContext must be called again before the next
	 * getInstance.
	 */
	protected static void reset() {
		if (instance != null) {
			instance = null;
			appContext = null;
		}
	}

	private static void assignBitmap(String paramString, Bitmap paramBitmap) {
		if (paramString.equals("close")) {
			Bitmaps.closeBitmap = paramBitmap;
		} else if (paramString.equals("banner_bg")) {
			Bitmaps.bannerBackground = paramBitmap;
		} else if (paramString.equals("banner_fg")) {
			Bitmaps.cornerBitmap = paramBitmap;
		} else if (paramString.equals("ad_conner")) {
			Bitmaps.logoBitmap = paramBitmap;
		}
	}

	// 从内部或外部存储中按文件名读取已缓存的图片
	private void loadFromStorage() {
		String[] resourceNames = ImageNames.imageNames;
		int j = resourceNames.length;
		for (int k = 0; k < j; k++) {
			String str = resourceNames[k];
			FileInputStream localFileInputStream = null;
			try {
				if (!this.useExternal) {
					localFileInputStream = appContext.openFileInput(str);
				} else {
					String localObject = Environment
							.getExternalStorageDirectory()
							+ "/Android/data/.airAD/1.3.2/" + str;
					File localFile = new File((String) localObject);
					localFileInputStream = new FileInputStream(localFile);
				}
			} catch (FileNotFoundException localFileNotFoundException) {
				// A missing file is only logged; the name is still passed on to assignBitmap.
				AdLog.logException(localFileNotFoundException);
			}
			assignBitmap(str, BitmapFactory.decodeStream(localFileInputStream));
		}
	}

	/**
	 * Returns "0" as soon as any expected image file is missing. Only when all exist are the
	 * stored "FV" version read and the images loaded into memory.
	 */
	protected final String getCacheVersion() {
		if (!this.useExternal) {
			ArrayList files = new ArrayList();

			String[] filenames = appContext.fileList();

			int fileIndex = 0;
			while (fileIndex < filenames.length) {
				files.add(filenames[fileIndex]);
				fileIndex++;
			}
			String[] resourceNames = ImageNames.imageNames;
			int j = resourceNames.length;
			for (int k = 0; k < j; k++) {
				if (!files.contains(resourceNames[k])) {
					this.cacheVersion = 0;

					return "" + this.cacheVersion;
				}
			}
		} else {
			String[] resourceNames = ImageNames.imageNames;
			int j = resourceNames.length;
			for (int k = 0; k < j; k++) {
				String fileName = resourceNames[k];
				String exStorage = Environment.getExternalStorageDirectory()
						+ "/Android/data/.airAD/1.3.2/";
				File localFile = new File(exStorage + fileName);
				boolean i = localFile.exists();
				if (!i) {
					this.cacheVersion = 0;
					return "" + this.cacheVersion;
				}
			}
		}
		this.cacheVersion = this.storage.getInt("FV");
		loadFromStorage();

		return "" + this.cacheVersion;
	}

	// 结果分析：
	// 缓存版本默认为0，如果需要的文件不存在，缓存版本就会被设置成0;

	protected final boolean processResponse(String paramString1,
			String paramString2, String paramString3) {
		// Builds a name-to-url map by prefixing each non-empty JSON value with paramString3. For
		// example, prefix "B" and "close":"c.png" give "Bc.png". Invalid JSON leaves the map
		// empty, so nothing is saved.
		HashMap<String, String> localHashMap = new HashMap<String, String>();
		try {
			JSONObject localJSONObject = new JSONObject(paramString2);
			String[] arrayOfString = ImageNames.imageNames;
			int j = localJSONObject.length();
			if (j != 0) {
				int k = arrayOfString.length;
				for (int m = 0; m < k; m++) {
					if (!localJSONObject.optString(arrayOfString[m]).equals("")) {
						localHashMap.put(arrayOfString[m], paramString3
								+ localJSONObject.getString(arrayOfString[m]));
					}
				}
			}
		} catch (JSONException localJSONException) {
			;
		}
		boolean i = saveImages(localHashMap);
		// The version is stored once the images are saved. paramString1 must be a decimal integer
		// or parseInt throws NumberFormatException.
		if (i) {
			this.storage.putValue("FV",
					Integer.valueOf(Integer.parseInt(paramString1)));
		}
		// false is returned on every path.
		return false;
	}
}
