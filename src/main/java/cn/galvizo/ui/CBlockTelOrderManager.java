package cn.galvizo.ui;

import android.content.Context;
import android.util.AttributeSet;

import java.util.HashMap;
import java.util.Map;

/**
 * The telephone order page: the brokers (rows of BrokerListAdapter) the user checks for calling
 * are kept by name in checkedBrokers (name -> Boolean).
 */
public class CBlockTelOrderManager extends CBlock {
	public final Map checkedBrokers = new HashMap();

	public CBlockTelOrderManager(Context context) {
		super(context);
	}

	public CBlockTelOrderManager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Width of a row's broker image: a sixth of the screen width. */
	public static int getImageWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels / 6;
	}
}
