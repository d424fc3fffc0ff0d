/*
 * Blocks all touch input to itself and its children while disabled, and behaves as a plain
 * FrameLayout while enabled. When isEnabled() is false, every event is intercepted before children
 * see it and then consumed here.
 */
package aljx.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class LockableFrameLayout extends FrameLayout
{
	public LockableFrameLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public LockableFrameLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public LockableFrameLayout(Context context)
	{
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		return isEnabled() ? super.onInterceptTouchEvent(ev) : true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		return isEnabled() ? super.onTouchEvent(ev) : true;
	}
}
