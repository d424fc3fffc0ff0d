/*
 * Sets two signatures on the app's package in Robolectric's package manager and checks that both
 * SignatureHashHelper methods return one digest per signature, in the order set.
 */
package com.ixravo.magicdress.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.Signature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SignatureHashHelperTest {

    @Test
    public void hashesTheAppsSigningKeys() {
        Context context = RuntimeEnvironment.getApplication();
        // the signatures "abc" and "\0"
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signatures =
                new Signature[]{new Signature("616263"), new Signature("00")};
        // Each Base64 string ends in a newline and the hex strings are upper case without
        // separators; the assertions compare them exactly.
        assertArrayEquals(new String[]{"qZk+NkcGgWq6PiVxeFDCbJzQ2J0=\n", "W6k8nbDP+T9StSHXQg5D9u2ieE8=\n"},
                SignatureHashHelper.getSignatureFingerprintShaBase64(context));
        assertArrayEquals(new String[]{"A9993E364706816ABA3E25717850C26C9CD0D89D", "5BA93C9DB0CFF93F52B521D7420E43F6EDA2784F"},
                SignatureHashHelper.getSignatureFingerprintSha(context));
    }
}
