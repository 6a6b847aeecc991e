package cn.galvizo.ui;

import android.content.Context;

import cn.galvizo.data.DataHeader;

/**
 * A quote grid embedded in another block (the market-tab home): the owner is its parent block,
 * and the rows it receives fill the owner's index tabs.
 */
public class CBlockGridView extends CBlockGrid
{
	public CBlockGridView(CBlock owner, Context context)
	{
		super(context);
		parentBlock = owner;
		setOrientation(VERTICAL);
	}

	@Override
	public void notifyData(DataHeader[] rows)
	{
		super.notifyData(rows);
		if (parentBlock instanceof CBlockMenu3)
		{
			((CBlockMenu3) parentBlock).loadGoods(rows, true);
		}
	}
}
