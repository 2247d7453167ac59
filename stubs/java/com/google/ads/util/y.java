/*
 * Stand-in for the obfuscated Google Mobile Ads SDK class com.google.ads.util.y: a named value of an
 * owner, as com.google.ads.ao builds it ("constants").
 */
package com.google.ads.util;

public final class y
{
  public y(w owner, String name, Object value)
  {
  }
}
