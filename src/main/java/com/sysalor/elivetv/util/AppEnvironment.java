/*
 * Static fields shared across the app; none is initialised here, so each starts null or false.
 */
package com.sysalor.elivetv.util;

import android.content.Context;

/**
 * Global app state.
 */
public final class AppEnvironment
{
  public static Context context;
  public static boolean isEmulator;
  public static boolean isSIMExist;
  public static volatile boolean stopGetImage;
  public static boolean playLoopMode;
  public static String addVideoDir;
}
