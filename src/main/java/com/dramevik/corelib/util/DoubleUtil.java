/*
 * Adds and subtracts doubles through BigDecimal values built from Double.toString, so add(0.1,
 * 0.2) gives 0.3 where plain double addition gives 0.30000000000000004.
 */
package com.dramevik.corelib.util;

import java.math.BigDecimal;

public class DoubleUtil {
  /**
   * 加法运算
   */
  public static double add(double value1, double value2) {
    return (new BigDecimal(Double.toString(value1))).add(new BigDecimal(Double.toString(value2))).doubleValue();
  }

  /**
   * 减法运算
   */
  public static double sub(double value1, double value2) {
    return (new BigDecimal(Double.toString(value1))).subtract(new BigDecimal(Double.toString(value2))).doubleValue();
  }
}
