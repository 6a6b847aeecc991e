/*
 * Wraps a CBlock in an OnlineChargeController, adding no behavior of its own.
 */
package com.galvizo.ui;

import cn.galvizo.ui.CBlock;
import cn.galvizo.ui.OnlineChargeController;

public final class SwBlock extends OnlineChargeController {
	public SwBlock(CBlock block) {
		super(block);
	}
}
