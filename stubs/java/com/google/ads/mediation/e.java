/*
 * Stand-in for the obfuscated Google Mobile Ads SDK class com.google.ads.mediation.e: a mediation
 * adapter.
 */
package com.google.ads.mediation;

public interface e
{
  void destroy();

  void showInterstitial();
}
