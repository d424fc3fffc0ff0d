package aljx.android.util.debug;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;

/**
 * Readable text about views and view trees, for logs and for printing what a screen shows.
 */
public class DumpUtils {

	/**
	 * The view's class and id name, e.g. "TextView(id/headerTitle)". A view without an id gives its
	 * class alone; an id that no resource names is given in hex.
	 */
	public static String getViewName(View view) {
		String className = view.getClass().getSimpleName();
		if (className.isEmpty()) {
			// anonymous classes have no simple name
			className = view.getClass().getName();
		}
		if (view.getId() == View.NO_ID) {
			return className;
		}
		String idName;
		try {
			idName = view.getResources().getResourceEntryName(view.getId());
		} catch (Resources.NotFoundException e) {
			idName = "0x" + Integer.toHexString(view.getId());
		}
		return className + "(id/" + idName + ")";
	}

	/**
	 * One line per view: its name, visibility, enabled, focused, selected and pressed states and
	 * its bounds in the parent.
	 */
	public static String dumpViewState(View... views) {
		StringBuilder sb = new StringBuilder();
		for (View view : views) {
			if (sb.length() > 0) {
				sb.append('\n');
			}
			if (view == null) {
				sb.append("null");
				continue;
			}
			sb.append(getViewName(view))
					.append(" visibility=").append(visibilityName(view.getVisibility()))
					.append(" enabled=").append(view.isEnabled())
					.append(" focused=").append(view.isFocused())
					.append(" selected=").append(view.isSelected())
					.append(" pressed=").append(view.isPressed())
					.append(" bounds=[").append(view.getLeft()).append(',').append(view.getTop())
					.append("][").append(view.getRight()).append(',').append(view.getBottom()).append(']');
		}
		return sb.toString();
	}

	/**
	 * The activity's whole window, from its decor view down.
	 */
	public static String dumpViewHierarchy(Activity activity) {
		return dumpViewHierarchy(activity.getWindow().getDecorView());
	}

	/**
	 * One line per view, indented two spaces per level: its name, a TextView's text in quotes, and
	 * the visibility when the view is not visible.
	 */
	public static String dumpViewHierarchy(View root) {
		StringBuilder sb = new StringBuilder();
		dumpViewHierarchy(root, 0, sb);
		return sb.toString();
	}

	private static void dumpViewHierarchy(View view, int depth, StringBuilder sb) {
		for (int i = 0; i < depth; i++) {
			sb.append("  ");
		}
		sb.append(getViewName(view));
		if (view instanceof TextView) {
			sb.append(" \"").append(((TextView) view).getText()).append('"');
		}
		if (view.getVisibility() != View.VISIBLE) {
			sb.append(' ').append(visibilityName(view.getVisibility()));
		}
		sb.append('\n');
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				dumpViewHierarchy(group.getChildAt(i), depth + 1, sb);
			}
		}
	}

	private static String visibilityName(int visibility) {
		switch (visibility) {
			case View.VISIBLE:
				return "VISIBLE";
			case View.INVISIBLE:
				return "INVISIBLE";
			case View.GONE:
				return "GONE";
			default:
				return String.valueOf(visibility);
		}
	}

	public static class ConvertCollections {

		/**
		 * Copies every key of the bundle with its value; nested bundles stay Bundle values.
		 */
		public static HashMap<String, Object> toHashMap(Bundle bundle) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			for (String key : bundle.keySet()) {
				map.put(key, bundle.get(key));
			}
			return map;
		}
	}
}
