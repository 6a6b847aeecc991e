/*
 * Turns the rows of listView.dataList, each an ArrayList of cell values, into item views for the
 * table control. getView builds a view only when none is recycled: it inflates the item layout,
 * fills a first column with a radio button or check box and/or stacked title text views, adds one
 * TextView per column title, caches them in a RowHolder stored as the view's tag, and lets the
 * header's horizontal scroll drive the row's through a ScrollSyncListener. Each call then writes
 * the row's text and colors into whichever cached views exist and restores its selection, from
 * listView.selectedRow in single select mode or from checkedStates, which CheckBoxListener fills
 * through setItemChecked, in multi select mode. Row highlighting follows listView.lastClickedRow,
 * which ItemClickListener sets.
 */
package cn.galvizo.trade.table;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zygj.stock.R;

import cn.galvizo.trade.util.codec.ByteUtil;
import cn.galvizo.trade.ids.FieldCodes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * 表格列表适配器，将行数据绑定到{@link CSlistView}
 */
public final class TableAdapter extends BaseAdapter {
	
	// 主控件
    final CSlistView listView;
    
    // 适配器列表数据
    public List items = new ArrayList();
    
    // 多选模式下各行的选中状态
    public HashMap checkedStates = new HashMap();
    
    // 宽度  单元格内容的宽度
    HashMap columnWidths = null;
    
    // xml文件
    int itemLayoutId = R.layout.ctrade_item;
    
    /** 各个子视图布局.*/
    LayoutInflater inflater;
  
    /**
     * 初始化
     * 传入当前上下文
     */
    public TableAdapter(CSlistView listview, Context context)
    {
    	// 赋值主控件对象
    	this.listView = listview;
    	// 初始化布局加载
        inflater = LayoutInflater.from(context);
    }
    
    /**
     * 方法名：setItemChecked(int rows, boolean isChecked)
     * 功 能：记录行被选中
     * 参 数：int rows          -- 选中行
     *       boolean isChecked -- 是否选中
     * 返 回：null
     */
    public final void setItemChecked(int rows, boolean isChecked)
    {
        // Logs the row index to standard output before recording it.
        System.out.println("数据行：" + rows);
        // Keys are row positions boxed as Integer, values Boolean; a repeat call for the same row
        // overwrites its entry, so the map holds one state per recorded row.
        this.checkedStates.put(rows, isChecked);
    }
    
    /**
     * 方法名：isChecked(int pos)
     * 功 能：判断当前行是否被选中
     * 参 数：int rows          -- 选中行
     * 返 回：boolean -- 是否选中
     */
    private boolean isChecked(int pos)
    {
    	// 判断返回值，返回值不可能为空
    	boolean isChecked = false;
        // 遍历选中的HashMap，找到相应位置，即选中行
    	for(Object e : this.checkedStates.entrySet())
        {
            // Keys are matched through their string form, so an Integer key 3 and a String key "3"
            // both match position 3; values are read the same way, so only Boolean true or the
            // string "true" in any case counts as checked.
            if(Integer.parseInt(((Map.Entry)e).getKey().toString()) == pos)
            {
                isChecked = Boolean.parseBoolean(((Map.Entry)e).getValue().toString());
                break;
            }
        }
        // A row with no entry reads as unchecked, which is the starting state for every row.
        return isChecked;
    }
    
    /**
     * 方法名：setColumnWidths(HashMap columnWidths)
     * 功 能：设置单元格宽度
     * 参 数：HashMap columnWidths -- 当前列的所有单元格宽度
     * 返 回：null
     */
    public final void setColumnWidths(HashMap columnWidths)
    {
        // Keys must be Integer column indexes with Integer pixel values; getView only reads the
        // map while building new rows, so rows already inflated keep their old widths.
        this.columnWidths = columnWidths;
    }
    
    /**
     * 方法名：getCount()
     * 功 能：获取条目个数
     * 参 数：null
     * 返 回：int -- 条目个数
     */
    @Override
    public int getCount()
    {
        // Row count comes from listView.dataList. items only holds created holders.
        return this.listView.dataList.size();
    }

