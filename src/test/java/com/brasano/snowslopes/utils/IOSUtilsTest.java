/*
 * formatNumber puts a comma before each group of three digits, counting from the right. Numbers
 * below 1000 get no comma, and a minus sign stays in front of the grouped digits.
 */
package com.brasano.snowslopes.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** Numbers are shown with their digits grouped in threes. */
class IOSUtilsTest {

    @Test
    void digitsAreGroupedInThreesByCommas() {
        assertEquals("0", iOSUtils.formatNumber(0));
        assertEquals("999", iOSUtils.formatNumber(999));
        assertEquals("1,000", iOSUtils.formatNumber(1000));
        assertEquals("1,234,567", iOSUtils.formatNumber(1234567));
        assertEquals("-12,345", iOSUtils.formatNumber(-12345));
    }
}
