/*
 * Checks NumberFunction's quantity and discount conversions. Whole values lose their zero
 * decimals, while a text with any nonzero decimal converts to 0 instead of being rounded, as with
 * 15.05 and 12.0005.
 */
package com.ixsalin.clinisys.helper;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The text forms of quantities and discounts that the order screens show and compute with. */
public class NumberFunctionTest {

    @Test
    public void onlyTheZeroDecimalsOfAWholeNumberAreDropped() {
        assertEquals("2", NumberFunction.DoubleToStringQte(2.0));
        assertEquals("2.05", NumberFunction.DoubleToStringQte(2.05));
        assertEquals(15, NumberFunction.stringToIntRemise("15.0"));
        assertEquals(0, NumberFunction.stringToIntRemise("15.05"));
        assertEquals(12, NumberFunction.stringToIntQte("12.000"));
        assertEquals(0, NumberFunction.stringToIntQte("12.0005"));
    }
}
