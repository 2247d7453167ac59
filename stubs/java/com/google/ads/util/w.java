/*
 * Stand-in for the obfuscated Google Mobile Ads SDK class com.google.ads.util.w: the superclass of
 * com.google.ads.ao.
 */
package com.google.ads.util;

public class w
{
}
