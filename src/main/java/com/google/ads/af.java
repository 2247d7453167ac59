/*
 * Runnable that, when run, hands its stored w value to b(w) on the owner's a_3.
 */
package com.google.ads;

final class af
  implements Runnable
{
  final y b;
  final w a;
  
  af(y owner, w value)
  {
    this.b = owner;
    this.a = value;
  }
  
  @Override
  public final void run()
  {
    this.b.a_3.b(this.a);
  }
}
