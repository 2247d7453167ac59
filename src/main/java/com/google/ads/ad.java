/*
 * Runnable that, when run, calls t() on the owner's a_3 field.
 */
package com.google.ads;

final class ad
  implements Runnable
{
  final y a;
  
  ad(y owner)
  {
    this.a = owner;
  }
  
  @Override
  public final void run()
  {
    this.a.a_3.t();
  }
}
