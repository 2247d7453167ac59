/*
 * Stand-in for the obfuscated Google Mobile Ads SDK class com.google.ads.aj: the holder of a
 * mediation adapter, which the Runnables ak and al act on.
 */
package com.google.ads;

abstract class aj
{
  com.google.ads.mediation.e g_2;

  /** Whether the adapter is to be destroyed. */
  abstract boolean l();

  /** The adapter's name, for log lines. */
  abstract String h();
}
