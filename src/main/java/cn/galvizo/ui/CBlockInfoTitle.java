package cn.galvizo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import cn.galvizo.SocketIOThread;
import cn.galvizo.StockUtils;
import cn.galvizo.data.NewsArticle;

import com.zygj.stock.R;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

/**
 * A list of news titles of one kind (typeId: 400 headlines, 500 news of the goods, 102 news of the
 * watch list). Request 2303: int version 0, byte count 0 (all), short typeId, int goods code.
 * Reply: short length, byte flag; with bit 0: int version, short n, n x (long id, int time, str
 * title, str source, str digest). A row opens the article (CBlockInfoText).
 */
public class CBlockInfoTitle extends CBlock implements AdapterView.OnItemClickListener
{
	protected short typeId = 0;
	/** NewsArticle items shown. */
	protected Vector items = new Vector();
	private ListView listView = null;

	public CBlockInfoTitle(Context context)
	{
		super(context);
	}

	public CBlockInfoTitle(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/** Lists the titles of kind id under the title name; parent is the block to go back to. */
	public final void initTitle(CBlock parent, String name, short id)
	{
		parentBlock = parent;
		title = name;
		typeId = id;
		stopped = false;
	}

	public final void setItems(Vector list)
	{
		items = new Vector(list);
		refreshList();
	}

	private void refreshList()
	{
		if (listView == null)
		{
			listView = new ListView(getContext());
			listView.setOnItemClickListener(this);
			addView(listView, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		}
		ArrayList rows = new ArrayList();
		for (int i = 0; i < items.size(); i++)
		{
			NewsArticle a = (NewsArticle) items.elementAt(i);
			HashMap row = new HashMap();
			row.put("r_row1", a.content);
			row.put("r_row2", a.source);
			rows.add(row);
		}
		listView.setAdapter(new SimpleAdapter(getContext(), rows, R.layout.cinfotitle_list,
				new String[] { "r_row1", "r_row2" }, new int[] { R.id.r_row1, R.id.r_row2 }));
	}

	@Override
	public void initViews()
	{
		super.initViews();
		setTitleText(title);
		refreshList();
	}

	@Override
	public short getRequestType()
	{
		return stopped ? 0 : StockUtils.defaultCodeY;
	}

	@Override
	public int getDataLength()
	{
		return 11;
	}

	@Override
	public void writeState(DataOutputStream out)
	{
		try
		{
			out.writeInt(0);
			out.writeByte(0);
			out.writeShort(typeId);
			out.writeInt(dataState == null ? 0 : dataState.code);
		}
		catch (IOException e)
		{
			stopped = true;
		}
	}

	@Override
	public boolean readData(DataInputStream in, SocketIOThread thread)
	{
		final Vector list = new Vector();
		try
		{
			short length = in.readShort();
			if ((in.readByte() & 1) != 0)
			{
				in.readInt();
				short n = in.readShort();
				for (int i = 0; i < n; i++)
				{
					long id = in.readLong();
					int time = in.readInt();
					String head = StockUtils.readString(in).trim();
					String source = StockUtils.readString(in);
					NewsArticle a = new NewsArticle(length, 0, id, time, head, StockUtils.readString(in), false);
					a.source = source;
					list.addElement(a);
				}
			}
		}
		catch (IOException e)
		{
			return false;
		}
		stopped = true;
		post(new Runnable()
		{
			public void run()
			{
				dismissProgressAndClear();
				setItems(list);
			}
		});
		return true;
	}

	/** Opens the article of the row: over the stock page as a dialog, else as a page. */
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id)
	{
		if (position < 0 || position >= items.size())
			return;
		NewsArticle[] list = (NewsArticle[]) items.toArray(new NewsArticle[items.size()]);
		if (parentBlock instanceof CBlockPager)
		{
			CBlockInfoText text = new CBlockInfoText(getContext());
			text.loadArticles(parentBlock, list, position, title);
			text.dataState = dataState;
			BlockUtils.showAsDialog(text);
			text.setPopupMode(true);
		}
		else
		{
			CBlockInfoText text = (CBlockInfoText) inflateLayout(R.layout.cstock_infotext);
			text.loadArticles(this, list, position, title);
			attachView(text);
			text.selectMenuItem(text.newsTab);
		}
	}

	@Override
	public boolean copyFrom(CBlock block)
	{
		if (!(block instanceof CBlockInfoTitle) || !super.copyFrom(block))
			return false;
		CBlockInfoTitle o = (CBlockInfoTitle) block;
		typeId = o.typeId;
		items = o.items;
		title = o.title;
		return true;
	}
}
