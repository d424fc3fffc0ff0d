/*
 * Reads app assets as bytes, one string or a list of lines. Each reader closes its stream in a
 * finally block and returns null when the asset cannot be opened or read. getString looks up a
 * string resource by name at runtime. getAssetList walks the asset tree recursively and builds a
 * text listing that marks each entry as a directory or a file.
 */
package aljx.android.util.file;

import aljx.java.util.debug.Tracer;
import aljx.java.util.stream.StreamReader;

import android.content.Context;
import android.content.res.Resources;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class AssetHelper {
	/**
	 * An instance method, unlike the rest. Returns "" when the name does not resolve, because the
	 * lookup exception is caught and logged as a warning.
	 */
	public String getString(final Context ctx, final String stringName) {
		String ret = "";
		try {
			final Resources res = ctx.getResources();
			ret = res.getString(res.getIdentifier("string/" + stringName, null, ctx.getPackageName()));
		} catch (final Exception e) {
			Tracer.w("no resource", e);
		}
		return ret;
	}

	/**
	 * Returns null when the asset is missing or the read throws IOException.
	 */
	public static byte[] getFileContent(Context context, String fileName) {
		byte[] fileBytes = null;
		InputStream is = null;
		try {
			is = context.getAssets().open(fileName);
			fileBytes = StreamReader.streamToBytes(is);
		} catch (IOException ex) {
			// nothing
		} finally {
			if (null != is) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
		return fileBytes;
	}

	public static String getFileString(Context context, String fileName) {
		InputStream is = null;
		String fileString = null;
		try {
			is = context.getAssets().open(fileName);
			if (is != null) {
				fileString = StreamReader.streamToString(is);
			}
		} catch (IOException ex) {
			// nothing
		} finally {
			if (null != is) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
		return fileString;
	}

	public static List<String> getFileStrings(Context context, String fileName) {
		InputStream is = null;
		List<String> fileStrings = null;
		try {
			is = context.getAssets().open(fileName);
			if (is != null) {
				fileStrings = StreamReader.streamToStringList(is);
			}
		} catch (IOException ex) {
			// nothing
		} finally {
			if (null != is) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
		return fileStrings;
	}

	/**
	 * On any exception, the partial listing is logged and null is returned instead of a truncated
	 * result.
	 */
	public static String getAssetList(Context context) {
		StringBuilder sb = new StringBuilder();
		sb.append("assets:\n");

		try {
			getAssetList(context, "", sb);
		} catch (Exception e) {
			Tracer.e(e);
			Tracer.e("read chunk: " + sb.toString());
			return null;
		}

		return sb.toString();
	}

	/**
	 * At the root (""), children are listed without a prefix and are never printed themselves.
	 * Deeper down, a path with a non-empty list is printed as [D] and walked further, and anything
	 * else is printed as [F]. For example, root "fonts" holding "a.ttf" gives "[D] : fonts" and
	 * then "[F] : fonts/a.ttf". Empty directories therefore show up as [F].
	 */
	public static void getAssetList(Context context, String folderPath, StringBuilder sb) throws IOException {
		String[] fileList = context.getAssets().list(folderPath);

		if (folderPath.length() == 0) {

			if (fileList != null && fileList.length > 0) {
				for(String file : fileList) {
					getAssetList(context, file, sb);
				}
			} else {
				sb.append("No files found");
				sb.append('\n');
			}
			return;

		}

		if (fileList != null && fileList.length > 0) {
			sb.append("[D] : ");
			sb.append(folderPath);
			sb.append('\n');

			for (String file : fileList) {
				getAssetList(context, folderPath + File.separator + file, sb);
			}

		} else {
			sb.append("[F] : ");
			sb.append(folderPath);
			sb.append('\n');
		}

	}
}
