/*
 * Checks that SignatureHash hashes each signing certificate of the app's package in order. It
 * should give one upper-case hex SHA-1 fingerprint and one Base64 form per certificate. The
 * package's signatures are replaced through Robolectric's mutable PackageInfo.
 */
package aljx.android.util.hash;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.Signature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SignatureHashTest {

    @Test
    public void hashesEachSigningCertificate() {
        Context context = RuntimeEnvironment.getApplication();
        // Signature parses its string as hex, so each certificate here is two bytes long.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signatures =
                new Signature[] { new Signature("abcd"), new Signature("00f9") };
        // SHA-1 of the bytes AB CD and of 00 F9; the second digest starts with a zero byte
        assertArrayEquals(new String[] { "32825EB98DE842EE3E4DF005A07B7D65522A46A0",
                "00B67414C7B17916B3BD0A3D02284937FA0C4378" }, SignatureHash.getSignatureFingerprintSha(context));
        // Each Base64 form is expected to end in a newline, while the hex forms above keep two
        // digits per byte, 40 in all, including a leading zero byte.
        assertArrayEquals(new String[] { "MoJeuY3oQu4+TfAFoHt9ZVIqRqA=\n", "ALZ0FMexeRazvQo9AihJN/oMQ3g=\n" },
                SignatureHash.getSignatureFingerprintShaBase64(context));
    }
}
