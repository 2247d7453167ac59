/*
 * Wraps android.util.Log in static methods. The one-argument forms use the tag "EliveTV", and each
 * two-argument form logs only when getLogLevel() is at or below that level's constant. The long
 * names forward to the short ones.
 */
package com.sysalor.elivetv.util;

import android.util.Log;

public final class Logger
{
  public static void d(String message)
  {
    d("EliveTV", message);
  }

  public static void d(String tag, String message)
  {
    // Log levels rise VERBOSE 2, DEBUG 3, INFO 4, WARN 5, ERROR 6, ASSERT 7. If getLogLevel
    // returned INFO, 4 <= 3 fails here and debug output stops, while i, w, e and wtf still log.
    if (getLogLevel() <= Log.DEBUG)
    {
      Log.d(tag, message);
    }
  }
  public static void e(String message)
  {
    e("EliveTV", message);
  }

  public static void e(String tag, String message)
  {
    if (getLogLevel() <= Log.ERROR)
    {
      Log.e(tag, message);
    }
  }
  
  /**
   * Returns Log.VERBOSE, the lowest level, so every level check below passes and all messages are
   * logged. A higher value would drop the lower levels.
   */
  public static int getLogLevel()
  {
    return Log.VERBOSE;
  }
  
  public static void i(String message)
  {
    i("EliveTV", message);
  }

  public static void i(String tag, String message)
  {
    if (getLogLevel() <= Log.INFO)
    {
      Log.i(tag, message);
    }
  }
  public static void v(String message)
  {
    v("EliveTV", message);
  }
  
  public static void v(String tag, String message)
  {
    if (getLogLevel() <= Log.VERBOSE)
    {
      Log.v(tag, message);
    }
  }
  
  public static void w(String message)
  {
    w("EliveTV", message);
  }
  
  public static void w(String tag, String message)
  {
    if (getLogLevel() <= Log.WARN)
    {
      Log.w(tag, message);
    }
  }
  
  public static void wtf(String message)
  {
    wtf("EliveTV", message);
  }
  
  public static void wtf(String tag, String message)
  {
    // ASSERT is the top level, so wtf passes for any level getLogLevel can return up to ASSERT.
    if (getLogLevel() <= Log.ASSERT)
    {
      Log.wtf(tag, message);
    }
  }
  

  /**
   * Long-named aliases of d, i and v, which many callers use.
   */
  public static void debug(String tag, String message)
  {
    d(tag, message);
  }

  public static void info(String message)
  {
    i(message);
  }

  public static void info(String tag, String message)
  {
    i(tag, message);
  }

  public static void verbose(String tag, String message)
  {
    v(tag, message);
  }
}
