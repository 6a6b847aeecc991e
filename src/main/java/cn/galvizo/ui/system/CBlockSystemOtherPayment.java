/*
 * Payment-method menu: each of four entries opens a memo page set up with its own numeric code and
 * shown as the current content through MainController. initViews binds the entries, sets the title
 * and the back button, hides the menu and scroll bars, and marks the block stopped, so this page
 * itself sends no request.
 */
package cn.galvizo.ui.system;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import cn.galvizo.MainController;
import cn.galvizo.ui.BlockUtils;
import cn.galvizo.ui.CBlock;
import cn.galvizo.ui.CBlockMemo;

import com.zygj.stock.R;

/**
 * 其他支付方式
 */
public class CBlockSystemOtherPayment extends CBlock implements View.OnClickListener {

	/**
	 * 创建对象
	 * 
	 * @param context
	 */
	public CBlockSystemOtherPayment(Context context) {
		super(context);
	}

	/**
	 * 带属性，XML默认创建对象
	 * 
	 * @param context
	 * @param attrs
	 */
	public CBlockSystemOtherPayment(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	
	private TextView smsPayView;	
	private TextView bankPayView;
	private TextView postPayView;
	private TextView netPayView;
	
	@Override
	protected final void initTitleBar() {
		if (null != titleBar) {
			titleBar.setLayout(R.layout.cstock_title);

			setTitleBackground(titleBar);
		}
	}

	@Override
	public final void onRefresh() {
		if (null != this.titleText) {
			titleText.setText(R.string.txt_otherpayment);
		}
	}

	@Override
	public final void bindViews() {
		smsPayView = (TextView) this
				.findView(R.id.system_other_otherpayment_payonsms);
		smsPayView.setOnClickListener(this);

		postPayView = (TextView) this
		.findView(R.id.system_other_otherpayment_payonpost);
		postPayView.setOnClickListener(this);
		
		bankPayView = (TextView) this
				.findView(R.id.system_other_otherpayment_payonbank);
		bankPayView.setOnClickListener(this);

		netPayView = (TextView) this
				.findView(R.id.system_other_otherpayment_payonnet);
		netPayView.setOnClickListener(this);
	}
	
	private static void getUrlForType(int mch)
	{
		// Shared by every entry: the memo's parent is the block current at click time, and only
		// the code differs between entries.
		CBlockMemo memo = (CBlockMemo) inflateLayout(R.layout.cstock_memo);
		
		memo.setup(MainController.instance.currentBlock, mch, 0, "");		
		MainController.instance.showContent(memo);
	
	}
	
	@Override
	public void onClick(View v) {
		// Codes per entry: SMS 201, post 203, bank 204, network 205.
		if (v.equals(smsPayView)) {	
			getUrlForType(201);

		} else if (v.equals(bankPayView)) {
					
			getUrlForType(204);
		} else if (v.equals(postPayView)) {
			getUrlForType(203);
		} else if (v.equals(netPayView)) {
			getUrlForType(205);
		}
	}
	
	@Override
	public final void initViews() {
		super.initViews();

		// There is nothing to load, so the block is stopped before binding; bindViews and the back
		// button setup run again on every call.
		stopped = true;
		bindViews();
		onRefresh();
		BlockUtils.setBackButton(this, R.string.txt_system);
		BlockUtils.hideMenuBar(this);
		BlockUtils.hideScrollView(this);
		
	}

}
