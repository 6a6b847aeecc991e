/*
 * Searches stocks by keyword and lists the matches. writeState sends the search type, the keyword
 * length and the keyword bytes under request type 25007. readData parses the matches into results,
 * updates the shared index names, and posts SearchResultTask whether or not parsing succeeded.
 * bindViews builds a header row, then fills a ListView through SearchResultAdapter from maps keyed
 * by column name. toggleSelection flips a result's selection unless it is already in the watch
 * list.
 */
package cn.galvizo.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.galvizo.SocketIOThread;
import cn.galvizo.StockUtils;
import cn.galvizo.data.DataHeader;
import cn.galvizo.data.MessageItem;

import com.zygj.stock.R;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class CBlockSearch extends CBlock
{
	/** 关键字字符串 */
	protected byte keyword[] = null;

	/** 关键字类型 */
	protected byte searchType = -1;

	/** 是否模糊搜索 */
	protected boolean fuzzy = false;

	/** 自选股操作模块 */
	protected CBlockAddZXG addZxgBlock = null;

	/** 弹出框 */
	protected AlertDialog dialog = null;

	/** 搜索结果标记 */
	protected ImageView logoView = null;

	/** 选中搜索结果所在的行 */ 
	protected int selectedRow = 0;

	/**搜索结果 */
	protected MessageItem results[] = null;
	/** 搜索结果数目 */
	int resultCount = 0;
	

	private String title2 = "匹配股票";

	protected SearchResultAdapter resultAdapter = null;

	protected ArrayList resultItems = null;

	/** 搜索列表 */
	protected ListView resultList = null;

	/** 表头布局控件 */
	protected LinearLayout headerRow = null;

	/** 每行列数 */
	protected int columnCount = 2;
	

	public CBlockSearch(Context context) {
		super(context);
	}

	public CBlockSearch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**创建搜索出的栏目控件
	 * @param n 栏目数
	 * @return 控件
	 * */
	private LinearLayout getUrlForType(int n)
	{
		LinearLayout rowData = new LinearLayout(this.getContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.FILL_PARENT,
			LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		rowData.setLayoutParams(params);
		rowData.setPadding(5, 0, 5, 0);

		for (int i = 0; i < n; ++i)
		{
			TextView column = new TextView(this.getContext());
			if (i == 0) {
				column.setGravity(Gravity.LEFT);
			} else if (i == 1) {
				column.setGravity(Gravity.RIGHT);
			}
			
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
			p.weight = 1;
			p.topMargin = 3;
			p.leftMargin = 2;
			p.rightMargin = 2;
			p.bottomMargin = 3;
			column.setLayoutParams(p);
			column.setClickable(true);
			column.setTextSize(StockUtils.defaultTextSize - 2);
			rowData.addView(column);
		}
		return rowData;
	}

	/** 切换结果行的选中状态并更新其选中图标 */
	static void toggleSelection(CBlockSearch search, View view, int i)
	{
		ImageView selectedImage = (ImageView) view.findViewById(R.id.csearch_selectedimg);
		if (selectedImage != null) {
			if (search.results[i] != null && !search.isInWatchList(search.results[i].id)) {
				search.results[i].selected = !search.results[i].selected;
			}
			selectedImage.setBackgroundDrawable(search.getResources()
				.getDrawable(search.results[i].selected ? R.drawable.btn_radio_on : R.drawable.btn_radio_off));
		}
	}


	/** 重载基类方法 */
	@Override
	protected final void onDrawExtra(Canvas canvas) {
	}

	@Override
	public final void writeState(DataOutputStream out)
	{
		try {
			// Writes exactly keyword.length + 2 bytes, matching getDataLength. The length goes out
			// as a single byte, so only its low 8 bits are sent.
			out.writeByte(searchType);
			int len = keyword.length;
			out.writeByte((byte)len);
			out.write(keyword, 0, len);
		} catch (Exception e) {
		}
	}

	@Override
	public final boolean copyFrom(CBlock b)
	{
		if (b instanceof CBlockSearch && super.copyFrom(b))
		{
			CBlockSearch block = (CBlockSearch)b;
			keyword = block.keyword;
			searchType = block.searchType;
			fuzzy = block.fuzzy;
			addZxgBlock = block.addZxgBlock;
			this.dialog = block.dialog;
			this.selectedRow = block.selectedRow;
			this.results = block.results;
			resultCount = block.resultCount;
			this.title2 = block.title2;
			return true;
		}
		return false;
	}

	@Override
	public final boolean readData(DataInputStream in, SocketIOThread socket)
	{
		try
		{
			// Cleared first so that a failed read leaves null and bindViews skips the list. A
			// negative count throws here as well.
			results = null;
		
			// Reply layout: a short count, then per entry an int id, a name string, an extra
			// string and a sub-text string.
			short len = in.readShort();
			
			results =new MessageItem[(short)len];
			for(short i=0;i<len;++i)
			{
				// If the reply breaks off mid-loop, the remaining slots stay null, and bindViews
				// skips them.
				results[i]=new MessageItem(in.readInt(),StockUtils.readString(in));
				results[i].extra=StockUtils.readString(in);
				results[i].subText = StockUtils.readString(in);
				// Each match's names are stored in the shared index-name table as soon as the
				// entry is read.
				StockUtils.updateIndexName(results[i].id, results[i].text, results[i].subText);

			}

			stopped = true;
			socket.stopped = true;
		} catch (Exception e) {
		}

		// Posted even after an exception, so the UI is refreshed with whatever was parsed.
		handler.post(new SearchResultTask(this));
		return true;
	}

	/**显示搜索结果,动态显示出来并添加点击事件，*/
	@Override
	public final void bindViews()
	{
	
		// 表头行
		if (headerRow == null)
		{	
			// Two columns (name, code) for an exact search, one for a fuzzy one. The header is
			// created once, so changing fuzzy later does not change its column count.
			if (fuzzy==false) {
				headerRow = getUrlForType(2);
					headerRow.setBackgroundDrawable(
						getResources().getDrawable(R.drawable.tx_newslist_title3));

					addView(headerRow);
				} else {
					headerRow = getUrlForType(1);

					headerRow.setBackgroundDrawable(
						getResources().getDrawable(R.drawable.tx_newslist_title3));

					addView(headerRow);
				}
		}
		if (headerRow != null) {
			// Only a non-null empty array shows the no-match message. A null results array, left
			// by a failed read, falls through to the normal header text.
			if(results != null && results.length == 0){
				((TextView)headerRow.getChildAt(0)).setText(new String(keyword) + "匹配不成功，请重新输入。");
			}else{
				if (!fuzzy) {
				((TextView)headerRow.getChildAt(0)).setText(title2);
				((TextView)headerRow.getChildAt(0)).setTextColor(StockUtils.whiteColor);
				((TextView)headerRow.getChildAt(1)).setText("股票代码");
				((TextView)headerRow.getChildAt(1)).setTextColor(StockUtils.whiteColor);
				} else {
				((TextView)headerRow.getChildAt(0)).setText(new String(keyword) + "匹配模糊，请选择。");
				((TextView)headerRow.getChildAt(0)).setTextColor(StockUtils.whiteColor);
				}
			}
		}


		if (results != null)
		{
			if (resultList == null) {
				resultList = this.createListView();
				 resultList.setLongClickable(true);
				addView(resultList);
			}
			if (resultItems == null) {
				resultItems = new ArrayList();
			}
			resultItems.clear();
			// One query object is reused for every row. Custom codes show the parsed subText;
			// every other code shows the text the query formats from the goods id.
			PriceText query=new PriceText(null);	
			for (int i = 0; i < results.length; ++i)
			{			
				if(results[i]==null)continue;
				HashMap map = new HashMap();
				map.put("csearch_column0", results[i].text);
		
				query.format=-2;
				query.goodsId=results[i].id;
				if(DataHeader.isCustomCode(results[i].id))
				{
					map.put("csearch_column1",results[i].subText );
					map.put("csearch_isSelected", selectedRow == i ? 1 : 0);
				}
				else
				{
					map.put("csearch_column1",query.getText() );
					map.put("csearch_isSelected", selectedRow == i ? 1 : 0);
				}				
				resultItems.add(map);
			}

			// The adapter is bound once to resultItems. Later binds refill that same list and
			// notify the adapter instead of creating a new one.
			if (this.resultAdapter == null) {
				this.resultAdapter = new SearchResultAdapter(
					this, 
					this.getContext(), 
					resultItems,
					fuzzy ? R.layout.csearch_list1 : R.layout.csearch_list, 
					new String[] {"csearch_column0", "csearch_column1"}, 
					new int[] {R.id.csearch_column0, R.id.csearch_column1});
				resultList.setAdapter(this.resultAdapter);
			}
			this.resultAdapter.notifyDataSetChanged();
			resultList.requestLayout();
			resultList.invalidate();
			resultList.setOnItemClickListener(new SearchItemClickListener(this));
		}
	}
	
	@Override
	public final int getDataLength() {
		// The 2 extra bytes are the type byte and the length byte that writeState puts before the
		// keyword.
		return keyword.length+2;
	}

	@Override
	public final short getRequestType() {
		// Drops to 0 after readData parses the whole reply, so the search is sent only once.
		return stopped ? (short) 0 : (short) 25007;
	}

	public final void initWithParent(CBlock parentBlock)
	{
		this.parentBlock = parentBlock;
		// Sets the parent, turns off refreshing, and labels the confirm and cancel buttons "选择"
		// and "返回".
		refreshing = false;
		confirmText = "选择";
		cancelText = "返回";
	}
	
}
