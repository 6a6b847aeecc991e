/*
 * List adapter whose rows are new controls built by the factory from one item id, each bound to
 * the value map at its position and tagged with that position. Rows are not recycled: every
 * getView call builds a fresh control and ignores convertView.
 */
package cn.galvizo.trade.ctrls.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.galvizo.trade.access.AccessBase;
import cn.galvizo.trade.access.ValueMap;

import java.util.Vector;

public final class CtrlListAdapter extends BaseAdapter
{
	final EmInputCtrl ctrl;
	private Context context = null;
	private int ctrlType = -1;			// 控件项目id
	private Vector items = null;
	
	public CtrlListAdapter(EmInputCtrl ctrl, Context context, int ctrlType, Vector items)
	{
		super();
		this.ctrl = ctrl;
		this.context = context;
		this.ctrlType = ctrlType;
		this.items = items;
	}	

	@Override
	public final int getCount()
	{
		if (this.items == null)
		{
			return 0;
		}
		return this.items.size();
	}

	@Override
	public final Object getItem(int position)
	{
		if (this.items == null)
		{
			return null;
		}
		return this.items.get(position);
	}

	@Override
	public final long getItemId(int position)
	{
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		// 构建代理控件并更新
		AccessBase item = CtrlFactory.getInstance().findItem(this.ctrlType);
		EmBaseCtrl listCtrl = CtrlFactory.getInstance().createCtrlById(this.context, this.ctrlType);
		if (listCtrl != null)
		{
			// Order is data, style, values, tags, then registration: the item definition and style
			// are applied before the row's value map is attached.
			listCtrl.setData(item);
			listCtrl.applyStyle();
			listCtrl.setAccessHandler((ValueMap)this.items.get(position));

			// Children get the position tag too, so handlers on a child can read which row it
			// belongs to.
			Vector children = listCtrl.getChildren();
			for (int i = 0; i < children.size(); i++)
			{
				((EmBaseCtrl)children.get(i)).setTag(Integer.valueOf(position));
			}
			listCtrl.setTag(Integer.valueOf(position));
			listCtrl.registerCtrl();
		}
		return listCtrl;
	}	
}
