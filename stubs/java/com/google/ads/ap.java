/*
 * Stand-in for the obfuscated Google Mobile Ads SDK class com.google.ads.ap: the value that ao hands to its util.y.
 */
package com.google.ads;

final class ap
{
}
