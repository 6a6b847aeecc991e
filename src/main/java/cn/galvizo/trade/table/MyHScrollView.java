/*
 * A HorizontalScrollView that forwards each change in scroll position to the
 * ScrollPositionListeners registered through addScrollListener and kept in a ScrollListenerList.
 * Listeners receive only the new left and top offsets, before the superclass handles the change.
 */
package cn.galvizo.trade.table;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class MyHScrollView
  extends HorizontalScrollView
{
  ScrollListenerList listeners = new ScrollListenerList();
  
  public MyHScrollView(Context context)
  {
    super(context);
  }
  
  public MyHScrollView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }
  
  public MyHScrollView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
  }
  
  public final void addScrollListener(ScrollPositionListener listener)
  {
    listeners.callbacks.add(listener);
  }
  
  protected void onScrollChanged(int left, int top, int oldLeft, int oldTop)
  {
    // Null entries are skipped, and listeners run in the order they were added.
    if ((listeners != null) && (listeners.callbacks != null) && (listeners.callbacks.size() != 0))
    {
      String message = "改变:" + String.valueOf(left) + "-" + String.valueOf(top) + "-" + String.valueOf(oldLeft) + "-" + String.valueOf(oldTop);
      for (int i = 0; i < listeners.callbacks.size(); i++) {
        if (listeners.callbacks.get(i) != null) {
          ((ScrollPositionListener)listeners.callbacks.get(i)).onPositionChanged(left, top);
        }
      }
    }
    super.onScrollChanged(left, top, oldLeft, oldTop);
  }
  
  /**
   * Lets the superclass scroll on the event but always reports it as not consumed.
   */
  public boolean onTouchEvent(MotionEvent event)
  {
    super.onTouchEvent(event);
    return false;
  }
}
