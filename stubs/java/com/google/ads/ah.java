/*
 * Stand-in for the obfuscated Google Mobile Ads SDK class com.google.ads.ah: the value that aa and ab pass on.
 */
package com.google.ads;

final class ah
{
}
