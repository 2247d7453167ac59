/*
 * Stand-in for the obfuscated Google Mobile Ads SDK class com.google.ads.c: the ad listener that
 * com.google.ads.a.setAdListener takes. The fragments only name the type.
 */
package com.google.ads;

public interface c
{
}
