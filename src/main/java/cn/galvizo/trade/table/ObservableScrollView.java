/*
 * A ScrollView that reports each vertical offset to one optional ScrollViewListener and also
 * signals when the visible area reaches the end of the content.
 */
package cn.galvizo.trade.table;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ObservableScrollView
  extends ScrollView
{
  private ScrollViewListener listener = null;
  
  public ObservableScrollView(Context context)
  {
    super(context);
  }
  
  public ObservableScrollView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }
  
  public ObservableScrollView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
  }
  
  public final void setScrollListener(ScrollViewListener scrollListener)
  {
    listener = scrollListener;
  }
  
  protected void onScrollChanged(int left, int top, int oldLeft, int oldTop)
  {
    super.onScrollChanged(left, top, oldLeft, oldTop);
    if (listener != null)
    {
      listener.onScrolled(this, top);
      // The bottom test: with a scroll range of 2000 and a height of 800, any top of 1200 or more
      // fires onReachBottom, and it fires again on each further change there.
      if (top + getHeight() >= computeVerticalScrollRange()) {
        listener.onReachBottom(this);
      }
    }
  }
}
