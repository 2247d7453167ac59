/*
 * Stand-in for the obfuscated Google Mobile Ads SDK class com.google.ads.util.y: a named value of an
 * owner, as com.google.ads.ao builds it ("constants").
 */
package com.google.ads.util;

public final class y
{
  private final w owner;
  private final String name;
  private final Object value;

  public y(w owner, String name, Object value)
  {
    this.owner = owner;
    this.name = name;
    this.value = value;
  }
}
