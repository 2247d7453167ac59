/*
 * Stand-in for the Google Mobile Ads SDK class com.google.ads.AdRequest: the request that the ad
 * contract com.google.ads.a loads. Ads are not served here; the fragments only name the type.
 */
package com.google.ads;

public class AdRequest
{
}
