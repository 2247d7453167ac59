/*
 * Stand-in for the obfuscated Google Mobile Ads SDK class behind y.a_3 (its name is not in the
 * fragments): the receiver of the ad events that the Runnables aa to af pass on.
 */
package com.google.ads;

import android.view.View;

interface d
{
  void a(ah value, boolean flag);

  void a(View view, Object owner, ah value, boolean flag);

  void b(w value);

  void t();

  void u();

  void v();
}
