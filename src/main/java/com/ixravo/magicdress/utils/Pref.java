/*
 * Opens one app-private SharedPreferences file under a fixed name and holds a key-name constant
 * for use with it.
 */
package com.ixravo.magicdress.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class Pref {

    public static final String PREFERENCES_NAME = "APP_PREFERENCES";

    public static SharedPreferences get(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A preference key string only; nothing shown here reads or writes it.
     */
    public static final String PREF_VOTE_RESULT = "PREF_VOTE_RESULT";
}
