/*
 * Runnable that asks the given mediation adapter to show its interstitial; any Throwable is caught
 * and logged with the owner's h() text, so it never reaches the thread running this task.
 */
package com.google.ads;

final class al
  implements Runnable
{
  final aj b_3;
  final com.google.ads.mediation.e a;
  
  al(aj owner, com.google.ads.mediation.e adapter)
  {
    this.b_3 = owner;
    this.a = adapter;
  }
  
  @Override
  public final void run()
  {
    try
    {
      this.a.showInterstitial();
    }
    catch (Throwable e)
    {
      com.google.ads.util.b.b("Error while telling adapter (" + this.b_3.h() + ") ad to show interstitial: ", e);
    }
  }
}
