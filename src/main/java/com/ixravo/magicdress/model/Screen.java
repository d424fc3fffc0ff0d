/*
 * Screen kinds; getType maps a stored ordinal back to its constant and throws on an out-of-range
 * index.
 */
package com.ixravo.magicdress.model;

public enum Screen {
    DRESS,
    VOTE_RESULTS;

    public static Screen getType(int ordinal) {
        return Screen.values()[ordinal];
    }
}
