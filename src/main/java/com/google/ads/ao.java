/*
 * Eager singleton returned by a(); its public field a is a util.y built from this instance, the
 * name "constants" and a new ap.
 */
package com.google.ads;

public final class ao
  extends com.google.ads.util.w
{
  private static final ao b = new ao();
  public final com.google.ads.util.y a = new com.google.ads.util.y(this, "constants", new ap());
  
  private ao()
  {
  }
  
  public static ao a()
  {
    return b;
  }
}