    /**
     * 方法名：getItem(int arg0)
     * 功 能：获取单元格对象
     * 参 数：int rows -- 选中行
     * 返 回：null
     */
    @Override
    public Object getItem(int arg0)
    {
        // Rows are read straight from listView.dataList in getView, so getItem is never needed there.
        return null;
    }

    /**
     * 方法名：getItemId(int arg0)
     * 功 能：获取单元格对象id
     * 参 数：int rows -- 选中行
     * 返 回：0
     */
    @Override
    public long getItemId(int arg0)
    {
        // Every row reports id 0; the listeners in this package work from positions instead.
        return 0;
    }
    
    /**
     * 方法名：getView(int position, View convertView, ViewGroup parent)
     * 功 能：获取行视图
     * 参 数：int position       -- 滑动位置
     *       View convertView  -- 当前视图
     *       ViewGroup parent  -- 父级视图
     * 返 回：convertView -- 视图控件
     */
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent)
    {
        // Filled either by the build branch below or from the tag of a recycled view.
        RowHolder holder;
        
        // 表格内容 包括标题内容等等
        ArrayList rowContents = (ArrayList) this.listView.dataList.get(position);

        // The build branch runs only when no recycled view is passed in; the structure it creates
        // (first column contents, number of cells, widths and height) is then reused for whatever
        // position the view is later bound to.
        if (convertView == null) {
            // Holds the context object's monitor for the whole build, so builds locking the same
            // context run one at a time.
            synchronized (listView.getContext()) 
            {
                // 大小
                RelativeLayout.LayoutParams params = 
                    new RelativeLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT
                );
                // xml加载
                convertView = inflater.inflate(itemLayoutId, null);
                
                // The holder constructor already creates the spare LinearLayout used below for the
                // title text views.
                holder = new RowHolder(TableAdapter.this);
                Vector cells = holder.cells;

                MyHScrollView scrollView = 
                    (MyHScrollView)convertView.findViewById(R.id.ctrade_horizontalScrollView);
                LinearLayout contentLayout = 
                    (LinearLayout)convertView.findViewById(R.id.lyctrade_Contentslist);
                LinearLayout LayoutHead = 
                    (LinearLayout)convertView.findViewById(R.id.lyctrade_Firsthead);
                holder.scrollView = scrollView;
                // Set only here, so a recycled row's scroll view keeps the position it was first
                // built for.
                scrollView.setTag(position);
                
                // 是否加载单选按钮
                if(this.listView.isSingleSelectMode())
                {
                    holder.radioButton = new RadioButton(this.listView.getContext());
                    LayoutHead.addView(holder.radioButton);
                    // The id carries the row position; RadioCheckListener reads buttonView.getId()
                    // rather than its fixed position field, and the bind step below resets the id,
                    // so a recycled radio reports its current row.
                    holder.radioButton.setId(position);
                    // 加载单选按钮监听
                    holder.radioButton.setOnCheckedChangeListener(
                        new RadioCheckListener(TableAdapter.this, position)
                );
                }
                else if(this.listView.isMultiSelectMode())
                {
                	// 加载多选按钮
                    holder.checkBox = new CheckBox(this.listView.getContext());
                    // The check box gets its listener during binding, not here, so each bind can
                    // attach one for the current position.
                    LayoutHead.addView(holder.checkBox);
                }
                
                // 有标题头时，在首列中加入标题文字布局
                if(this.listView.hasHeaderTitle)
                {
                    RelativeLayout.LayoutParams contentLp = 
                        new RelativeLayout.LayoutParams(
                            LayoutParams.WRAP_CONTENT, 
                            LayoutParams.WRAP_CONTENT
                    );

                    // params is the MATCH_PARENT size built at the top of this branch.
                    holder.contentLayout.setLayoutParams(params);
                    holder.contentLayout.setOrientation(android.widget.LinearLayout.VERTICAL);
                    holder.contentLayout.setGravity(Gravity.CENTER);
                    
                    // 按前导列数添加标题文字控件
                    for (int i = 0; i < this.listView.leadingColumns; i++)
                    {
                    	// 头部加载
                        TextView contents = 
                            new TextView(this.listView.getContext());
                        contents.setLayoutParams(contentLp);
                        // Every title view shares this id; the bind step reaches them by child
                        // index, not by id.
                        contents.setId(111);
                        contents.setGravity(Gravity.CENTER);
                        contents.setTextColor(Color.BLACK);
                        contents.setTextSize(this.listView.textSize);
                        // 加载头部view布局
                        holder.contentLayout.addView(contents);
                    }
                    // The number of title views equals leadingColumns; the bind step needs the
                    // first cell to split into no more lines than that.
                    LayoutHead.addView(holder.contentLayout);
                }
                else
                {
                    // 隐藏标题文字布局
                    holder.contentLayout.setVisibility(View.GONE);                  
                }
                
                // 如果没有单选、多选，也没有标题头，就不需要显示第一列
                if(!this.listView.isMultiSelectMode() && 
                    !this.listView.isSingleSelectMode() && 
                    !this.listView.hasHeaderTitle)
                {
                    // With no radio, check box or title the first column is hidden, which also
                    // fixes the row height at 50 below.
                    LayoutHead.setVisibility(View.GONE);                  
                }
                
                // 计算行高，最小为50
                int cl_height = 50;
                if(LayoutHead.getVisibility() == View.GONE)
                {
                    cl_height = 50;
                }
                else
                {
                    // 计算布局高度
                    LayoutHead.measure(0, 0);
                    cl_height = LayoutHead.getMeasuredHeight();
                    // Measured with unspecified specs, then clamped up to 50: a measured 38
                    // becomes 50, a measured 72 stays 72; either way the first column takes
                    // firstColumnWidth.
                    if(cl_height < 50)
                    {
                        cl_height = 50;
                        LayoutHead.setLayoutParams(
                            new RelativeLayout.LayoutParams(
                                this.listView.firstColumnWidth, cl_height
                        ));
                    }
                    else
                    {
                        LayoutHead.setLayoutParams(
                            new RelativeLayout.LayoutParams(
                                this.listView.firstColumnWidth, cl_height
                        ));
                    }
                }

                if(this.listView.columnTitles != null)
                {
                    // 遍历表格标题行
                    for (int i = 0; i < this.listView.columnTitles.length; i++)
                    {
                        // -2 is WRAP_CONTENT; with a width map, column i gets its mapped width
                        // plus 50, so 120 becomes 170.
                        int cl_width = -2;
                        if(columnWidths != null && columnWidths.size() != 0){
                            cl_width = (Integer)columnWidths.get(i)+50;
                        }
                        RelativeLayout.LayoutParams new_params = 
                            new RelativeLayout.LayoutParams(
                                cl_width, cl_height
                        );
                        
                        // 新建一个TextView
                        TextView contents = new TextView(this.listView.getContext());
                        contents.setLayoutParams(new_params);
                        // Each cell's id and its index in cells equal its title column index,
                        // which the bind step offsets by columnOffset.
                        contents.setId(i);
                        // 字体居中
                        contents.setGravity(Gravity.CENTER);
                        contents.setTextSize(this.listView.textSize);
                        // 加入内容布局
                        contentLayout.addView(contents);
                        // 设置到集合中
                        cells.add(contents);
                    }
                }
                else
                {
                    // Without column titles no cells are created, and the first column's size is
                    // reset here, replacing the height computed above.
                    RelativeLayout.LayoutParams head = 
                        new RelativeLayout.LayoutParams(
                            this.listView.firstColumnWidth, LayoutParams.WRAP_CONTENT
                    );
                    if(this.listView.isMultiSelectMode() || 
                        this.listView.isSingleSelectMode())
                    {
                        LayoutHead.setLayoutParams(head);
                    }
                    else
                    {
                        LayoutHead.setLayoutParams(
                                new RelativeLayout.LayoutParams(
                                LayoutParams.MATCH_PARENT, 50
                        ));
                    }
                }

                // 表头的横向滚动视图
                MyHScrollView headSrcrollView = 
                    (MyHScrollView) this.listView.headView.findViewById(R.id.ctrade_horizontalScrollView);
                // 表头滚动时同步滚动本行
                headSrcrollView.addScrollListener(new ScrollSyncListener(TableAdapter.this,scrollView));
                // The tag lets later calls with this recycled view skip the build branch and fetch
                // the holder directly.
                convertView.setTag(holder);
                // Grows by one per inflated view only, so it stays at the number of views built
                // even as more data rows are shown.
                items.add(holder);
            }

        } 
        else 
        {
            // The cached views keep the layout built for the view's first position; only their
            // text, colors and checked states are refreshed below.
            holder = (RowHolder) convertView.getTag();
        }
        
        // 设置首列标题文字
        if(this.listView.hasHeaderTitle)
        {
            // Each line of the first cell goes, trimmed, into the title view of the same index:
            // "AB\n 12 " fills child 0 with "AB" and child 1 with "12".
            String[] subStrings = String.valueOf(rowContents.get(0)).split("\n");
            for(int i=0; i<subStrings.length; i++)
            {
                TextView contentValue = (TextView) holder.contentLayout.getChildAt(i);
                contentValue.setText(subStrings[i].trim());
                if(i == 0)
                {
                    // Only the first line gets a computed color, from the whole untrimmed first
                    // cell when autoLoadEnabled is on and a fixed color otherwise; later lines are
                    // black.
                    if(this.listView.autoLoadEnabled) 
                    {
                        contentValue.setTextColor(this.listView.getColorFor(String.valueOf(rowContents.get(0))));
                    }
                    else
                    {
                        contentValue.setTextColor(0xff1C7FB0);
                    }
                }
                else
                {
                    contentValue.setTextColor(Color.BLACK);
                }
            }
        }
        
        // 单选状态
        if(this.listView.isSingleSelectMode())
        {
            holder.radioButton.setId(position);
            // Only the row whose position equals listView.selectedRow shows as checked, so a
            // recycled radio does not keep the previous row's state.
            holder.radioButton.setChecked(this.listView.selectedRow == position ? true : false);
        }
        
        // 多选状态
        if(this.listView.isMultiSelectMode())
        {
            holder.checkBox.setId(position);
            // Replacing the listener before setChecked matters: setChecked fires the listener when
            // the state flips, and a recycled box still carrying the previous row's listener would
            // record this row's state under that older position; with the new one it rewrites the
            // same value for this row and notifies the load listener.
            holder.checkBox.setOnCheckedChangeListener(new CheckBoxListener(TableAdapter.this, position));
            // 先设置监听，再恢复该行的选中状态
            holder.checkBox.setChecked(isChecked(position));
        }
        
        if(this.listView.columnTitles != null)
            {
                Vector cells = holder.cells;
                // One color, taken from the whole row, is used for every filled cell of that row.
                int color = this.listView.getColorAt(rowContents);
                for (int i = this.listView.firstDataColumn; i < rowContents.size(); i++)
                {

                    // Value column i goes into cell i - columnOffset: with firstDataColumn 2 and
                    // columnOffset 2, rowContents[2] lands in cells[0].
                    TextView text = (TextView) cells.get(i - this.listView.columnOffset);
                    text.setTextColor(color);
                    
                    if(rowContents.get(i) instanceof Double)
                    {
                        // Double values pass through FieldCodes.convert and then ByteUtil.format;
                        // everything else is shown via String.valueOf, so a null cell shows as
                        // "null".
                        text.setText(ByteUtil
                            .format(FieldCodes.convert(String.valueOf(rowContents.get(i)))));
                    }
                    else
                    {
                        text.setText(String.valueOf(rowContents.get(i)));
                    }
                }
            }
        
        
            // 点中的行显示选中色，其余行显示默认色
        if (this.listView.lastClickedRow != -1)
        {
            
            // Backgrounds are managed only after some row has been clicked; from then on each bind
            // repaints, so a recycled view does not carry the clicked row's color to another
            // position.
            convertView.setBackgroundColor(
                this.listView.lastClickedRow == position ? this.listView.selectedColor : 
                    this.listView.normalColor);
        }
        
        return convertView;
    }
}
