/*
 * Keeps one shared queue of ads. Server results are appended to a pending list and moved one at a
 * time into a recent list, whose newest entry is the current ad. The recent list is mirrored into
 * preferences as a JSON array under one key, and reads reload from that store whenever the
 * in-memory list is empty, so recents outlive release() of the instance. nextAd only promotes a
 * pending ad once the current one has been shown, while advance promotes unconditionally. Each
 * change to the recent list or to a shown or clicked flag rewrites the whole stored array.
 */
package com.mt.airad;

import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class AdQueue {

    /**
     * Created lazily by getInstance and dropped by release, after which the next getInstance
     * starts with empty lists.
     */
    private static AdQueue instance = null;
    protected List<AdEntry> pendingAds = new ArrayList<AdEntry>();
    private RecentList recentAds = new RecentList();

    private AdQueue() {
    }

    protected static AdQueue getInstance() {
        if (instance == null) {
            instance = new AdQueue();
        }
        return instance;
    }

    /**
     * clearRecent also saves, so release wipes the stored recent array as well as the in-memory
     * lists.
     */
    protected static void release() {
        if (instance != null) {
            instance.pendingAds.clear();
            instance.clearRecent();
            instance = null;
        }
    }

    /**
     * Returns true only when the stored array has at least one entry and every entry parsed; if a
     * later entry throws, the entries already added stay in recentAds but the result is false.
     */
    private boolean loadRecent() {
        PrefStore store = PrefStore.getInstance();
        if (store != null) {
            String prefStr = "";
            if (store != null) {
                prefStr = store.getString("ad_list_recent");
            }

            try {
                JSONArray recents = new JSONArray(prefStr);
                // An empty stored array is treated the same as nothing stored, so currentAd
                // reports no ad.
                if (recents.length() == 0) {
                    return false;
                }

                for (int i = 0; i < recents.length(); i++) {
                    JSONObject obj = recents.getJSONObject(i);
                    AdInfo ad = new AdInfo();
                    ad.adId = obj.getString("ID");
                    android.util.Log.e("initList", ad.adId);
                    ad.adUrl = obj.getString("URL");
                    ad.adType = obj.getString("TYPE");
                    ad.uuid = obj.getString("UUID");
                    ad.shown = obj.getBoolean("SHOWN");
                    ad.clicked = obj.getBoolean("CLICKED");
                    Log.e("initList", "click:" + ad.clicked);
                    recentAds.add(new AdEntry(ad));
                }
                return true;
            } catch (JSONException exp) {

            }
        }
        return false;
    }

    /**
     * Writes the same six keys that loadRecent reads; if a put throws, the entries built so far
     * are still saved.
     */
    private void saveRecent() {
        JSONArray array = new JSONArray();
        try {
            for (int i = 0; i < recentAds.size(); i++) {
                AdInfo ad = recentAds.get(i).info;
                JSONObject obj = new JSONObject();
                obj.put("ID", ad.adId);
                obj.put("URL", ad.adUrl);
                obj.put("TYPE", ad.adType);
                obj.put("UUID", ad.uuid);
                obj.put("SHOWN", ad.shown);
                obj.put("CLICKED", ad.clicked);
                array.put(obj);
            }
        } catch (JSONException exp) {

        }
        PrefStore store = PrefStore.getInstance();
        if (store != null) {
            store.putValue("ad_list_recent", array.toString());
        }
    }

    /**
     * Matches on the per-delivery uuid, not on adId, so two deliveries of the same ad are
     * distinct; returns null when no entry matches.
     */
    protected final AdEntry findById(String id) {
        if (recentAds.isEmpty()) {
            loadRecent();
        }
        Iterator<AdEntry> iter = recentAds.iterator();
        while (iter.hasNext()) {
            AdEntry ad = iter.next();
            if (ad.info.uuid.equals(id)) {
                return ad;
            }
        }

        return null;
    }

    protected final void setShown(AdEntry ad, boolean shown) {
        if (ad != null) {
            ad.info.shown = shown;
            saveRecent();
        }
    }

    /**
     * Pending entries are not persisted; only entries moved into the recent list reach the store.
     */
    protected final void enqueue(ArrayList<AdInfo> list) {
        Iterator<AdInfo> iter = list.iterator();
        while (iter.hasNext()) {
            AdInfo ad = iter.next();
            pendingAds.add(new AdEntry(ad));
        }
    }

    protected final void setClicked(AdEntry ad, boolean clicked) {
        if (ad != null) {
            ad.info.clicked = clicked;
            saveRecent();
        }
    }

    protected final void clearRecent() {
        recentAds.clear();
        saveRecent();
    }

    /**
     * The newest recent entry is the current one; null only when both memory and the store hold no
     * entries.
     */
    protected final AdEntry currentAd() {
        if (recentAds.isEmpty()) {
            if (!loadRecent()) {
                return null;
            }
        }
        return recentAds.get(recentAds.size() - 1);
    }

    /**
     * Promotes a pending ad only if there is no current ad or it was already shown. For example,
     * with an unshown current ad and three pending, it returns that same current ad and the
     * pending list stays at three.
     */
    protected final AdEntry nextAd() {
        if (currentAd() == null || currentAd().info.shown) {
            if (!pendingAds.isEmpty()) {
                AdEntry ad = pendingAds.remove(0);
                recentAds.add(ad);
                saveRecent();
            }
        }
        return currentAd();
    }

    /**
     * Unlike nextAd, ignores the shown flag, so an unshown current ad is skipped over.
     */
    protected final AdEntry advance() {
        if (!pendingAds.isEmpty()) {
            AdEntry ad = pendingAds.remove(0);
            recentAds.add(ad);
            saveRecent();
        }
        return currentAd();
    }

}
