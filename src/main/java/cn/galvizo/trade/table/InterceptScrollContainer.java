/*
 * A LinearLayout that intercepts every touch event, so its own touch handling receives them
 * instead of its children.
 */
package cn.galvizo.trade.table;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class InterceptScrollContainer
        extends LinearLayout
{
    public InterceptScrollContainer(Context ctx, AttributeSet attrs)
    {
        super(ctx, attrs);
    }

    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        return true;
    }
}
