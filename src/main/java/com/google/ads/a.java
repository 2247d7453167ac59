/*
 * Declares the ad contract: a readiness check, loading from an AdRequest, a listener setter and
 * stopping a load.
 */
package com.google.ads;

public abstract interface a
{
  public abstract boolean isReady();
  
  public abstract void loadAd(AdRequest request);
  
  public abstract void setAdListener(c listener);
  
  public abstract void stopLoading();
}
