/*
 * Runnable that, when run, calls u() on the owner's a_3 field.
 */
package com.google.ads;

final class ac
  implements Runnable
{
  final y a;
  
  ac(y owner)
  {
    this.a = owner;
  }
  
  @Override
  public final void run()
  {
    this.a.a_3.u();
  }
}
