/*
 * Clamping, aspect-ratio arithmetic, an int membership test and long parsing that returns a
 * default instead of throwing.
 */
package com.syrino.android.presenters.utils;

public class MathUtil
{
    /**
     * min is applied last, so when min exceeds max the result is min: clamp(5, 10, 0) gives 10.
     */
    public static float clamp(float value, float min, float max)
    {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Truncates toward zero: width 100 and ratio 1.5 give 66.
     */
    public static int getHeightFromAspectRatio(int width, float aspectRatio)
    {
        return (int) (width / aspectRatio);
    }

    public static float getRatioFromHeight(int width, int height)
    {
        return (float) width / height;
    }

    /**
     * With no values in set, the result is false.
     */
    public static boolean isEqualToAny(int value, int... set)
    {
        for (int v : set)
        {
            if (value == v)
            {
                return true;
            }
        }
        return false;
    }

    public static long parseLongSafe(String longString)
    {
        return parseLongSafe(longString, 0);
    }

    public static int clamp(int value, int min, int max)
    {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Null or non-numeric input returns defaultValue, because Long.parseLong throws
     * NumberFormatException for both.
     */
    public static long parseLongSafe(String longString, long defaultValue)
    {
        try
        {
            return Long.parseLong(longString);
        }
        catch (NumberFormatException e)
        {
            return defaultValue;
        }
    }

    public static long clamp(long value, long min, long max)
    {
        return Math.max(min, Math.min(max, value));
    }
}
