package cn.galvizo.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A plain list page (layout cstock_listview, a ListView under the block).
 */
public class CBlockList extends CBlock {
    public CBlockList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
