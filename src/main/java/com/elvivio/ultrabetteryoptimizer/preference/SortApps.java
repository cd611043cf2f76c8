package com.elvivio.ultrabetteryoptimizer.preference;

public class SortApps {

    /**
     * Shifts entries 0 to 8 up one slot, drops values[9] and puts value at index 0. Shorter arrays
     * stop at the first bad index and come back unchanged.
     */
    public static int[] pushFront(int values[], int value) {
        for (int i = 9; i >= 0; i--) {
            try {
                if ((i - 1) >= 0) {

                    values[i] = values[i - 1];
                } else {
                    values[0] = value;
                    break;
                }
            } catch (Exception e) {

                break;
            }
        }

        return values;
    }
}
