package com.mt.airad;

import java.util.HashMap;

/**
 * 广告开关<br>
 * 用来保存广告的状态标识
 * 
 */
final class Flags {

	/**
	 * 是否是调试模式运行<br>
	 * 默认为：false
	 */
	protected static boolean debugMode = false;
	/**
	 * 广告是否显示过<br>
	 */
	protected static boolean simReady;
	/**
	 * 广告是否已经被加载了<br>
	 * 默认为：false<br>
	 */
	protected static boolean adLoaded = false;
	/**
	 * 是否被停止了 <br>
	 * 默认为：false  <br>
	 */
	protected static boolean paused = false;
	/**
	 * 是否被点击了<br>
	 * 默认为：false <br>
	 */
	protected static boolean stopped = false;
	/**
	 * 状态<br>
	 * 默认为：0; <br>
	 */
	protected static int status = 0;
	/**
	 * 开关<br>
	 * 默认为：true
	 */
	protected static boolean enabled = true;
	/**
	 * 窗口是否被关闭了
	 */
	protected static boolean statsStarted = false;
	/**
	 * 重试机制
	 */
	protected static int logMode = 0;
	/**
	 * 重试机制
	 */
	protected static int interval;
	
	/**
	 * 广告地图
	 */
	protected static HashMap downloadStates = null;
}
