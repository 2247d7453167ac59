/*
 * Stand-in for the obfuscated Google Mobile Ads SDK class com.google.ads.y: the owner whose fields
 * the Runnables aa to af read when they run.
 */
package com.google.ads;

final class y
{
  d a_3;
  Object b_3;
}
