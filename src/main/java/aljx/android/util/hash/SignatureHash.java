/*
 * Computes a SHA-1 digest of each certificate the app's package is signed with. The digests are
 * encoded either as Base64 or as uppercase hex, one string per signature and in the order the
 * package manager gives them. The print methods log these arrays through Tracer. The Base64 form
 * is the one printed as the Facebook key hash, and the hex form as the VK one.
 */
package aljx.android.util.hash;

import aljx.java.util.debug.Dumper;
import aljx.java.util.debug.Tracer;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import java.math.BigInteger;
import java.security.MessageDigest;

/*
* Getting and printing facebook sdk keyHash Example
*
* use: SignatureHash.printFacebookKeyHash(this);
*/
public class SignatureHash {
	public static void printKeyHashForSocialNetworks(Context context) {
		printFacebookKeyHash(context);
		printVkKeyHash(context);
	}

	public static void printFacebookKeyHash(Context context) {
		String[] keyHash = getSignatureFingerprintShaBase64(context);
		Tracer.print("keyHash = " + Dumper.dump(keyHash));
	}

	public static void printVkKeyHash(Context context) {
		String[] keyHash = getSignatureFingerprintSha(context);
		Tracer.print("keyHash = " + Dumper.dump(keyHash));
	}

	/**
	 * Returns null on any failure, such as a package lookup or digest error. Base64.DEFAULT ends
	 * each encoded string with a newline.
	 */
	public static String[] getSignatureFingerprintShaBase64(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(
					context.getPackageName(),
					PackageManager.GET_SIGNATURES);
			String[] signatures = new String[info.signatures.length];
			int index = 0;
			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				signatures[index] = Base64.encodeToString(md.digest(), Base64.DEFAULT);
				++index;
			}
			return signatures;
		} catch (Exception e) {
		}
		return null;
	}

	public static String[] getSignatureFingerprintSha(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(
					context.getPackageName(),
					PackageManager.GET_SIGNATURES);
			String[] signatures = new String[info.signatures.length];
			int index = 0;
			for (Signature signature : info.signatures) {
				// A new digest instance is made per signature, so no state carries over from one
				// certificate to the next.
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				signatures[index] = toHex(md.digest());
				++index;
			}
			return signatures;
		} catch (Exception e) {
		}
		return null;
	}

	private static String toHex(byte[] bytes) {
		// Signum 1 makes the digest read as a non-negative number.
		BigInteger bi = new BigInteger(1, bytes);
		// The width is two hex digits per byte, zero-padded, so leading zero bytes are kept. A
		// 20-byte SHA-1 gives "%040X", which is 40 characters.
		return String.format("%0" + (bytes.length << 1) + "X", bi);
	}
}
