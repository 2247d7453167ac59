package com.mt.airad;

import android.content.Context;

import java.util.HashMap;

/**
 * 全局静态数据 <br>
 */
final class AppContext {

	/**
	 * context上下文
	 */
	protected static Context context;

	/**
	 * 缓存
	 */
	protected static HashMap registeredAds = new HashMap();
}
