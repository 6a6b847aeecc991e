/*
 * A HorizontalScrollView that reports its new horizontal offset to one optional OnHScrollListener
 * after each scroll change. Setting a listener replaces the previous one, and null stops the
 * reports.
 */
package cn.galvizo.trade.table;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class ObservableHorizontalScrollView
  extends HorizontalScrollView
{
  private OnHScrollListener listener = null;
  
  public ObservableHorizontalScrollView(Context context)
  {
    super(context);
  }
  
  public ObservableHorizontalScrollView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }
  
  public ObservableHorizontalScrollView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
  }
  
  public final void setScrollListener(OnHScrollListener scrollListener)
  {
    listener = scrollListener;
  }
  
  protected void onScrollChanged(int left, int top, int oldLeft, int oldTop)
  {
    super.onScrollChanged(left, top, oldLeft, oldTop);
    if (listener != null) {
      // Only the new left offset is passed on; the top and old offsets are dropped.
      listener.onScrolled(this, left);
    }
  }
}
