/*
 * Vote outcomes; getType maps a stored ordinal back to its constant and throws on an out-of-range
 * index.
 */
package com.ixravo.magicdress.model;

public enum VoteResult {
    UNKNOWN,
    WHITE_GOLD,
    BLUE_BLACK;

    public static VoteResult getType(int ordinal) {
        return VoteResult.values()[ordinal];
    }
}
