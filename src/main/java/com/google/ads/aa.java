/*
 * Runnable that, when run, passes its stored ah value and boolean flag to a(ah, boolean) on the
 * owner's a_3 field.
 */
package com.google.ads;

final class aa
  implements Runnable
{
  final y c;
  final ah a;
  final boolean b;
  
  aa(y owner, ah value, boolean flag)
  {
    this.c = owner;
    this.a = value;
    this.b = flag;
  }
  
  @Override
  public final void run()
  {
    this.c.a_3.a(this.a, this.b);
  }
}
