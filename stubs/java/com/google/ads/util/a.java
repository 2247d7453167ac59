/*
 * Stand-in for the obfuscated Google Mobile Ads SDK class com.google.ads.util.a: the check that an
 * adapter is there before it is used.
 */
package com.google.ads.util;

public final class a
{
  public static void b(Object object)
  {
    java.util.Objects.requireNonNull(object);
  }
}
