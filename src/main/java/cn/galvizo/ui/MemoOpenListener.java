/*
 * On a dialog click, creates a CBlockMemo with the clicked block's layout params, sets it up with
 * that block and fixed arguments, and starts its network request.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;

final class MemoOpenListener implements DialogInterface.OnClickListener {
	final CBlock block;
	
	MemoOpenListener(CBlock cBlock) {
		this.block = cBlock;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
        CBlockMemo memoView = new CBlockMemo(block.getContext());
        memoView.setLayoutParams(block.getLayoutParams());
                        
         memoView.setup(block, 0xcf, 0, "");
           									
         memoView.startNetwork();
	}
}
