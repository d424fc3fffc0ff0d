/*
 * An ImageView that logs each setImageDrawable call through the Tracer chain before normal
 * ImageView handling; the four constructors only forward to ImageView, so it can be inflated from
 * XML or built in code.
 */
package aljx.android.util.debug;

import aljx.java.util.debug.Tracer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class DebugImageView extends ImageView {
    public DebugImageView(Context context) {
        super(context);
    }

    public DebugImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DebugImageView(Context context, AttributeSet attrs,
                          int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DebugImageView(Context context, AttributeSet attrs,
                          int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // ImageView.setImageBitmap wraps the bitmap and calls this method, so bitmap updates are
        // logged too; a null drawable prints as "null".
        Tracer.config().threadInfo()
                .print("drawable = " + drawable);
        super.setImageDrawable(drawable);
    }
}
