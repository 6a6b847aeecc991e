/*
 * Builds a scrollable table view. initViews inflates a header row and a ListView, fills the header
 * with one text cell per column title plus an optional fixed first-column title, and attaches a
 * footer that holds a progress bar. setData then takes a list of row lists, widens each header
 * cell to fit its longest cell text and hands the widths to the adapter. In multi- or
 * single-select mode, the selection queries read the CheckBox or RadioButton that each row view
 * holds as the first child of its first LinearLayout. Configuration setters must run before
 * initViews, and data and footer calls after it.
 */
package cn.galvizo.trade.table;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.galvizo.trade.util.codec.ByteUtil;
import cn.galvizo.trade.ids.FieldCodes;

import com.zygj.stock.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CSlistView
  extends RelativeLayout
{
  /**
   * Header titles: the cell at row index k belongs to column k minus columnOffset, and cells past
   * the last title never change a width.
   */
  String[] columnTitles;
  LayoutInflater inflater;
  View rootView;
  View listFooterView;
  ListView listView;
  TableAdapter adapter;
  RelativeLayout headView;
  LinearLayout contentLayout;
  LinearLayout firstHeadLayout;
  MyHScrollView horizontalScrollView;
  OnItemSelectListener itemSelectListener;
  OnLoadMoreListener itemListener;
  OnSelectionChangedListener checkListener;
  LoadStateListener loadListener;
  private int headerBgRes = R.drawable.ctrade_table_header_bg;
  boolean canLoadMore = true;
  Toast toast = null;
  int scrollOffset = 0;
  private AbsListView.OnScrollListener onScrollListener = new ScrollLoadListener(this);
  boolean footerVisible = false;
  boolean autoLoadEnabled = false;
  private boolean multiSelectMode = false;
  private boolean checkBoxEnabled = false;
  private boolean singleSelectMode = false;
  private boolean headerLocked = false;
  int scrollState = 0;
  /**
   * Row element whose value decides a row's text color in getColorAt; -1, or any index outside the
   * row, passes null to getColorFor.
   */
  private int colorColumnIndex = -1;
  /**
   * A value of -1 means unset, so getColorFor then starts from its fixed color instead.
   */
  private int defaultTextColor = -1;
  private ConditionMatcher colorMatcher = null;
  int textSize = 16;
  private int headerTextSize = 16;
  private String headerTitle = null;
  int leadingColumns = 0;
  boolean hasHeaderTitle = false;
  /**
   * Both this and firstDataColumn become 1 in initViews when a header title is set, so row element
   * 0 fills the fixed first column instead of a header column.
   */
  int columnOffset = 0;
  int firstDataColumn = 0;
  private boolean dataLoaded = false;
  private String hintText = null;
  /**
   * Number of rows at the moment loadRemoteData last ran.
   */
  int loadedCount = 0;
  ProgressBar progressBar = null;
  TextView textFooter = null;
  int selectedRow = -1;
  int normalColor = -3289651;
  int selectedColor = -9343640;
  AdapterView.OnItemClickListener onItemClickListener = new ItemClickListener(this);
  List dataList = new ArrayList();
  int firstColumnWidth = 0;
  /**
   * Maps a column index to a pixel width, rebuilt from titles and cells in adjustColumnWidths and
   * then passed to the adapter.
   */
  HashMap columnWidths = new HashMap();
  int lastClickedRow = -1;
  
  public CSlistView(Context context)
  {
    super(context);
  }
  
  public CSlistView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }
  
  // Sizes every header column to the widest of its title and its cell texts.
  private void adjustColumnWidths(List list)
  {
    int column = 0;
    firstColumnWidth = 0;
    // Both paints come from fresh TextViews, so widths are measured at their default text size
    // rather than at textSize or headerTextSize.
    TextPaint titlePaint = new TextView(getContext()).getPaint();
    TextPaint firstColumnPaint = new TextView(getContext()).getPaint();
    for (int i = 0; i < contentLayout.getChildCount(); i++) {
      // Seeds each column with its title width. Because initViews adds one header cell per title,
      // the map normally holds columnTitles.length entries after this loop, and the cell loop
      // below can only raise those values.
      columnWidths.put(Integer.valueOf(i), Integer.valueOf((int)titlePaint.measureText(((TextView)contentLayout.getChildAt(i)).getText().toString())));
    }
    for (int i = 0; i < list.size(); i++)
    {
      ArrayList row = (ArrayList)list.get(i);
      if (hasHeaderTitle)
      {
        // When a header title exists, element 0 of every row only feeds the fixed first column.
        int width = (int)firstColumnPaint.measureText(String.valueOf(row.get(0)).trim());
        if (firstColumnWidth < width) {
          firstColumnWidth = width;
        }
      }
      for (int k = this.firstDataColumn; k < row.size(); k++)
      {
        Object value = row.get(k);
        TextView textView = new TextView(getContext());
        TextPaint textPaint = textView.getPaint();
        int width;
        if (value instanceof Double)
        {
          // Double cells are measured as their formatted display text, not as the raw number.
          textView.setText(ByteUtil.format(FieldCodes.convert(String.valueOf(value))));
          width = (int)textPaint.measureText(textView.getText().toString());
        }
        else
        {
          width = (int)textPaint.measureText(String.valueOf(value));
          // multi-line cells take half the width
          if (String.valueOf(value).indexOf("\n") != -1) {
            width /= 2;
          }
        }
        // Cells beyond the titled columns are measured but then skipped.
        if (k - this.columnOffset >= columnTitles.length) {
          continue;
        }
        // With every column seeded, a cell can only widen its column; otherwise the latest cell
        // overwrites the entry. For a title width of 40 and cells of 30 and 70, the column ends at
        // 70.
        if (columnWidths.size() == columnTitles.length)
        {
          if (((Integer)columnWidths.get(Integer.valueOf(k - this.columnOffset))).intValue() < width) {
            columnWidths.put(Integer.valueOf(k - this.columnOffset), Integer.valueOf(width));
          }
        }
        else {
          columnWidths.put(Integer.valueOf(k - this.columnOffset), Integer.valueOf(width));
        }
      }
    }
    if (hasHeaderTitle)
    {
      TextView firstHead = (TextView)firstHeadLayout.getChildAt(0);
      int headWidth = (int)firstColumnPaint.measureText(firstHead.getText().toString());
      if (firstColumnWidth < headWidth) {
        firstColumnWidth = headWidth;
      }
      // Adds 10 px of slack to the first column.
      firstColumnWidth += 10;
      firstHead.setWidth(firstColumnWidth);
    }
    // Each header cell gets its measured width plus 50, so a column measured at 70 is set to 120,
    // while the adapter receives the unpadded map.
    for (; column < columnWidths.size(); column++) {
      ((TextView)contentLayout.getChildAt(column)).setWidth(((Integer)columnWidths.get(Integer.valueOf(column))).intValue() + 50);
    }
    adapter.setColumnWidths(columnWidths);
  }
  
  /**
   * Turns off canLoadMore, and the next setData turns it back on.
   */
  static void access$1000(CSlistView view)
  {
    view.canLoadMore = false;
  }
  
  /**
   * Starts from the default text color when one is set, strips line breaks from the text, then
   * lets colorMatcher pick the color when a matcher is present.
   */
  public int getColorFor(Object value)
  {
    String text = String.valueOf(value).replaceAll("\n", "");
    int color = -16777216;
    if (this.defaultTextColor != -1) {
      color = this.defaultTextColor;
    }
    if (this.colorMatcher != null) {
      color = this.colorMatcher.findMatch(text, color);
    }
    return color;
  }
  
  /**
   * A null cell inside the row returns a fixed color without consulting the matcher. An unset or
   * out-of-range colorColumnIndex leaves value null, which getColorFor turns into the text "null".
   */
  public int getColorAt(ArrayList row)
  {
    Object value = null;
    if ((this.colorColumnIndex >= 0) && (this.colorColumnIndex < row.size()))
    {
      value = row.get(this.colorColumnIndex);
      if (value == null) {
        return -16777216;
      }
    }
    return getColorFor(value);
  }
  
  /**
   * Chooses the row element that getColorAt reads for coloring.
   */
  public void setSelectedIndex(int index)
  {
    colorColumnIndex = index;
  }
  
  public void setLoadListener(LoadStateListener listener)
  {
    loadListener = listener;
  }
  
  public void setItemListener(OnLoadMoreListener listener)
  {
    itemListener = listener;
  }
  
  public void setCheckListener(OnSelectionChangedListener listener)
  {
    checkListener = listener;
  }
  
  public void setHeaderListener(OnItemSelectListener listener)
  {
    itemSelectListener = listener;
  }
  
  public void setHeaderTitle(String title)
  {
    headerTitle = title;
  }
  
  /**
   * The given list becomes dataList without copying. A different old list is cleared in place first.
   */
  public void setData(List list)
  {
    System.out.println("添加的的行数：" + list.size());
    if (dataList != list) {
      dataList.clear();
    }
    dataList = list;
    // Widths are computed only when column titles were given, and this step needs the header and
    // adapter that initViews builds.
    if (columnTitles != null) {
      adjustColumnWidths(dataList);
    }
    // When footerVisible is false, the footer is removed from the ListView, and clearData adds it
    // back.
    if (footerVisible)
    {
      listFooterView.setVisibility(View.VISIBLE);
    }
    else
    {
      listView.removeFooterView(listFooterView);
    }
    // Every new data set re-enables load-more.
    canLoadMore = true;
  }
  
  public void setAutoLoadEnabled(boolean enabled)
  {
    autoLoadEnabled = enabled;
  }
  
  public void setColumnTitles(String[] titles)
  {
    columnTitles = titles;
  }
  
  public boolean isMultiSelectMode()
  {
    return multiSelectMode;
  }
  
  public void setDefaultTextColor(int color)
  {
    defaultTextColor = color;
  }
  
  public void setHintText(String text)
  {
    hintText = text;
  }
  
  public void setMultiSelectMode(boolean enabled)
  {
    multiSelectMode = enabled;
    if (multiSelectMode) {
      setSingleSelectMode(false);
    }
  }
  
  public boolean isSingleSelectMode()
  {
    return singleSelectMode;
  }
  
  public void setRowTextSize(int size)
  {
    textSize = size;
  }
  
  public void setCheckBoxEnabled(boolean enabled)
  {
    checkBoxEnabled = enabled;
  }
  
  /**
   * Multi-select returns the child indexes of checked rows, or null if none is checked;
   * single-select returns a one-element array or null. The indexes count ListView child views, and
   * the last getFooterViewsCount() children are left out.
   */
  public int[] getCheckedPositions()
  {
    int[] positions = null;
    if (multiSelectMode)
    {
      int checkedCount = 0;
      for (int i = 0; i < listView.getChildCount() - listView.getFooterViewsCount(); i++)
      {
        RelativeLayout row = (RelativeLayout)listView.getChildAt(i);
        if ((row != null) && (row.getChildCount() > 0))
        {
          // Each row view must be a RelativeLayout whose first child is a LinearLayout that begins
          // with the CheckBox; any other layout makes this cast throw.
          CheckBox checkBox = (CheckBox)((LinearLayout)row.getChildAt(0)).getChildAt(0);
          if ((checkBox != null) && (checkBox.isChecked())) {
            checkedCount++;
          }
        }
      }
      if (checkedCount > 0)
      {
        positions = new int[checkedCount];
        int next = 0;
        // The second pass fills the array sized by the first pass, in child order.
        for (int i = 0; i < listView.getChildCount() - listView.getFooterViewsCount(); i++)
        {
          RelativeLayout row = (RelativeLayout)listView.getChildAt(i);
          if ((row != null) && (row.getChildCount() > 0))
          {
            CheckBox checkBox = (CheckBox)((LinearLayout)row.getChildAt(0)).getChildAt(0);
            if ((checkBox != null) && (checkBox.isChecked()))
            {
              positions[next] = i;
              next++;
            }
          }
        }
        return positions;
      }
      return null;
    }
    if (singleSelectMode)
    {
      int selected = getSelectedPosition();
      if (selected != -1) {
        positions = new int[] { selected };
      }
    }
    return positions;
  }
  
  public int getDataCount()
  {
    return dataList != null ? dataList.size() : 0;
  }
  
  public void setSingleSelectMode(boolean enabled)
  {
    singleSelectMode = enabled;
    if (singleSelectMode) {
      setMultiSelectMode(false);
    }
  }
  
  public void setHeaderTextSize(int size)
  {
    headerTextSize = size;
  }
  
  /**
   * Single-select scans the row views for the checked RadioButton and returns its child index, or
   * -1. Multi-select returns the first checked position. Any other mode gives -1.
   */
  public int getSelectedPosition()
  {
    int position = -1;
    if (singleSelectMode)
    {
      for (position = 0; position < listView.getChildCount() - listView.getFooterViewsCount(); position++)
      {
        listView.getChildAt(position);
        RelativeLayout row = (RelativeLayout)listView.getChildAt(position);
        if ((row != null) && (row.getChildCount() > 0))
        {
          RadioButton radioButton = (RadioButton)((LinearLayout)row.getChildAt(0)).getChildAt(0);
          if ((radioButton != null) && (radioButton.isChecked())) {
            return position;
          }
        }
      }
      return -1;
    }
    if (multiSelectMode)
    {
      int[] positions = getCheckedPositions();
      if (positions != null) {
        position = positions[0];
      }
    }
    return position;
  }
  
  public void setSecondaryTextColor(int color)
  {
    defaultTextColor = color;
  }
  
  /** More rows are being fetched: the load listener hears that loading started and whether more may follow. */
  void loadRemoteData()
  {
    // Remembers how many rows existed before the fetch.
    loadedCount = dataList.size();
    if (loadListener != null)
      loadListener.onStateChanged(true, canLoadMore);
  }

  /**
   * Shows or hides the footer's progress bar and text together. It needs initViews first, and
   * hiding uses INVISIBLE, so the footer keeps its height.
   */
  public void setFooterLoading(boolean loading)
  {
    if (loading)
    {
      progressBar.setVisibility(View.VISIBLE);
      textFooter.setVisibility(View.VISIBLE);
      return;
    }
    progressBar.setVisibility(View.INVISIBLE);
    textFooter.setVisibility(View.INVISIBLE);
  }
  
  public void setLeadingColumns(int count)
  {
    leadingColumns = count;
  }
  
  /**
   * Returns true only when every RelativeLayout row's checkbox is checked in multi-select mode; no
   * rows, or any other mode, give false.
   */
  public boolean isAllChecked()
  {
    if (multiSelectMode)
    {
      int i = 0;
      while (i < listView.getChildCount() - listView.getFooterViewsCount())
      {
        if ((listView.getChildAt(i) instanceof RelativeLayout))
        {
          RelativeLayout row = (RelativeLayout)listView.getChildAt(i);
          if ((row != null) && (row.getChildCount() > 0))
          {
            CheckBox checkBox = (CheckBox)((LinearLayout)row.getChildAt(0)).getChildAt(0);
            if ((checkBox != null) && (!checkBox.isChecked())) {
              return false;
            }
          }
        }
        if (i == listView.getChildCount() - 1 - listView.getFooterViewsCount()) {
          return true;
        }
        i++;
      }
    }
    return false;
  }
  
  /**
   * Returns true as soon as a row checkbox is found unchecked in multi-select mode; no rows, or
   * any other mode, give false.
   */
  public boolean hasUncheckedRows()
  {
    if (multiSelectMode)
    {
      int i = 0;
      while (i < listView.getChildCount() - listView.getFooterViewsCount())
      {
        if ((listView.getChildAt(i) instanceof RelativeLayout))
        {
          RelativeLayout row = (RelativeLayout)listView.getChildAt(i);
          if ((row != null) && (row.getChildCount() > 0))
          {
            CheckBox checkBox = (CheckBox)((LinearLayout)row.getChildAt(0)).getChildAt(0);
            if ((checkBox != null) && (!checkBox.isChecked())) {
              return true;
            }
          }
        }
        if (i == listView.getChildCount() - listView.getFooterViewsCount()) {
          return true;
        }
        i++;
      }
    }
    return false;
  }
  
  public void lockHeader()
  {
    headerLocked = true;
  }
  
  public boolean isHeaderLocked()
  {
    return headerLocked;
  }
  
  public void markDataLoaded()
  {
    dataLoaded = true;
  }
  
  /**
   * Reads headerTitle, columnTitles and textSize, so their setters must run before this call.
   */
  public void initViews()
  {
    inflater = LayoutInflater.from(getContext());
    rootView = inflater.inflate(R.layout.ctrade_list, null);
    headView = ((RelativeLayout)rootView.findViewById(R.id.ctrade_list_head));
    headView.setFocusable(true);
    headView.setClickable(true);
    listView = ((ListView)rootView.findViewById(R.id.ctrade_listView));
    listView.setOnTouchListener(new TouchListener(this));
    headView.setOnTouchListener(new TouchListener(this));
    contentLayout = ((LinearLayout)rootView.findViewById(R.id.lyctrade_Contentslist));
    firstHeadLayout = ((LinearLayout)rootView.findViewById(R.id.lyctrade_Firsthead));
    firstHeadLayout.setBackgroundResource(headerBgRes);
    contentLayout.setBackgroundResource(headerBgRes);
    horizontalScrollView = (MyHScrollView)rootView.findViewById(R.id.ctrade_horizontalScrollView);
    // A nonempty header title shifts row data by one column, so element 0 goes into the fixed
    // first column.
    if ((headerTitle != null) && (headerTitle.length() > 0))
    {
      hasHeaderTitle = true;
      firstDataColumn = 1;
      columnOffset = 1;
    }
    RelativeLayout.LayoutParams columnParams = new RelativeLayout.LayoutParams(-2, -1);
    if (hasHeaderTitle)
    {
      RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(-1, -1);
      TextView titleView = new TextView(getContext());
      titleView.setLayoutParams(titleParams);
      titleView.setId(111);
      titleView.setGravity(17);
      titleView.setTextColor(-16777216);
      titleView.setText(headerTitle);
      titleView.setTextSize(textSize);
      firstHeadLayout.addView(titleView);
      // With a title but no column titles, the first-column header gets its own layout params,
      // since no other header cells exist.
      if (columnTitles == null)
      {
        RelativeLayout.LayoutParams headParams = new RelativeLayout.LayoutParams(-1, -2);
        firstHeadLayout.setLayoutParams(headParams);
      }
    }
    else
    {
      firstHeadLayout.setVisibility(View.GONE);
    }
    if (columnTitles != null)
    {
      int i = 0;
      while (i < columnTitles.length)
      {
        TextView columnView = new TextView(getContext());
        columnView.setLayoutParams(columnParams);
        // Each header cell's id equals its column index, and adjustColumnWidths relies on child
        // order matching column order.
        columnView.setId(i);
        columnView.setGravity(17);
        columnView.setText(columnTitles[i]);
        columnView.setTextColor(-16777216);
        columnView.setPadding(10, 0, 10, 0);
        columnView.setTextSize(textSize);
        contentLayout.addView(columnView);
        i++;
      }
    }
    adapter = new TableAdapter(this, getContext());
    addView(rootView);
    listView.setOnScrollListener(onScrollListener);
    listView.setOnItemClickListener(onItemClickListener);
    listFooterView = inflater.inflate(R.layout.ctrade_list_footer, null);
    progressBar = ((ProgressBar)listFooterView.findViewById(R.id.ctrade_list_progressBar));
    textFooter = ((TextView)listFooterView.findViewById(R.id.ctrade_list_txtfooter));
    // The footer is added as not selectable and before setAdapter, which older Android ListView
    // versions require.
    listView.addFooterView(listFooterView, null, false);
    listView.setAdapter(adapter);
  }
  
  /**
   * Empties the current list in place and resets the selection. Once initViews has run, it also
   * clears the adapter's checked states and restores the footer that setData may have removed.
   */
  public void clearData()
  {
    dataList.clear();
    selectedRow = -1;
    if (listView != null)
    {
      adapter.checkedStates.clear();
      adapter.notifyDataSetChanged();
      if (listView.getFooterViewsCount() == 0) {
        listView.addFooterView(listFooterView, null, false);
      }
    }
  }
  
  /**
   * Never intercepts touches, so they go straight to the header, the list and their touch
   * listeners.
   */
  public boolean onInterceptTouchEvent(MotionEvent event)
  {
    return false;
  }
}
