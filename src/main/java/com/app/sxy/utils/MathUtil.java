/*
 * Does arithmetic on the decimal string forms of numbers through BigDecimal, so results match the
 * printed values: floatSub(0.3f, 0.1f) gives 0.2 with no binary rounding left over.
 */
package com.app.sxy.utils;

import java.math.BigDecimal;

/**
 * 金额、比例的精确计算（BigDecimal，避免浮点误差）
 */
public class MathUtil {

    /** a × b，例如 floatMultiply(10, 4.8) = 48.0 */
    public static double floatMultiply(int a, double b) {
        return new BigDecimal(Integer.toString(a)).multiply(new BigDecimal(Double.toString(b))).doubleValue();
    }

    /** a − b */
    public static float floatSub(float a, float b) {
        return new BigDecimal(Float.toString(a)).subtract(new BigDecimal(Float.toString(b))).floatValue();
    }

    /** a − b，保留精确值 */
    public static BigDecimal floatSub1(float a, float b) {
        return new BigDecimal(Float.toString(a)).subtract(new BigDecimal(Float.toString(b)));
    }

    /** 金额保留两位小数，例如 12.5 → "12.50" */
    public static String formatMoney(float money) {
        // HALF_UP rounds a half away from zero, e.g. 2.345 becomes "2.35"; toPlainString never
        // uses exponent notation.
        return new BigDecimal(Float.toString(money)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /** 输入的金额是否为正数；不是数字（例如只有 "."）时为 false */
    public static boolean isPositiveAmount(String money) {
        try {
            // parseDouble also accepts forms like "1e3" and surrounding spaces; a null money
            // throws NullPointerException, which isn't caught here.
            return Double.parseDouble(money) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
