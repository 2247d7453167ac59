package com.mt.airad;

import android.webkit.WebView;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * 反射类<br>
 * 用来通过反射为对象的字段赋值
 * 
 */
final class AdEntry {

	protected WebView webView;
	protected AdInfo info;

	@SuppressWarnings("unused")
	private AdEntry() {
	}

	protected AdEntry(final AdInfo adInfo) {
		info = adInfo;
	}

	/**
	 * 反射获取Field，在本类中找不到时依次查找父类
	 * 
	 * @param cls
	 *            反射的类
	 * @param fieldName
	 *            字段名
	 * @return 字段，找不到时返回null
	 */
	private static Field findField(Class cls, final String fieldName) {
		Field field = null;
		// The search stops before Object, and the nearest declaration wins. A field in a subclass
		// hides a field of the same name in a superclass.
		for (; cls != Object.class; cls = cls.getSuperclass()) {
			try {
				field = cls.getDeclaredField(fieldName);// 获得字段
				return field;
			} catch (final NoSuchFieldException ex) {// 捕获没有找到的字段异常

			}
		}
		return field;
	}

	/**
	 * 为该字段赋值
	 * 
	 * @param obj
	 *            该字段的实例
	 * @param fieldName
	 *            该字段的名称
	 * @param value
	 *            需要该字段被设的值
	 * @return 赋值成功了是返回真，否则返回假
	 */
	protected static boolean setFieldValue(final Object obj,
			final String fieldName, final Object value) {
		// obj must be non-null.
		final Field field = findField(obj.getClass(), fieldName);
		if (field != null) {
			// setAccessible is called only when the field or its declaring class is not public.
			if (!Modifier.isPublic(field.getModifiers())
					|| !Modifier
							.isPublic(field.getDeclaringClass().getModifiers())) {
				field.setAccessible(true);// 为该字段赋予访问权限
			}
			try {
				// A value of the wrong type throws IllegalArgumentException, which is not caught
				// here.
				field.set(obj, value);// 为字段赋值
				return true;// 赋值成功了则返回真值
			} catch (final IllegalAccessException ex) {// 没有访问权限时赋值失败
			}
		}
		return false;// 否则返回假值

	}

}
