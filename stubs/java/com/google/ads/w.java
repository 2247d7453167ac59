/*
 * Stand-in for the obfuscated Google Mobile Ads SDK class com.google.ads.w: the value that af passes on.
 */
package com.google.ads;

final class w
{
}
