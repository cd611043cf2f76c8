package com.elvivio.ultrabetteryoptimizer.preference;

public class SortApps {

    /**
     * Shifts entries 0 to 8 up one slot, drops pacs[9] and puts value at index 0. Shorter arrays
     * stop at the first bad index and come back unchanged.
     */
    public static int[] exchange_sort(int pacs[], int value) {
        for (int i = 9; i >= 0; i--) {
            try {
                if ((i - 1) >= 0) {

                    pacs[i] = pacs[i - 1];
                } else {
                    pacs[0] = value;
                    break;
                }
            } catch (Exception e) {

                break;
            }
        }

        return pacs;
    }
}
