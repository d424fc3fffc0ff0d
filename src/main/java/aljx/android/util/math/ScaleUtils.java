/*
 * Fits the frame's aspect ratio inside the image size with integer math; e.g. frame 16x9 in image
 * 100x100 gives 100x56.
 */
package aljx.android.util.math;

import android.graphics.Point;

public class ScaleUtils {
	
	public static Point scaleInside(Point frameSize, Point imageSize) {
		final int iw = frameSize.x, ih = frameSize.y;
		final int vw = imageSize.x, vh = imageSize.y;
		if (iw * vh == ih * vw) {
			return new Point(vw, vh);
		} else if (iw * vh > ih * vw) {
			return new Point(vw, ih * vw / iw);
		} else {
			return new Point(iw * vh / ih, vh);
		}
	}
	
}
