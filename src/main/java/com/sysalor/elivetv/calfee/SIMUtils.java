package com.sysalor.elivetv.calfee;

import android.content.Context;
import android.telephony.TelephonyManager;

public final class SIMUtils
{
  /**
   * The SIM's IMSI, or null when there is no SIM or it cannot be read.
   */
  public static String getIMSI(Context context)
  {
    try
    {
      return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
    }
    catch (Exception e)
    {
      return null;
    }
  }
}
