package com.ixsalin.clinisys.helper;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class NumberFunction {

    /* method to convert String to int */
    public static int stringToIntQte(String intervalle) {
        try {
            // Drops a final ".000", so "12.000" gives 12. Any other decimals, or null, give 0.
            return Integer.valueOf(intervalle.replaceAll("\\.000$",""));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    public static String DoubleToStringQte(double intervalle) {
        try {
            // 2.0 gives "2"; 2.05 stays "2.05".
            return String.valueOf(intervalle).replaceAll("\\.0$","");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    public static int stringToIntRemise(String intervalle) {
        try {
            // "15.0" gives 15. Any other form, "15.05" included, gives 0.
            return Integer.valueOf(intervalle.replaceAll("\\.0$",""));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    /* Arrondi value */
    public static double arrondi(double value) {
        // Rounds to three decimals, halves up: 1.2345 gives 1.235.
        return BigDecimal.valueOf(value).setScale(3, RoundingMode.HALF_UP).doubleValue();
    }
}
