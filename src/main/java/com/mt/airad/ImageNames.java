/*
 * Lists three image resource base names in one shared constant array.
 */
package com.mt.airad;

/**
 * 图片名称 <br>
 * 图片名称统一编写在这里
 * 
 */
final class ImageNames {

	protected static final String[] imageNames = { "close", "banner_bg", "ad_conner" };

}
