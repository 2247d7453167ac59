package com.mt.airad;

final class SessionCookie {
  private String value;

  protected SessionCookie() {}

  /**
   * Returns "" when no value is set. Otherwise returns "se=" followed by the value, e.g. "se=abc".
   */
  protected final String getValue() {
    String str1 = this.value;
    String str2 = "";
    if ((str1 == null) || (str1.equals(""))) {
      return str2;
    }
    if ("".equals(""))
      return "" + "se" + "=" + str1;
    char[] arrayOfChar = new char[1];
    arrayOfChar[0] = '\005';

    str2 = "" + new String(arrayOfChar) + "se" + "=" + str1;
    return str2;
  }

  protected final void setValue(String paramString) {
    this.value = paramString;
  }
}
