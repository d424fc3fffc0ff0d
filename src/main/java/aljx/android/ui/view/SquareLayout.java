/*
 * Lays out as a LinearLayout forced square, with each side equal to the larger of the offered
 * width and height.
 */
package aljx.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SquareLayout extends LinearLayout
{
	public SquareLayout(Context context)
	{
		super(context);
	}

	public SquareLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int proposedWidth = (int) ((1 * height) + 0.5);

		// For width 300 and height 200, proposedWidth is 200, so height becomes 300 and both specs
		// are EXACTLY 300. The spec modes are ignored, so an UNSPECIFIED size counts as well.
		if (width < proposedWidth)
		{
			width = proposedWidth;
		}
		else
		{
			height = (int) ((width / 1) + 0.5);
		}

		int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		super.onMeasure(widthSpec, heightSpec);
	}
}
