/*
 * Runnable that, when run, calls v() on the owner's a_3 field.
 */
package com.google.ads;

final class ae
  implements Runnable
{
  final y a;
  
  ae(y owner)
  {
    this.a = owner;
  }
  
  @Override
  public final void run()
  {
    this.a.a_3.v();
  }
}
