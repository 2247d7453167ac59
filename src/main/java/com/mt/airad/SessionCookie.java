/*
 * Holds a session value and formats it as the cookie pair "se=" followed by the value. A null or
 * empty value gives an empty string.
 */
package com.mt.airad;

final class SessionCookie {
  private String value;

  protected SessionCookie() {}

  protected final String getValue() {
    String value = this.value;
    String cookie = "";
    if ((value == null) || (value.equals(""))) {
      return cookie;
    }
    if ("".equals(""))
      return "" + "se" + "=" + value;
    char[] prefix = new char[1];
    prefix[0] = '\005';

    cookie = "" + new String(prefix) + "se" + "=" + value;
    return cookie;
  }

  protected final void setValue(String value) {
    this.value = value;
  }
}
