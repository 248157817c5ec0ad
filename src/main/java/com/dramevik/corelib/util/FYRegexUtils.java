/*
 * Tests whether a whole input matches a regex; null or empty input returns false before
 * Pattern.matches runs.
 */
package com.dramevik.corelib.util;

import java.util.regex.Pattern;

public class FYRegexUtils {
  public static final String REGEX_INTEGER = "^[1-9]\\d*$";
  /**
   * With whole-input matching, "5" passes only through the second alternative, "0" fails both, and
   * "0.5" or "10" pass the first.
   */
  public static final String REGEX_FLOAT_INTEGER = "^[0-9]+\\.?[0-9]+|^[1-9]\\d*";
  /**
   * @param regex 正则
   * @param input 输入
   */
  public static boolean isMatch(String regex, CharSequence input) {
    return input != null && input.length() > 0 && Pattern.matches(regex, input);

  }

}
