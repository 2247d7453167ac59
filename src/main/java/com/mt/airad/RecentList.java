package com.mt.airad;

import java.util.ArrayList;

/**
 * 最近展示的广告，最新的在最后
 */
final class RecentList extends ArrayList<AdEntry> {
}
