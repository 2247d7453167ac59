/*
 * Runnable that, when run, calls a_3.a on the owner with its stored view, the owner's b_3, its ah
 * value and true.
 */
package com.google.ads;

import android.view.View;

final class ab
  implements Runnable
{
  final y c;
  final View a;
  final ah b;
  
  ab(y owner, View view, ah value)
  {
    this.c = owner;
    this.a = view;
    this.b = value;
  }
  
  @Override
  public final void run()
  {
    this.c.a_3.a(this.a, this.c.b_3, this.b, true);
  }
}
