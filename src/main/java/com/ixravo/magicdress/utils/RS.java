/*
 * Each enum constant serves as a key into one static map shared by the whole process, so values
 * put under a constant from any thread or screen are visible to every later get or remove on that
 * constant.
 */
package com.ixravo.magicdress.utils;

import java.util.concurrent.ConcurrentHashMap;

public enum RS {

    BlueBlackDress,
    WhiteGoldDress,
    DressLooksAsObject,
    VoteChoice;

    /**
     * ConcurrentHashMap rejects nulls, so put(null) throws NullPointerException rather than
     * clearing an entry.
     */
    private static final ConcurrentHashMap<RS, Object> MAP = new ConcurrentHashMap<>();

    public <T> T get(Class<T> clazz) {
        // The cast is unchecked, so a wrong type only fails where the caller uses the value as T.
        @SuppressWarnings("unchecked")
        T value = (T)MAP.get(this);
        return value;
    }

    public <T> T get() {
        @SuppressWarnings("unchecked")
        T value = (T)MAP.get(this);
        return value;
    }

    /**
     * Returns the value this constant held before, or null if it held none.
     */
    public <T> T put(T value) {
        @SuppressWarnings("unchecked")
        T previous = (T)MAP.put(this, value);
        return previous;
    }

    public <T> T remove() {
        @SuppressWarnings("unchecked")
        T removed = (T)MAP.remove(this);
        return removed;
    }
}
