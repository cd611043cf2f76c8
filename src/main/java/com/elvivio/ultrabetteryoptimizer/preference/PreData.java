/*
 * Holds a shared ten-slot int array and three string keys named for levels and time.
 */
package com.elvivio.ultrabetteryoptimizer.preference;

public class PreData {

    public static int[] values = new int[10];


    public final static String oldLevel = "oldlevel";
    public final static String newLevel = "newlevel";
    public final static String oldTime = "oldTime";
}
