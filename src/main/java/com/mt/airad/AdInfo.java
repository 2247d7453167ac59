/*
 * Plain holder for one delivered ad: its type, id, a per-delivery uuid, the URL it opens and the
 * shown and clicked flags that AdQueue persists.
 */
package com.mt.airad;

final class AdInfo {

    protected String adType; // 广告类型
    protected String adId; // 广告id
    protected String uuid;
    protected boolean shown = false;
    protected boolean clicked = false;
    protected String adUrl; // 广告访问url
}
