package com.mt.airad;

import android.graphics.Bitmap;

/**
 * 图片资源<br>
 * 
 */
final class Bitmaps {

	/**
	 * 图片资源<br>
	 * 关闭按钮
	 */
	protected static Bitmap closeBitmap;
	
	/**
	 * 图片资源<br>
	 * 背景
	 */
	protected static Bitmap bannerBackground;
	
	/**
	 * 图片资源<br>
	 * 圆角
	 */
	protected static Bitmap cornerBitmap;
	
	/**
	 * 图片资源<br>
	 * logo
	 */
	protected static Bitmap logoBitmap;

}
