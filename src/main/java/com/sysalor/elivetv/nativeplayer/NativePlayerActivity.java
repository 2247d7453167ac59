/*
 * Lists local video files for playback, either as folders found by a recursive walk of external
 * storage or through a file browser, depending on which of two radio buttons is checked. On create
 * it reads a serialized folder list from external storage and rebuilds the per-folder and flat
 * video lists from it; if nothing could be read, it starts a scan instead. startScan shows a
 * spinner and starts a worker thread, and searchFiles posts each matching file to searchHandler as
 * a MSG_PROGRESS message. On every pause the folders are copied into serializable form and written
 * back. The static helpers that take an activity let handlers and listeners change the shared
 * fields, and the back key steps out of nested list views before offering a quit dialog.
 */
package com.sysalor.elivetv.nativeplayer;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.StatFs;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sysalor.elivetv.R;
import com.sysalor.elivetv.util.AppEnvironment;
import com.sysalor.elivetv.util.Logger;
import com.kyview.AdViewInterface;
import com.kyview.AdViewLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

// 文件浏览activity
public class NativePlayerActivity extends Activity implements ResultCallback,
        AdViewInterface {

    /**
     * File that loadSavedList reads and saveSearchList writes; the path is built once, from the
     * external storage directory, when the class loads.
     */
    private final static String SAVE_PATH = Environment
            .getExternalStorageDirectory() + "/uniplayer/foo.ser";
    ProgressDialog progressDialog = null;
    /**
     * searchFiles checks this before each directory and each entry, so setting it to true stops a
     * running walk; startScan sets it back to false.
     */
    boolean isSearchEnded = false;
    /**
     * Counts matching videos posted to searchHandler.
     */
    int foundCount = 0;
    /**
     * Counts every readable regular file, video or not, and spaces out the MSG_EMPTY posts.
     */
    int scannedCount = 0;
    private Button searchButton = null;
    RadioButton videoListButton = null;
    RadioButton videoDirButton = null;
    ListView mediaListView = null;
    VideoCacheDbHelper videoCache = null;
    TextView emptyText = null;
    private RadioGroup radioGroup = null;
    RelativeLayout dirNameLayout = null;

    TextView dirNameText = null;

    private TextView searchResultText = null;

    DirAdapter mediaAdapter = null;
    VideoListAdapter videoListAdapter = null;

    private FileBrowserAdapter browserAdapter = null;

    public static Context mContext;

    /**
     * searchedDirs holds one SearchedDir per folder, each with its own vedioList and transList;
     * videoList and entityList are flat lists across all folders, and the pairs are filled in
     * step.
     */
    ArrayList searchedDirs = null;
    ArrayList videoList = null;
    ArrayList pendingList = null;
    ArrayList entityList = null;

    /**
     * SerializeDir list written to SAVE_PATH; it stays null until onCreate either loads it or
     * creates an empty one.
     */
    private ArrayList serializedDirs = null;

    /**
     * Set true when a scan starts or when nothing could be loaded; only then does saveSearchList
     * rebuild serializedDirs from searchedDirs.
     */
    private boolean needsSave = false;

    String searchingText;

    String clickToCancelText;
    private String waitingTitle;
    private String scanningMessage;
    private String oneMinuteText;
    long lastBackTime;
    private long lastClickTime;
    int searchFlag;
    /**
     * What codes used on searchHandler: MSG_PROGRESS carries a map describing one found video, and
     * MSG_EMPTY is a periodic tick sent while non-video files are being scanned.
     */
    private final int MSG_PROGRESS = 3;
    private final int MSG_DONE = 4;
    private final int MSG_EMPTY = 5;

    /**
     * Read by onKeyDown: 0 returns to the flat video list, 1 returns to the folder list, and -1
     * means neither.
     */
    int pendingKeyMode = -1;
    /**
     * True while one folder's contents are shown; back then returns to the folder list.
     */
    boolean inDirMode = false;

    private ArrayList unusedNativeList = null;

    PowerManager.WakeLock wakeLock = null;

    public Handler handler = new MediaListEditHandler(this);

    int viewMode = 1;

    BroadcastReceiver mediaReceiver = null;

    SearchedDir currentDir = null;

    Handler searchHandler = new SearchHandler(this);

    LongResultCallback successCallback = new PlayerSuccessCallback(this);

    // 按目录名查找已搜索的目录，没有则新建并加入列表
    static SearchedDir getDirItem(NativePlayerActivity activity, String dirName) {
        // Searches from the end, so the most recently added match wins; for example, with folders
        // [A, B] and dirName "B", index 1 matches at once. A new entry's lasttime is
        // File.lastModified of the folder, which is 0 if the folder does not exist.
        Log.e("UNIPLAYER", "GetDirItem " + dirName);
        // The list is created on demand because startScan and onDestroy set it to null.
        if (activity.searchedDirs == null) {
            activity.searchedDirs = new ArrayList<SearchedDir>();
        }
        SearchedDir dir = null;
        for (int i = activity.searchedDirs.size() - 1; i >= 0; i--) {
            if (((SearchedDir) activity.searchedDirs.get(i)).dirName.equals(dirName)) {
                dir = (SearchedDir) activity.searchedDirs.get(i);
                break;
            }
        }
        if (dir == null) {
            dir = new SearchedDir();
            dir.dirName = dirName;
            dir.lasttime = new File(dirName).lastModified();
            activity.searchedDirs.add(dir);
        }
        return dir;
    }

    // 恢复保存的搜索目录，如果没有则开始搜索
    final void restoreSavedDirs() {

        // Only the folder view is rebuilt here; in browser mode nothing is restored and no scan
        // starts.
        if (videoDirButton.isChecked () == false)
            return;
        if (serializedDirs != null && serializedDirs.size() > 0) {
            // 如果有保存的搜索的文件目录，则恢复

            if (serializedDirs != null && serializedDirs.size() > 0) {
                // Each saved folder becomes a new SearchedDir. Every saved entity yields a fresh
                // PlayerEntity copy and a matching VedioItem, appended to the folder's lists and
                // to the flat lists, so all four stay aligned; videoList and entityList must
                // already exist, which onCreate ensures.
                for (SerializeDir dir : (ArrayList<SerializeDir>) serializedDirs) {
                    SearchedDir searchedDir = new SearchedDir();
                    searchedDir.lasttime = dir.lasttime;
                    searchedDir.dirName = dir.dirName;

                    Log.e("UNIPLAYER", "dirname " + dir.dirName);

                    searchedDir.vedioList = new ArrayList<VedioItem>();
                    searchedDir.transList = new ArrayList<PlayerEntity>();
                    for (PlayerEntity entity : (ArrayList<PlayerEntity>) dir.transList) {
                        PlayerEntity entityCopy = new PlayerEntity();
                        VedioItem item = new VedioItem();

                        entityCopy.lasttime = entity.lasttime;
                        entityCopy.path = entity.path;
                        entityCopy.title = entity.title;
                        entityCopy.fileSize = entity.fileSize;

                        item.path = entity.path;
                        item.title = entity.title;
                        item.lasttime = entity.lasttime;
                        item.size = entity.fileSize;

                        searchedDir.vedioList.add(item);
                        searchedDir.transList.add(entityCopy);
                        videoList.add(item);
                        entityList.add(entityCopy);
                    }
                    searchedDirs.add(searchedDir);
                }

                // Tells searchHandler whether any folder is present: what 2 when searchedDirs is
                // empty, otherwise what 6.
                if (searchHandler != null) {
                    if (searchedDirs == null || searchedDirs != null
                            && searchedDirs.size() == 0) {
                        searchHandler.sendEmptyMessage(2);
                    } else
                        searchHandler
                                .sendEmptyMessage(6);
                }
                isSearchEnded = false;
                AppConfig.isPlayNow = false;
                return;
            }
        } else {
            // 目前先开始搜索
            startScan();
        }

    }

    // 递归扫描视频文件
    final void searchFiles(File dir) {

        // Depth-first walk below dir; it may run for a long time and polls isSearchEnded to stop
        // early.
        Logger.info("eliveTV", "searchFile isEnd = "+isSearchEnded);
        // 搜索已结束则停止
        if (isSearchEnded) {
            Logger.info("eliveTV", "searchFile isEnd return");
            return;
        }

        String[] fileTypes = { "3gp", "mp4", "avi", "flv", "mkv","mov","rmvb" };
        // listFiles returns null when dir is not a directory or cannot be listed; both null and an
        // empty array end this level.
        File[] files = dir.listFiles();
        if (files == null)
            return;
        Logger.info("eliveTV", "files.length = "+files.length);
        if (files.length <= 0)
            return;

        for (File file : files) {


            // 搜索已结束则停止
            if (isSearchEnded) {
                return;
            }
            // Unreadable entries are skipped; readable directories are walked before the remaining
            // entries of this level.
            if (!file.canRead())
                continue;
            if (file.isDirectory()) {

                if (file.canRead())
                    searchFiles(file);
            } else {
                try {
                    scannedCount++;

                    String name = file.getName();
                    // Takes the text after the last dot, in lower case, so "Movie.MP4" gives
                    // "mp4". With no dot, lastIndexOf returns -1 and the whole name is used, so
                    // "README" gives "readme", which matches no type.
                    String extension = name.substring(name.lastIndexOf(".") + 1,
                            name.length()).toLowerCase();

                    // Compares against all seven entries of fileTypes; a new type must be added
                    // both to the array and to this test.
                    boolean isVideo = extension.equals(fileTypes[0])
                            || extension.equals(fileTypes[1])
                            || extension.equals(fileTypes[2])
                            || extension.equals(fileTypes[3])
                            || extension.equals(fileTypes[4])
                            || extension.equals(fileTypes[5])
                            || extension.equals(fileTypes[6]);
                    if (isVideo) {
                        // 搜索到的文件全路径
                        String path = file.getPath();
                        // Keeps the trailing separator, so "/sdcard/Movies/a.mp4" gives
                        // "/sdcard/Movies/".
                        String dirPath = path.substring(0,
                                path.lastIndexOf(File.separator) + 1);

                        VedioItem item = new VedioItem();
                        PlayerEntity entity = new PlayerEntity();
                        item.lasttime = file.lastModified();
                        item.path = file.getPath();
                        item.title = file.getName();
                        item.size = file.length();
                        // A zero length is read once more through a new File on the same path.
                        if (item.size == 0) {
                            File tmp = new File(item.path);
                            item.size = tmp.length();

                        }
                        item.mimeType = null;
                        // Each found item gets the cached one-minute label as its time text.
                        item.time = oneMinuteText;

                        entity.lasttime = item.lasttime;
                        entity.path = item.path;
                        entity.title = item.title;
                        entity.fileSize = item.size;

                        if (searchHandler != null) {
                            // A stop requested while this file was being read drops it without
                            // counting it or posting it.
                            if (isSearchEnded)
                                continue;

                            foundCount++;
                            // The handler reads the found video from the keys "entity", "item" and
                            // "vediodir", so those keys must not change on either side.
                            Map map = new HashMap();
                            map.put("entity", entity);
                            map.put("item", item);
                            map.put("vediodir", dirPath);

                            Message msg = searchHandler.obtainMessage();
                            msg.obj = map;
                            msg.what = MSG_PROGRESS;
                            searchHandler.sendMessage(msg);
                        }

                    } else {
                        // Every 123rd scanned file that is not a video triggers MSG_EMPTY (at
                        // counts 123, 246 and so on), so the handler still hears from the walk
                        // while no videos are found.
                        if (searchHandler != null && isSearchEnded == false
                                && scannedCount % 123 == 0)
                            searchHandler.sendEmptyMessage(MSG_EMPTY);
                    }
                } catch (Exception e) {
                    Logger.info("eliveTV","search file error");
                }
            }
        }

    }

    /**
     * Switches to browser mode: the adapter is rooted at the external storage path and handles
     * both clicks and long clicks itself; the list button is checked and both buttons are
     * recoloured.
     */
    final void showDirectoryList() {
        browserAdapter = new FileBrowserAdapter(this, AppConfig.getExternalStoragePath(), 0, this);

        mediaListView.setAdapter(browserAdapter);
        mediaListView.setOnItemClickListener(browserAdapter);
        mediaListView.setOnItemLongClickListener(browserAdapter);

        videoListButton.setChecked(true);
        videoListButton.setTextColor(Color.WHITE);
        videoDirButton.setTextColor(getResources().getColor(
                R.color.button_text_color));
    }

    final void saveSearchList() {
        // Rebuilds the serializable copy only after a scan or a failed load. Only path, title,
        // fileSize and lasttime are kept per entity.
        if (needsSave) {
            // With either list null, nothing is rebuilt or written.
            if (serializedDirs == null || searchedDirs == null)
                return;
            serializedDirs.clear();
            for (SearchedDir searchedDir : (ArrayList<SearchedDir>) searchedDirs) {
                SerializeDir dir = new SerializeDir();
                dir.lasttime = searchedDir.lasttime;
                dir.dirName = searchedDir.dirName;
                dir.transList = new ArrayList<PlayerEntity>();
                for (PlayerEntity entity : (ArrayList<PlayerEntity>) searchedDir.transList) {
                    PlayerEntity entityCopy = new PlayerEntity();
                    entityCopy.path = entity.path;
                    entityCopy.title = entity.title;
                    entityCopy.fileSize = entity.fileSize;
                    entityCopy.lasttime = entity.lasttime;
                    dir.transList.add(entityCopy);
                }
                serializedDirs.add(dir);
            }
        }
        // The write happens even when no rebuild was needed, so the loaded list is written back
        // unchanged. Any I/O failure, such as the target folder not existing, is printed and
        // ignored.
        try {
            FileOutputStream fs = new FileOutputStream(SAVE_PATH);
            ObjectOutputStream os = new ObjectOutputStream(fs);
            os.writeObject(serializedDirs);
            Log.e("UNIPLAYER", "save list size:" + searchedDirs.size());
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns true only when a non-empty list was read; a missing file, a read or class error, or
     * a null or empty list all give false.
     */
    private boolean loadSavedList() {

        try {
            FileInputStream fs = new FileInputStream(SAVE_PATH);
            // A rejected class surfaces as an InvalidClassException caught below, making the load
            // return false. Any new serializable type stored in SerializeDir or PlayerEntity must
            // be added to this list.
            ObjectInputStream in = new ObjectInputStream(fs) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    // only the saved list's own classes are read back
                    if (!Arrays.asList(ArrayList.class.getName(), SerializeDir.class.getName(), PlayerEntity.class.getName()).contains(desc.getName()))
                        throw new InvalidClassException(desc.getName());
                    return super.resolveClass(desc);
                }
            };

            serializedDirs = (ArrayList) in.readObject();
            in.close();
            if (serializedDirs == null)
                return false;

            if (serializedDirs.size() > 0) {
                Log.e("UNIPLAYER", "reload list size:" + serializedDirs.size());
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    Dialog exitDialog = null;
    /**
     * Builds a new dialog on each call without showing it; callers call show. It is stored in
     * exitDialog so onDestroy can cancel it.
     */
    private void showQuitDialog () {

        exitDialog = new Dialog(this, R.style.dialog);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.dialog_quit_view, null);

        Button quit = (Button)view.findViewById(R.id.quitButton);
        Button cancel = (Button)view.findViewById(R.id.cancelButton);

        quit.setOnClickListener(new QuitClickListener(this));
        cancel.setOnClickListener(new FinishClickListener(this));

        exitDialog.setContentView(view);
        exitDialog.setCancelable(true);
    }

    void startScan() {
        // 防止频繁点击产生多个后台搜索
        lastClickTime = System.currentTimeMillis();

        // A scan is refused within 3000 ms of the scan dialog being dismissed with back. For
        // example, with a cancel at 10000 ms, a tap at 12500 gives 2500 and is ignored, while a
        // tap at 13100 proceeds. lastClickTime is updated even when the tap is refused.
        if (lastClickTime - lastBackTime < 3000)
            return;
        foundCount = 0;
        scannedCount = 0;
        // Resets the counters and the stop flag, and sets needsSave so the next onPause stores the
        // new results.
        isSearchEnded = false;
        needsSave = true;
        mediaListView.setVisibility(View.GONE);
        // 开始搜索文件列表前，如果有缩略图，先停止缩略图的生成
        AppEnvironment.stopGetImage = true;

        // New flat lists replace the old ones rather than being cleared.
        videoList = new ArrayList<VedioItem>();
        entityList = new ArrayList<PlayerEntity>();

        // 释放之前的搜索结果
        if (searchedDirs != null) {


            for (SearchedDir searchedDir : (ArrayList<SearchedDir>) searchedDirs) {
                if (searchedDir != null && searchedDir.vedioList != null) {
                    for (VedioItem item : (ArrayList<VedioItem>) searchedDir.vedioList) {
                        if (item != null && item.thumbnail != null) {
                            item.thumbnail.recycle();
                            item.thumbnail = null;
                        }
                    }
                    searchedDir.vedioList.clear();
                    searchedDir.vedioList = null;
                }

                if (searchedDir != null && searchedDir.transList != null) {
                    searchedDir.transList.clear();
                    searchedDir.transList = null;
                }
            }
            searchedDirs.clear();
            searchedDirs = null;
        }
        Logger.info("mediaAdapter = "+mediaAdapter);
        if (mediaAdapter != null) {
            mediaAdapter = null;
        }
        AppConfig.release();

        // No new dialog or worker thread is started while progressDialog is non-null, although the
        // state above has already been reset. It is cleared by onQueryDialogCancelled or
        // clearProgressDialog.
        if (progressDialog == null) {

            // 在扫描过程中无赖扫描结果，直接隐藏listview控件
            if (mediaListView != null && emptyText != null) {
                Logger.info("eliveTV","sdcard_Scanning");
                mediaListView.setVisibility(View.GONE);
            }
            progressDialog = new ProgressDialog (this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setTitle(waitingTitle);
            progressDialog.setMessage(scanningMessage);
            progressDialog.setIndeterminate(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(true);
            // The key listener handles back on the spinner while the scan is running.
            progressDialog.setOnKeyListener(new DialogBackKeyListener(this));
            progressDialog.show();

            Logger.info("eliveTV","startQueryExtVdo enter");

            // The query task runs on a new plain thread, so it must reach the UI only through
            // handlers.
            new Thread(new ExternalVideoQueryTask(this)).start();
        }

    }

    // Back closed the scan dialog: a later scan may start once the 3 s guard has passed
    void onQueryDialogCancelled() {
        // Clearing progressDialog lets the next startScan create a dialog and thread again.
        progressDialog = null;
        lastBackTime = System.currentTimeMillis();
    }

    // sd卡未挂载时的提示
    static void showUnmountedText(NativePlayerActivity activity) {
        // Only the list is hidden and the text replaced; emptyText's visibility is not changed.
        // This does nothing once onDestroy has nulled the views.
        if (activity.mediaListView != null && activity.emptyText != null) {
            activity.mediaListView.setVisibility(View.GONE);
            activity.emptyText.setText(R.string.unmount_list);
        }
    }

    // 没有搜索结果时的提示
    static void showEmptyText(NativePlayerActivity activity) {
        if (activity.mediaListView != null && activity.emptyText != null) {
            activity.mediaListView.setVisibility(View.GONE);
            activity.emptyText.setText(R.string.empty_list);
        }
    }

    /**
     * Drops the reference without dismissing the dialog, which lets the next startScan proceed.
     */
    static void clearProgressDialog(NativePlayerActivity activity) {
        activity.progressDialog = null;
    }

    /**
     * Orders the folders with DirNameComparator; a null or empty list is left alone.
     */
    static void sortDirs(NativePlayerActivity activity) {
        if (activity.searchedDirs != null && !activity.searchedDirs.isEmpty()) {
            Collections.sort(activity.searchedDirs, new DirNameComparator(activity));
        }
    }

    // 对总列表和各目录下的视频列表排序
    static void sortVideoLists(NativePlayerActivity activity) {
        // The check is on searchedDirs, but the flat lists are sorted too; each folder's transList
        // is sorted whenever its vedioList is non-null.
        if (activity.searchedDirs != null && !activity.searchedDirs.isEmpty()) {
            Collections.sort(activity.videoList, new VedioItemExtensionComparator(activity));
            Collections.sort(activity.entityList, new PlayerEntityExtensionComparator(activity));
            for (SearchedDir searchedDir : (ArrayList<SearchedDir>) activity.searchedDirs) {
                if (searchedDir != null && searchedDir.vedioList != null) {
                    Collections.sort(searchedDir.vedioList, new VedioItemExtensionComparator(activity));
                    Collections.sort(searchedDir.transList, new PlayerEntityExtensionComparator(activity));
                }
            }
        }
    }

    static void resetFoundCount(NativePlayerActivity activity) {
        activity.foundCount = 0;
    }

    /**
     * The reverse of showEmptyText: the list is shown and the empty text hidden.
     */
    static void showMediaList(NativePlayerActivity activity) {
        if (activity.mediaListView != null && activity.emptyText != null) {
            activity.mediaListView.setVisibility(View.VISIBLE);
            activity.emptyText.setVisibility(View.GONE);
        }
    }


    /**
     * Total capacity in GiB, rounded to two decimals. With 4096-byte blocks and 3,000,000 blocks,
     * the size is 12,288,000,000 bytes, which is 11.444 GiB; times 100 that is 1144.4, rounded to
     * 1144, and divided by 100 it gives 11.44.
     */
    public float getAllSize(){
        File sdPath = Environment.getExternalStorageDirectory();
        StatFs sf = new StatFs(sdPath.getPath());
        long blockSize = sf.getBlockSize();
        long allBlocks = sf.getBlockCount();
        float size = (float)allBlocks * (float)blockSize;
        size = Math.round(size/(1024*1024*1024) * 100)/(float)100;
        return size;

    }

    /**
     * Same computation as getAllSize, but using the free blocks available to the app.
     */
    public float getAvailaleSize(){
        File sdPath = Environment.getExternalStorageDirectory();
        StatFs sf = new StatFs(sdPath.getPath());
        long blockSize = sf.getBlockSize();
        long availaBlock = sf.getAvailableBlocks();

        float size = (float)availaBlock * (float)blockSize;
        size = Math.round(size/(1024*1024*1024) * 100)/(float)100;
        return size;
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The menu is rebuilt on every opening with a single scan item, handled by id in
        // onOptionsItemSelected.
        menu.clear();

        menu.add(0, Menu.FIRST + 3, 0, R.string.scan).setIcon(
                R.drawable.saomiao).setEnabled(true);

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case Menu.FIRST + 3:// 扫描
                startScan();
                break;


        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_nativeplayer);

        // 仅免费版显示通告
        if (AppConfig.firstUse == 1) {
            // Without ad_holder in the layout, onCreate returns here and none of the setup below
            // runs.
            LinearLayout lay = (LinearLayout) findViewById(R.id.ad_holder);

            if (lay == null)
                return;
            // The ad view is added only when the WebView check passes.
            if (!AppConfig.webViewIsProbablyCorrupt(this)) {
                AdViewLayout adLayout = new AdViewLayout(this,
                        "YOUR_ADVIEW_APP_KEY");
                adLayout.setAdViewInterface(this);
                lay.addView(adLayout);
                lay.invalidate();
            }

            Log.e("UniPlayer", "$$$$$$$$UniPlayer Free Version");
        } else {

            Log.e("UniPlayer", "$$$$$$$$UniPlayer Pro Version");
        }
        // These lists must exist before loadSavedList and restoreSavedDirs, which append to them.
        videoList = new ArrayList<VedioItem>();
        entityList = new ArrayList<PlayerEntity>();
        searchedDirs = new ArrayList<SearchedDir>();
        // If the load fails, an empty list with needsSave set makes the first pause write the
        // current folders; otherwise the loaded list is written back as is until a scan runs.
        if (!loadSavedList()) {
            serializedDirs = new ArrayList<Object>();
            needsSave = true;
        } else
            needsSave = false;

        if (AppConfig.firstUse == 1) {

            ((TextView) findViewById(R.id.title)).setText("UniPlayer");
        } else {

            ((TextView) findViewById(R.id.title)).setText("UniPlayer Pro");
        }

        Resources res = getResources();
        searchingText = res.getString(R.string.searching);
        clickToCancelText = res.getString(R.string.click_to_cancel);
        waitingTitle = res.getString(R.string.waiting);
        scanningMessage = res.getString(R.string.scaning);
        // Cached for searchFiles, which gives this text to every found item.
        oneMinuteText = res.getString(R.string.one_minute);

        dirNameLayout = (RelativeLayout)findViewById(R.id.dirNameLayout);
        dirNameText = (TextView) findViewById(R.id.dirName);
        radioGroup = (RadioGroup) findViewById(R.id.nativeplayer_radio);
        videoListButton = (RadioButton)findViewById(R.id.videoList_button);
        videoDirButton = (RadioButton)findViewById(R.id.videoDir_button);
        searchResultText = (TextView)findViewById(R.id.searchResultTv);
        radioGroup
                .setOnCheckedChangeListener(new VideoSourceSwitchListener(this));

        searchButton = ((Button) findViewById(R.id.searchButton));
        searchButton.setOnClickListener(new OpenLocalPlayerClickListener(this));

        mediaListView = (ListView) findViewById(R.id.media_list);
        emptyText = (TextView) findViewById(R.id.empty_text);

        mediaListView.setClickable(true);
        mediaListView.setCacheColorHint(Color.TRANSPARENT);
        mediaListView.setDrawingCacheEnabled(true);
        mediaListView.setFadingEdgeLength(0);
        mediaListView.setDividerHeight(1);
        mediaListView.setAlwaysDrawnWithCacheEnabled(true);

        mediaListView.setFastScrollEnabled(true);

        // Restores or scans only in folder mode; otherwise the file browser is shown.
        restoreSavedDirs();
        if (!videoDirButton.isChecked())
        {
            showDirectoryList();
        }

        // A static reference to the most recently created activity.
        mContext = this;
        // Registered in onStart and unregistered in onStop, so its lifetime matches the visible
        // period.
        mediaReceiver = new NoOpReceiver(this);

        // The full wake lock is created here, acquired in onResume and released in onPause.
        PowerManager powMan = (PowerManager) this
                .getSystemService(POWER_SERVICE);
        if (powMan != null)
            wakeLock = powMan.newWakeLock(PowerManager.FULL_WAKE_LOCK,
                    "nativeplayer");
        emptyText.setText("");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The quit dialog is cancelled so it does not outlive the activity.
        if (exitDialog != null) {
            exitDialog.cancel();
            exitDialog = null;
        }

        Logger.info("eliveTV","release");
        // With these nulled, the static view helpers become no-ops for any messages that arrive
        // late.
        mediaListView = null;
        emptyText = null;

        // The same release steps as in startScan: thumbnails are recycled and the folder lists
        // dropped.
        if (searchedDirs != null) {
            for (SearchedDir searchedDir : (ArrayList<SearchedDir>) searchedDirs) {
                if (searchedDir != null && searchedDir.vedioList != null) {
                    for (VedioItem item : (ArrayList<VedioItem>) searchedDir.vedioList) {
                        if (item != null && item.thumbnail != null) {
                            item.thumbnail.recycle();
                            item.thumbnail = null;
                        }
                    }
                    searchedDir.vedioList.clear();
                    searchedDir.vedioList = null;
                }
                if (searchedDir != null && searchedDir.transList != null) {
                    searchedDir.transList.clear();
                    searchedDir.transList = null;
                }
            }
            searchedDirs.clear();
            searchedDirs = null;
        }
        Logger.info("mediaAdapter = "+mediaAdapter);
        if (mediaAdapter != null) {
            mediaAdapter = null;
        }
        AppConfig.release();
        System.gc();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 注册一个接受sd卡广播消息的filter
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_SCANNER_STARTED);
        filter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
        filter.addAction(Intent.ACTION_MEDIA_EJECT);
        filter.addDataScheme("file");
        registerReceiver(mediaReceiver, filter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(mediaReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (wakeLock != null)
            wakeLock.release();

        // Saves on every pause, not only on exit.
        saveSearchList();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Allows thumbnail generation again after startScan stopped it.
        AppEnvironment.stopGetImage = false;

        if (this.wakeLock != null)
            wakeLock.acquire();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Logger.info("eliveTV","onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void callback(String oldFilePath, String newFilePath) {

    }

    @Override
    public void fmCallback(VedioItem item) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first ACTION_DOWN of back is handled, and it is always consumed; key repeats
        // and other keys go to the superclass.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0) {
            if (pendingKeyMode == 0) {
                // Returning from a pending state rebuilds the flat video list with successCallback
                // as its play callback.
                videoListAdapter = new VideoListAdapter(this,
                        videoList, successCallback);
                mediaListView.setAdapter(videoListAdapter);

                radioGroup.setVisibility(View.VISIBLE);
                searchResultText.setVisibility(View.GONE);

                pendingKeyMode = -1;
            } else if (pendingKeyMode == 1) {
                mediaAdapter = new DirAdapter(this, searchedDirs);

                mediaListView.setAdapter(mediaAdapter);

                radioGroup.setVisibility(View.VISIBLE);
                searchResultText.setVisibility(View.GONE);

                pendingKeyMode = -1;
            }
            else if (inDirMode) {
                // Leaving a folder restores the folder adapter, with one DirItemClickListener for
                // each kind of click, and hides the folder name bar.
                mediaAdapter = new DirAdapter(this, searchedDirs);
                mediaListView.setAdapter(mediaAdapter);
                mediaListView.setOnItemClickListener(new DirItemClickListener(this));
                mediaListView.setOnItemLongClickListener(new DirItemClickListener(this));

                inDirMode = false;

                dirNameLayout.setVisibility(View.GONE);
            } else {
                // At the top of the folder view, back opens the quit dialog. In browser mode the
                // adapter handles back first, and the dialog appears only when the adapter does
                // not consume the key.
                if (videoDirButton.isChecked ()) {

                    showQuitDialog();

                    exitDialog.show();

                } else if (browserAdapter != null) {
                    boolean ret = browserAdapter.onKey(null, keyCode, event);
                    if (!ret) {

                        showQuitDialog();

                        exitDialog.show();
                    }
                } else {

                    showQuitDialog();

                    exitDialog.show();
                }
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }




    @Override
    public void onDisplayAd() {
        // Both ad callbacks only log.
        Log.i("AdViewSample", "onDisplayAd");
    }

    @Override
    public void onClickAd() {
        Log.i("AdViewSample", "onClickAd");
    }

}
