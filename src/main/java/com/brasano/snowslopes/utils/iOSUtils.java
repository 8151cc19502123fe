package com.brasano.snowslopes.utils;

import java.util.Locale;

/**
 * Formats numbers for display.
 */
public class iOSUtils
{
    /**
     * Returns the number with its digits grouped in threes by commas: 1234567 gives "1,234,567".
     */
    public static String formatNumber(int number)
    {
        return String.format(Locale.US, "%,d", number);
    }
}
