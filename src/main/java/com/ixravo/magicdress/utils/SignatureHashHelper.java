/*
 * Computes a SHA-1 digest of each certificate that signed this app's own package and logs the
 * digests through Tracer, once as Base64 and once as upper-case hex. Both getters digest the
 * signatures in order into a same-length array and return null if any step throws.
 */
package com.ixravo.magicdress.utils;

import aljx.java.util.debug.Dumper;
import aljx.java.util.debug.Tracer;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import java.math.BigInteger;
import java.security.MessageDigest;

public class SignatureHashHelper {

    public static void printKeyHashForSocialNetworks(Context context) {
        printFacebookKeyHash(context);
        printVkKeyHash(context);
    }

    public static void printFacebookKeyHash(Context context) {
        String[] signatureFingerprintShaBase64 = getSignatureFingerprintShaBase64(context);
        Tracer.print("keyHash = " + Dumper.dump((Object) signatureFingerprintShaBase64));
    }

    public static void printVkKeyHash(Context context) {
        String[] signatureFingerprintSha = getSignatureFingerprintSha(context);
        Tracer.print("keyHash = " + Dumper.dump((Object) signatureFingerprintSha));
    }

    public static String[] getSignatureFingerprintShaBase64(Context context) {
        String[] result = null;
        try {
            // GET_SIGNATURES fills info.signatures with the signing certificates; an unknown
            // package or absent array lands in the catch below.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);

            result = new String[info.signatures.length];
            int signatureIndex = 0;
            for (Signature signature : info.signatures) {
                // A new digest for each signature keeps the hashes independent; "SHA" selects
                // SHA-1, so each digest is 20 bytes.
                MessageDigest messageDigest = MessageDigest.getInstance("SHA");
                messageDigest.update(signature.toByteArray());
                // Base64.DEFAULT wraps lines, so each string ends with a line break.
                result[signatureIndex] = Base64.encodeToString(messageDigest.digest(), Base64.DEFAULT);
                signatureIndex++;
            }

        } catch (Exception ignored) {
            // Any failure yields null, never a partly filled array.
            return null;
        }
        return result;
    }

    public static String[] getSignatureFingerprintSha(Context context) {
        String[] result = null;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);

            result = new String[info.signatures.length];
            int signatureIndex = 0;
            for (Signature signature : info.signatures) {
                MessageDigest messageDigest = MessageDigest.getInstance("SHA");
                messageDigest.update(signature.toByteArray());
                // Same loop as above, differing only in encoding: 20 bytes become 40 hex
                // characters.
                result[signatureIndex] = toHex(messageDigest.digest());
                signatureIndex++;
            }

        } catch (Exception ignored) {
            return null;
        }
        return result;
    }

    // Upper-case hex, zero-padded to two digits per byte
    private static String toHex(byte[] bytes) {
        // Signum 1 reads the bytes as unsigned, so a leading 0xFF byte does not make the number
        // negative.
        final BigInteger bi = new BigInteger(1, bytes);
        // The width is two digits per byte, which keeps leading zero bytes: for {0x0A, 0xFF} the
        // format is %04X and the value 2815 prints as 0AFF.
        return String.format("%0" + (bytes.length << 1) + "X", bi);
    }
}
