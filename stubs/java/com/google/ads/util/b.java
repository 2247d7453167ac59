/*
 * Stand-in for the obfuscated Google Mobile Ads SDK class com.google.ads.util.b: the SDK's log,
 * written to android.util.Log under the tag "Ads".
 */
package com.google.ads.util;

import android.util.Log;

public final class b
{
  public static void a(String message)
  {
    Log.d("Ads", message);
  }

  public static void b(String message, Throwable e)
  {
    Log.w("Ads", message, e);
  }
}
