/*
 * Pairs a table of attribute resource ids with named int positions into it, following Android's
 * styled-attribute pattern; the class only holds constants.
 */
package com.sysalor.elivetv;

public final class RangeSeekBarAttrs
{
  
  /* Indices into the RangeSeekBar attribute array */
  public static final int RangeSeekBar_orientation = 0;
  public static final int RangeSeekBar_limitThumbRange = 1;
  public static final int RangeSeekBar_scaleMin = 2;
  public static final int RangeSeekBar_scaleMax = 3;
  public static final int RangeSeekBar_scaleStep = 4;
  public static final int RangeSeekBar_thumb = 5;
  public static final int RangeSeekBar_thumbs = 6;
  public static final int RangeSeekBar_thumbWidth = 7;
  public static final int RangeSeekBar_thumbHeight = 8;
  public static final int RangeSeekBar_track = 9;
  public static final int RangeSeekBar_range = 10;
  /**
   * Eleven entries for the eleven index constants 0 to 10, so RangeSeekBar_range selects the last
   * one; a new entry needs the next index.
   */
  public static final int[] RangeSeekBar = {
      0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
      0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
      0x7f010008, 0x7f010009, 0x7f01000a
  };
}
