/*
 * Left-menu entry kinds; getType maps a stored ordinal back to its constant and throws on an
 * out-of-range index.
 */
package com.ixravo.magicdress.model;

public enum LeftMenu {
    SCREEN,
    SHARE,
    PURCHASE;

    public static LeftMenu getType(int ordinal) {
        return LeftMenu.values()[ordinal];
    }
}
