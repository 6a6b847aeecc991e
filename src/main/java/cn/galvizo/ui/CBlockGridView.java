package cn.galvizo.ui;

import android.content.Context;

/**
 * A quote grid embedded in another block (the market-tab home): the owner is its parent block.
 */
public class CBlockGridView extends CBlockGrid
{
	public CBlockGridView(CBlock owner, Context context)
	{
		super(context);
		parentBlock = owner;
		setOrientation(VERTICAL);
	}
}
