/*
 * Stand-in for the obfuscated Google Mobile Ads SDK class com.google.ads.util.a, with only the member
 * the fragments call.
 */
package com.google.ads.util;

public final class a
{
  public static void b(Object object)
  {
  }
}
