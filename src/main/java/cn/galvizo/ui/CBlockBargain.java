/*
 * Shows the trade ticks for one code as a pull-to-refresh list. startNetwork first tries the
 * BargainRequest cached under getBlockName(); without a matching cache entry it requests data, and
 * writeState supplies the 11-byte body for request type 0x5401. readData decodes the reply into
 * BargainParams records, trims and measures them in computeColumnWidths, and posts
 * BargainUpdateTask through handler. refreshRows turns the newest pageSize records into row maps
 * keyed by keysNormal or keysExtended for BargainAdapter. Futures and codes with open interest use
 * the six-column layout, and changing the code clears records, anchor, period and sortKey.
 */
package cn.galvizo.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.galvizo.SocketIOThread;
import cn.galvizo.StockUtils;
import cn.galvizo.codec.BinaryReader;
import cn.galvizo.codec.SeriesData;
import cn.galvizo.ctrl.PullToRefreshListView;
import cn.galvizo.data.DataHeader;
import cn.galvizo.net.cache.CacheManager;
import cn.galvizo.net.cache.factory.ModelFactory;
import cn.galvizo.protocol.request.BargainRequest;

import com.zygj.stock.R;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public class CBlockBargain extends CBlockGoods
{
	private static final String TAG=CBlockBargain.class.getSimpleName();


	public CBlockBargain(Context c)
	{
		super(c);
        // The helper and detector are created together, and only when both are still null.
        if (gestureDetector == null && quoteHelper == null)
        {
            quoteHelper = new GestureCallback(this);
            gestureDetector = new GestureDetector(quoteHelper);
        }
	}

	public CBlockBargain(Context c, AttributeSet a)
	{
		super(c, a);
        if (gestureDetector == null && quoteHelper == null)
        {
            quoteHelper = new GestureCallback(this);
            gestureDetector = new GestureDetector(quoteHelper);
        }

	}
	
	/**
	 * Builds one horizontal title row with a bold, centred, size-14 TextView per title; every
	 * column has weight 1 except the second, which gets 0.85 and is drawn slightly narrower.
	 */
	private LinearLayout buildHeader(String[] titles)
	{
		LinearLayout layout = new LinearLayout(getContext());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER;
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setLayoutParams(lp);
		layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.bargain_title_bg));
            
            TextView tvs[] = new TextView[titles.length];
            for (int i = 0; i < tvs.length; i++) {
            	LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
        				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
                ll.weight = 1;
                tvs[i] = new TextView(getContext());
                switch (i) {
                case 0:
                	ll.weight = 1;
                    break;
                case 1:
                	ll.weight = 0.85f;
                default:
                    break;
                }
                tvs[i].setLayoutParams(ll);
                tvs[i].setGravity(Gravity.CENTER);
                tvs[i].getPaint().setFakeBoldText(true);
                tvs[i].setTextColor(getResources().getColor(R.color.bargain_title_textcolor));
                tvs[i].setText(titles[i]);
                tvs[i].setTextSize(14.0f);
                layout.addView(tvs[i]);
            }
            
            return layout;
	}
	
	/**
	 * Prepends full-width spaces while i stays below columnCount minus the current length; because
	 * src grows as i rises, ":05" with columnCount 5 gains one space and ends four characters
	 * long.
	 */
	private static String padLeft(String src, int columnCount)
	{
		for(int i=0;i<columnCount - src.length();i++)
		{
			src = '　' + src;
		}
		
		return src;
	}
	
	/**
	 * Rebuilds rows from the newest pageSize records while holding the records lock. Before
	 * stopped is set it only fills a progress message, and with no records it only fills an error
	 * message.
	 */
	final void refreshRows()
	{
		rows.clear();
		HashMap mapData = new HashMap();
		int nMaxTimeWidth = 0;
		PriceText pt = new PriceText(paint);
		pt.goodsId = dataState.code;
		pt.refPrice = dataState.prevClose;
		int preTime = 0;
		
		BargainParams cd; 
		String str;
		
		synchronized (records)
		{
		int totalCount = records.size();
		if(!stopped)
		{
			mapData.put("progrees", "正在下载数据, 请稍等...");
		}
		else if(totalCount == 0)
		{
			mapData.put("error", "没有相关信息!");
		}
		else
		{			
			// With 35 records and a pageSize of 20 the window starts at index 15; with fewer
			// records than pageSize it starts at 0.
			int index = totalCount - pageSize;
			if (index < 0)
			{
				index = 0;
			}

			// preOrder is seeded from the record just before the window, so the first shown row
			// can still get a ZD1 direction mark.
			int preOrder = 0;
			if (index > 0)
			{
				cd = (BargainParams)records.elementAt(index - 1);
				preOrder = cd.sortOrder;
			}
			
			while(index < totalCount)
			{
				mapData = new HashMap();
				
				cd = (BargainParams)records.elementAt(index);
				
				// With sortType 93015 the hour is 930 and the minute is 15; a row in a new hour
				// slot prints "09:30", while a following row with the same slot prints only ":15",
				// padded toward the widest time seen.
				int hour = cd.sortType / 100;
				int minute = cd.sortType % 100;
				
				if (preTime != 0 && preTime == hour)
				{
					str = new StringBuilder(
										String.valueOf(':'))
							.append(StockUtils.zeroPad(minute, 2))
							.toString();
					
					if (str.length() < nMaxTimeWidth)
					{
						str = padLeft(str, nMaxTimeWidth);
					}
					
					mapData.put("time", str);
				}
				else
				{
					str = new StringBuilder(
											String.valueOf(StockUtils.zeroPad(hour / 100, 2)))
							.append(':')
							.append(StockUtils.zeroPad(hour % 100, 2))
							.toString();
					if (str.length() > nMaxTimeWidth)
					{
						nMaxTimeWidth = str.length();
					}
					
					mapData.put("time", str);
				}
				
				pt.format = 2;
				pt.mode = 0;
				pt.value =  cd.sortOrder ;
				mapData.put("m_lValue", pt.getText());
				
				// ZD1 is 1 when the price rose and -1 when it fell against the previous row; an
				// equal price or no earlier price leaves it unset.
				if (preOrder > 0 && preOrder != cd.sortOrder)
				{
					if (preOrder < cd.sortOrder)
					{
						mapData.put("ZD1", "1");
					}
					else
					{
						mapData.put("ZD1", "-1");
					}
				}
				
				// The volume is formatted with the tick's flag as mode, and the sign of that flag
				// sets ZD2.
				pt.format = -8;
				pt.value = cd.startTime;
				pt.mode = cd.flag;
				mapData.put("m_amount", pt.getText());
				
				if (pt.mode > 0)
				{
					mapData.put("ZD2", "1");
				}
				else if (pt.mode < 0)
				{
					mapData.put("ZD2", "-1");
				}
				
				// Normal rows show the pageSize count; extended rows format endTime three ways
				// (-9, -10, -11) with startTime as the reference.
				if (!isExtended)
				{
					pt.format = 7;
					pt.value = cd.pageSize;
					mapData.put("few", pt.getText());
				}
				else
				{
					pt.format = -9;
					pt.value = cd.endTime;
					pt.refPrice = cd.startTime;
					pt.mode = cd.flag;
					mapData.put("few", pt.getText());
					
					pt.format = -10;
					mapData.put("other2", pt.getText());
					
					pt.format = -11;
					mapData.put("other3", pt.getText());
				}
				
				preTime = hour; 
				preOrder = cd.sortOrder;
				
				rows.add(mapData);
				
				index++;
			}
		
			// The adapter is created once with the column set matching isExtended, and later
			// passes only notify it; a code change nulls it so the next pass rebuilds it.
			if (adapter == null)
			{
				if(isExtended)
					adapter = new BargainAdapter(this, 
		        		getContext(),
		        		rows,  
		        		keysExtended,
		        		this.textIdsExtended); 
				else
					adapter = new BargainAdapter(this, 
		                		getContext(),
		                		rows,  
		                		keysNormal,
		                		this.textIdsNormal);
				listView.setAdapter(adapter);
			}
			else
	        {
				adapter.notifyDataSetChanged();
	        }
		}
		}
	}
	
	/**
	 * Returns at once with no records; otherwise it drops the oldest entries until at most
	 * pageSize + 1 remain, so 30 records with a pageSize of 20 lose 9.
	 */
	private void computeColumnWidths()
	{
		int paddingx = 8;
		
		int size = records.size();
		
		if(size == 0)
			return;
		
		int index;
		for(index = 0; index < size - pageSize - 1; index++)
		{
			records.removeElementAt(0);
		}
		
		size = records.size();
		
		long timeAll = 0;
		long timeTickBuy = 0;
		int timeTickTotal = 0;

		// Finds the largest volume, trade count and, in extended mode, endTime, whose text widths
		// size the columns.
		for (index = 0; index < size; index++)
		{
			BargainParams cd = (BargainParams)records.elementAt(index);
			
			if (index == 0 || timeAll < cd.startTime)
			{
				timeAll = cd.startTime; 
			}
			
			if (index == 0 || timeTickTotal < cd.pageSize)
			{
				timeTickTotal = cd.pageSize; 
			}
			
			if (isExtended)
			{
				if (index == 0 || timeTickBuy < cd.endTime)
				{
					timeTickBuy = cd.endTime; 
				}	
			}
		}
		
		// "15:00" serves as the sample time text, and each column width is a weighted blend of
		// viewWidth and these measured widths.
		String timeFmt = "15:00";
		float timeWidth = paint.measureText(timeFmt); 
		float dateWidth1 = paint.measureText(DataHeader.formatPrice(dataState.prevClose, dataState.code)) + (float)paddingx; 
		float dateWidth2 = paint.measureText(DataHeader.formatPrice(timeAll, dataState.code)) + (float)paddingx;
		
		if (!isExtended)
		{
			float tickWidth = paint.measureText(String.valueOf(timeTickTotal));
			colWidth1 = (int)(viewWidth + 2 * timeWidth + 2 * dateWidth1 - dateWidth2 - tickWidth) / 3 - paddingx;
			colWidth2 = (int)(2 * viewWidth + timeWidth + dateWidth2 + dateWidth1 - 2 * tickWidth) / 3;
		}
		else
		{
			float tickWidth1 = paint.measureText(String.valueOf(timeTickBuy * 10L));
			
			colWidth1 = (int)(viewWidth + timeWidth + dateWidth1 + dateWidth1 / 2 - dateWidth2 - tickWidth1 - tickWidth1) / 3 - paddingx;
			colWidth2 = (int)(2 * viewWidth + timeWidth + dateWidth1 + dateWidth1 / 2 + dateWidth2 - 2 * tickWidth1 - 2 * tickWidth1) / 4;
			colWidth3 = (int)(3 * viewWidth + 2 * dateWidth1 + timeWidth + dateWidth2 + tickWidth1 - tickWidth1) / 5;
			colWidth4 = (int)(4 * viewWidth + timeWidth + 2 * dateWidth1 + dateWidth2 + 2 * tickWidth1 + 2 * tickWidth1) / 6;
			
		}

	}

	/**
	 * The id and key arrays are parallel: the value under key i is shown in text view i.
	 */
	private int textIdsNormal[]= new int[] {
			R.id.text0,R.id.text1,R.id.text2,R.id.text3
		  };
	private String keysNormal[] = new String[] {
			"time","m_lValue", "m_amount", "few"
		  };

	private int textIdsExtended[] = new int[] {
			R.id.text0,R.id.text1,R.id.text2,R.id.text3,R.id.text4,R.id.text5
		  };
	String keysExtended[] = new String[] {
			"time","m_lValue", "m_amount", "few", "other2", "other3"
		  };

	private String titlesNormal[] = { "时间", "价格", "量", "笔"};
	private String titlesExtended[] = { "时间", "价格", "量", "开", "平" , "性质"};
	protected ListView listView = null;
	protected ArrayList rows = new ArrayList();
	BargainAdapter adapter;
	private String tag = null;
	
	private ViewGroup footerView;
	
	Vector records = new Vector();
	
	private int colWidth1 = 0;
	private int colWidth2 = 0;
	private int colWidth3 = 0;
	private int colWidth4 = 0;
	boolean isExtended = false;
	protected byte period = 1;
	protected int total = 0;
	protected int anchorIndex = -1;
	/**
	 * The sign of sortKey sets the paging direction: initPopup stores +pageSize, buildRegisterUrl
	 * stores -pageSize, and a code change stores 20.
	 */
	short sortKey = (short)pageSize;
	
	@Override
	public final String getBlockName()
	{		
		// Combines the paging state into the cache key; for example, anchorIndex -1 and sortKey 20
		// append "-1", "20" and "0", while sortKey -20 appends "-1", "20" and "1".
		return super.getBlockName() + this.anchorIndex + Math.abs(this.sortKey) + (this.sortKey > 0 ? 0 : 1);
	}
	
	@Override
	public final void startNetwork()
	{
		boolean needNet = true;
        CacheManager cacheManager = getRequestHandler();
        if (cacheManager != null)
        {
            Object cached = cacheManager.get(this.getBlockName(), ModelFactory.getInstance());
            BargainRequest request = cached instanceof BargainRequest ? (BargainRequest)cached : null;
            // A cached request is used only if its header code matches dataState.code; all paging
            // fields are then restored from it and the list is redrawn without going to the
            // network.
            if (request != null)
            {
                DataHeader dh = request.getHeader();
                if (dh != null && dh.code == dataState.code) 
                {
                	needNet = false;
                	this.period = request.getPeriod();
                	this.records = request.getRecords();
                	this.total = request.getTotal();
                	this.isExtended = request.isExtended();
                	this.anchorIndex = request.getAnchorIndex();
                	this.sortKey = request.getSortKey();
                	this.maxValue = request.maxValue;
                	rebuildLayout();
                	PullToRefreshListView plv = (PullToRefreshListView)listView;
                	plv.onRefreshComplete();
                	onRefresh();
                	refreshRows();
                	requestLayout();
                	invalidate();
                }
            }
        }
        // More data is requested outside trading time (by currentFlag or maxValue), or inside it
        // when the cache gave nothing.
        if (isOutOfTradingTime(currentFlag) 
        		|| (isInTradingTime(currentFlag) && needNet)
        		|| isOutOfTradingTime(maxValue))
		{
			requestMore();
		}
        // Without a cache hit and while still loading, a progress dialog is shown before the
        // request is sent.
        if(!stopped && needNet){
        	if(this.progressDialog==null){
			    initProgress();
			}
		    this.progressDialog.setMessage("正在请求数据...");
		    this.progressDialog.show();
		    ProgressDialog dialog = this.progressDialog;
		    requestData();
        }
        onRefresh();
	}
	
	@Override
	public final void writeState(DataOutputStream out)
	{
		try
		{
			// Writes the request body in order: int code, byte period, int anchorIndex and short
			// sortKey, which is 4 + 1 + 4 + 2 = 11 bytes, matching getDataLength; write errors are
			// ignored.
			out.writeInt(dataState.code);
			out.writeByte(this.period);
			out.writeInt(this.anchorIndex);
			out.writeShort(sortKey);
		} catch (Exception e)
		{
		}
	}
	
	@Override
	public final boolean readData(DataInputStream in, SocketIOThread sorter)
	{
		int type = -1;
		
		int toq = 100000;
		try
        {
            // Only a reply whose leading int equals dataState.code is decoded; in every case the
            // widths are still recomputed and the update task is posted.
            type = in.readInt();
            if (type == this.dataState.code)
            {
            	isExtended = DataHeader.isFutures((long)type) || DataHeader.hasOpenInterest(type);
            	byte mask = in.readByte();

            	// Mask bit 1 stops the sorter and passes 190500 instead of 100000 to
            	// BargainUpdateTask.
            	if ((mask & 1) != 0)
            	{
		            sorter.stopped = true;
		            toq = 190500;
            	}
            
            	// Bit 2 means tick data follows; bit 8 inside it carries prevClose and name and
            	// resets period to 0.
            	if ((mask & 2) != 0)
            	{
            		if ((mask & 8) != 0)
            		{
                        this.period = 0;
                        this.dataState.prevClose = in.readInt();
                        this.dataState.name = StockUtils.readString(in);
                        StockUtils.addRecentIndex(this.dataState.code, this.dataState.name,"");
            		}

                	BinaryReader br = new BinaryReader(in);
                	
            		//总的请求笔数
                	total = br.readValue(BinaryReader.INDEX_CODE, null, false);
                	
                    // The first flag bit clears the existing records, so this reply replaces the
                    // list; otherwise its ticks are appended.
                    if ((byte)br.readBits(1, true) != 0)
                    {
                    	this.records.removeAllElements();
                    }
                    
                    // The next bit sets priceScale to 1 or 10.
                    if ((byte)br.readBits(1, true) == 0)
                    {
                    	this.dataState.priceScale = 1;
                    }
                    else
                    {
                    	this.dataState.priceScale = 10;
                    }
                    
                    this.anchorIndex = br.readValue(BinaryReader.INDEX_CODE, null, false);
                    
                    int timeSpan = 0;
                    SeriesData lastTimeTicks = new SeriesData();
                    int nCount = br.readValue(BinaryReader.COUNT_CODE, null, false);
                    int sumTick = 0;

                    for (int i = 0; i < nCount; i++)
                    {
                    	BargainParams cd = new BargainParams(this);
                    	SeriesData cur = new SeriesData();
                    	
                    	// The first tick has an absolute 18-bit time and an absolute price; each
                    	// later tick adds a time delta to the previous tick's time through
                    	// addSecondsToTime and a price delta to the previous price.
                    	if (i == 0)
                    	{
 							cd.sortType = br.readBits(18, true);
 							timeSpan = br.readValue(BinaryReader.PRICE_CODE, null, false);
                    	}
                    	else
                    	{
                    		cd.sortType = StockUtils.addSecondsToTime(sumTick, br.readValue(BinaryReader.TIME_DELTA_CODE, null, false));
                    		timeSpan = br.readValue(BinaryReader.PRICE_DELTA_CODE, new Integer(timeSpan), false);
                    	}
                    	
                    	// A decoded price of 1234 with a priceScale of 10 is stored as 12340.
                    	cd.sortOrder = dataState.priceScale * timeSpan;
                    	
						if (!isExtended)
						{
	                    	cd.pageSize =  br.readValue(BinaryReader.TRADES_CODE, null, false);
	                    	cd.startTime = br.readValue(BinaryReader.VOLUME_CODE, null).getValue();
	                    	cd.flag = (byte)(br.readBits(2, true) - 1);
						}
						else
						{
							cd.startTime = br.readValue(BinaryReader.FUTURES_VOLUME_CODE, null).getValue();
							cd.flag = (byte)(br.readBits(2, true) - 1);
							
							// The first tick reads a base open interest followed by its own; later
							// ticks decode relative to the previous value, so endTime is always
							// the change from the tick before.
							if (i == 0)
							{
								lastTimeTicks = br.readValue(BinaryReader.OPEN_INTEREST_CODE, null);
								cur = br.readValue(BinaryReader.OPEN_INTEREST_CODE, null);
							}
							else
							{
								cur = br.readValue(BinaryReader.OPEN_INTEREST_CODE, lastTimeTicks);
							}
							
							cd.endTime = cur.getValue() - lastTimeTicks.getValue();
						}                    

                        this.records.addElement(cd);
                        sumTick = cd.sortType;
                        lastTimeTicks = cur;
                    }
            	}
            	// Setting stopped marks loading as finished for refreshRows; decode errors are
            	// swallowed and any records already added are kept.
            	this.stopped = true;
            }
        }
        catch (Exception ex) {}
        
    	computeColumnWidths();
    	handler.post(new BargainUpdateTask(this, toq));
    	
        return true;
	}

	@Override
	public final void rebuildLayout()
	{
		// Recomputes isExtended from the code and replaces all children with the matching header;
		// the list, its refresh listener and footer are created only once, and the same list is
		// re-added below the header.
		this.setOrientation(LinearLayout.VERTICAL);
		
		isExtended = DataHeader.isFutures((long)dataState.code) || DataHeader.hasOpenInterest(dataState.code);
		
		if (isExtended)
		{
			this.removeAllViews();
			this.addView(buildHeader(titlesExtended));	
		}
		else
		{
			this.removeAllViews();
			this.addView(buildHeader(titlesNormal));
		}
		
		if (listView == null)
		{
			listView = createPullListView();
			listView.setCacheColorHint(getResources().getColor(R.color.bargain_title_bgd));
			listView.setClickable(false);
            listView.setSelector(R.color.bargain_title_bgd);
     
			if(listView != null && listView instanceof PullToRefreshListView)
			{
				PullToRefreshListView plv = (PullToRefreshListView)listView;
				plv.setOnRefreshListener(new BargainCallback(this));
				
				if(footerView == null)
				{
					footerView = (ViewGroup)View.inflate(this.getContext(), R.layout.listview_footer, null);
					footerView.setOnClickListener(new BargainClickListener(this));
				}
				// Removing the footer before adding it keeps it attached only once.
				listView.removeFooterView(footerView);
				listView.addFooterView(footerView, null, true);
				
            }
		}
			
		addView(listView);
	}
	
	@Override
	public final int getDataLength()
	{
		return 11;
	}
	
	@Override
	public final short getRequestType()
	{
		return 0x5401;
	}
	
	
	
	/** Requests the ticks again and shows the list's refreshing state. */
	public final void requestMore()
	{
		requestData();
		
		handler.post(new BargainRefreshTask(this));
	}
	
	@Override
	public final void onDataLoaded(DataHeader oldData)
	{
		// A new code resets anchorIndex to -1, period to 1 and sortKey to 20, clears records and
		// drops the adapter; isExtended is then taken from oldData's code.
		if (oldData.code != dataState.code)
		{
			this.anchorIndex = -1;
			this.period = 1;
			this.sortKey = 0x14;
			
			if (this.records != null)
			{
				this.records.clear();
			}	
			this.adapter = null;
		}
		
		super.onDataLoaded(oldData);
		
		isExtended = DataHeader.isFutures((long)oldData.code) || DataHeader.hasOpenInterest(oldData.code);
	}

	@Override
	public final void onPageSwitched(boolean reInit)
	{
		// reInit rebuilds the views and starts the network; otherwise only the layout is rebuilt.
		if (reInit)
		{
			this.initViews();
			startNetwork();
		}
		else
		{
			this.rebuildLayout();
			this.requestLayout();
		}
	}
	
	@Override
	public final void initViews()
	{
		super.initViews();	
		
		rebuildLayout();
	}
	
	/**
	 * Sets a positive page direction, clears stopped and requests again; buildRegisterUrl does the
	 * same with a negative direction.
	 */
	protected final void initPopup()
	{
		this.sortKey = (short)this.pageSize;
		stopped = false;
		
		//重新请求数据
		requestMore();
	}
	
	protected final void buildRegisterUrl()
	{
		this.sortKey = (short)(-this.pageSize);
		stopped = false;
		
		requestMore();
	}
	
	@Override
	public final void setDataType(int dataType)
	{
		// The comparison runs before the superclass stores the new type, so the reset happens only
		// when the code really changes.
		if (dataType != this.dataState.code)
		{
			this.anchorIndex = -1;
			this.period = 1;
			this.sortKey = 0x14;
			
			if (this.records != null)
			{
				this.records.clear();
			}
			
			this.adapter = null;
		}
		
		super.setDataType(dataType);
		
		isExtended = DataHeader.isFutures((long)dataType) || DataHeader.hasOpenInterest(dataType);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg)
	{
		return super.onKeyDown(keyCode, msg);
	}
}
