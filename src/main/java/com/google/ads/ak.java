/*
 * Runnable that destroys the owner's mediation adapter g_2, but only when the owner's l() check
 * returns true, and catches anything destroy() throws.
 */
package com.google.ads;

final class ak
  implements Runnable
{
  final aj a_3;
  
  ak(aj owner)
  {
    this.a_3 = owner;
  }
  
  @Override
  public final void run()
  {
    if (this.a_3.l())
    {
      com.google.ads.util.a.b(this.a_3.g_2);
      try
      {
        this.a_3.g_2.destroy();
      }
      catch (Throwable e)
      {
        com.google.ads.util.b.b("Error while destroying adapter (" + this.a_3.h() + "):", e);
        // Returning here skips the success log below, so that log line appears only when destroy()
        // finished normally.
        return;
      }
      com.google.ads.util.b.a("Called destroy() for adapter with class: " + this.a_3.g_2.getClass().getName());
    }
  }
}
