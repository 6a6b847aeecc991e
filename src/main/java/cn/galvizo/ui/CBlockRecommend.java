/*
 * Builds the "recommend a friend" screen, where the user types a phone number, and sends the
 * recommendation request. initWithParent creates each view once, bindViews places them inside a
 * scroll view, and isRefreshable fills the subtitle bar with two tabs. startNetwork does nothing;
 * the request (type 1903) goes out only through initPopup. The request body is the encrypted
 * priceText, followed by a count and each phone in friendPhones. readData turns the reply into a
 * text report and posts it through RecommendResultTask.
 */
package cn.galvizo.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.galvizo.SocketIOThread;
import cn.galvizo.StockUtils;
import cn.galvizo.ctrl.CSubTitleBar;
import cn.galvizo.ctrl.ymEditBox;
import cn.galvizo.level2.CStock;

import com.zygj.stock.R;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

public class CBlockRecommend extends CBlock
{
	/** 保存的上次输入的手机号码 */
	static CharSequence phoneText;

	/** 滚动视图 */
	protected ScrollView scrollView = null;

	/** 内容布局 */
	protected LinearLayout contentLayout = null;

	/** 提示文本 */
	protected TextView hintView = null;

	/** 提示文本 */
	protected TextView tipView = null;

	/** 手机号输入控件 */
	protected EditText phoneInput = null;

	/** 按钮布局 */
	protected LinearLayout buttonBar = null;

	/** 确定按钮 */
	protected TextView confirmButton = null;
	

	/** 已推荐的手机号列表 */
	Vector friendPhones = new Vector();
	
	/** 使用规则说明 */
	private LinearLayout rulesLayout;

	public CBlockRecommend(Context context) {
		super(context);
		title = "推荐好友";
	}

	public CBlockRecommend(Context context, AttributeSet attrs) {
		super(context, attrs);
		title = "推荐好友";
	}

	@Override
	protected final void initTitleBar()
	{
		if (titleBar != null) {
			titleBar.setLayout(R.layout.cstock_title);
			setTitleBackground(titleBar);
		}
	}

	@Override
	public final void onRefresh()
	{
		if (titleText != null) {
			titleText.setText(getResources().getString(R.string.txt_recommend2friend));
		}	
	}
	
	/** 初始化子标题栏 */
	@Override
	public final boolean isRefreshable()
	{
		CSubTitleBar sb = (CSubTitleBar)findView(R.id.cstock_subtitle);
		if (sb == null) {
			return false;
		}
		sb.clearItems();

		TextView stem = createFieldText("系统功能");
		stem.setOnClickListener(new RecommendSystemTabListener(this));
		sb.addItem(stem);

		stem = createFieldText("推荐好友");
		stem.setOnClickListener(new RecommendFriendTabListener(this));
		sb.addItem(stem);

		sb.setPadding(0, 1, 0, 1);
		sb.layoutItems();
		return true;
	}

	@Override
	public final void startNetwork() {
	}

	@Override
	public final void showInputBox(EditText edit, int mode, int touchX)
	{
		// Any box already attached is removed first. The box itself is created once and then only
		// rebound to the given EditText. In orientation 1 it is pinned to the bottom only;
		// otherwise it is also kept left of the menu bar.
		removeInputBox();
		if (inputBox == null) {
			inputBox = ymEditBox.create(getContext(), mode, false);

			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
			LinearLayout.LayoutParams.FILL_PARENT,
			LinearLayout.LayoutParams.WRAP_CONTENT);
			if (CStock.currentInstance.getOrientation() == 1) {
				lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, R.id.frame);
			} else {
				lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, R.id.frame);
				lp.addRule(RelativeLayout.LEFT_OF, R.id.c_menubar);
			}
			inputBox.setLayoutParams(lp);

			inputBox.setOnKeyListener(new CBlockKeyEventListener(this));

			// 输入框的确定按钮
			inputBox.setConfirmListener(new RecommendInputConfirmListener(this));
		}

		// 绑定输入框
		if (inputBox != null) {
			inputBox.bindEditText(edit, touchX);
		}
		// The box is added on every call, which is why removeInputBox runs at the top.
		contentFrame.addView(inputBox);
	}

	@Override
	public final void writeState(DataOutputStream out) {
		try {
			// The layout written here must match getDataLength: the encrypted priceText, an int
			// count, then each phone encrypted. loggedIn becomes true only if every write
			// succeeds.
			StockUtils.writeEncryptedString(out, StockUtils.priceText);

			int size = friendPhones.size();
			out.writeInt(size);
			for (int i = 0; i < size; ++i) {
				StockUtils.writeEncryptedString(out, (String)friendPhones.elementAt(i));
			}

			loggedIn = true;
		} catch (Exception e) {
		}
	}

	@Override
	public final boolean copyFrom(CBlock b)
	{
		// Accepts only another CBlockRecommend. Instead of copying view fields, it rebuilds views
		// under the other block's parent; friendPhones is not copied.
		if (b instanceof CBlockRecommend && super.copyFrom(b))
		{
			initWithParent(b.parentBlock);
			return true;
		}
		return false;
	}

	@Override
	public final boolean readData(DataInputStream in, SocketIOThread socket)
	{
		String s = null;

		try{
			// Cleared before parsing. writeState sets it back to true.
			loggedIn = false;
			// If the socket is already stopped, nothing is read, s stays null and no result is
			// shown.
			if (!socket.stopped)
			{
				// The three counters and the per-entry int are read only to keep the stream
				// aligned. The report uses only message, phone and status. Example: message "OK"
				// and one entry (P, S) produce "OK\n推荐结果:\n推荐P: S\n" once the \r characters are
				// stripped.
				int failFlag = in.readInt();
				String message = StockUtils.readString(in);

				s = message + "\n推荐结果:\n";

				int restCount = in.readInt();
				int totalPrize = in.readInt();
				int validCount = in.readInt();
			
				int n = in.readInt();
				for (int i = 0; i < n; ++i)
				{
					String phone = StockUtils.readString(in);
					int redPrize = in.readInt();
					String status = StockUtils.readString(in);
					
					s += "推荐";
					s += phone;
					s += ": ";
					s += status;
					s += "\r\n";
				}

				// Reached only after every entry has parsed. After an exception stopped stays
				// false, so getRequestType still returns 1903.
				stopped = true;
				socket.stopped = true;
			}
		} catch (Exception e) {
			// A partly built report is discarded, so a broken reply shows nothing at all.
			s = null;
		}

		// 没有可显示的结果时不提示
		if (s != null) {
			s = s.replace("\r", "");
			handler.post(new RecommendResultTask(this, s));
		}
		return true;
	}

	@Override
	public final void bindViews()
	{
		// Tears down and re-adds the views created by initWithParent. If that method has not run
		// yet, scrollView is null and the block stays empty.
		removeAllViews();
		setOrientation(VERTICAL);

		if (scrollView != null) {
			scrollView.removeAllViews();
			if (contentLayout != null) {
				contentLayout.removeAllViews();
			}
			if (hintView != null) {
				hintView.setTextSize(StockUtils.defaultTextSize);
				hintView.setText("请输入您想推荐好友的手机号码，按确定键推荐。");
				contentLayout.addView(hintView);
			}
			if (phoneInput != null) {
				phoneInput.addTextChangedListener(new RecommendPhoneWatcher(this));
				if (phoneText != null) {
					phoneInput.setText(phoneText);
					phoneInput.requestFocus();
				}
				contentLayout.addView(phoneInput);
			}
			if (tipView != null) {
				tipView.setTextSize(StockUtils.defaultTextSize);
				tipView.setText("\n正确输入手机号码后，我们将发送一条短信至对方手机，推荐其使用星河财经软件。\n");
				contentLayout.addView(tipView);
			}
			if (buttonBar != null) {
				buttonBar.removeAllViews();
				if (confirmButton != null) {
					buttonBar.addView(confirmButton);
				}
				contentLayout.addView(buttonBar);
				// The rules section is added only when buttonBar exists, so it always sits below
				// the confirm button.
				contentLayout.addView(rulesLayout);
			}
			scrollView.addView(contentLayout);
			addView(scrollView);

			// Run after the views are attached, so the title text is set once the layout is in
			// place.
			onRefresh();
			BlockUtils.setBackButton(this, R.string.txt_return);
			BlockUtils.hideMenuBar(this);
			BlockUtils.hideScrollView(this);
			this.setPadding(10, 10, 10, 10);
			this.setBackgroundColor(getResources().getColor(R.color.system_bg));
		}
	}
	
	@Override
	public final int getDataLength()
	{
		// Mirrors writeState: the priceText size, 4 bytes for the int count, and each phone's
		// encoded size. Example: two phones of encoded size e give getPriceByteSize() + 4 + 2e.
		int responseSize = 0;
		for (int i = 0; i < friendPhones.size(); ++i) {
			String phone = (String)friendPhones.elementAt(i);
			responseSize += StockUtils.encodedByteSize(phone);
		}
		return StockUtils.getPriceByteSize() + 4 + responseSize; 
	}

	@Override
	public final short getRequestType() {
		return stopped ? (short) 0 : (short) 1903;
	}

	@Override
	public final void initViews() {
		super.initViews();
		isRefreshable();
		bindViews();
	}

	public final void initPopup() {
		// This is the only path that starts the network request, because this class overrides
		// startNetwork as a no-op.
		super.startNetwork();
	}

	public final void initWithParent(CBlock parentBlock)
	{
		// Each view is created only when its field is null. Repeated calls therefore keep the
		// existing views and do not attach their listeners again.
		this.parentBlock = parentBlock;

		if (contentLayout == null) {
			contentLayout = new LinearLayout(getContext());
			LinearLayout.LayoutParams params = new LinearLayout.
				LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
			contentLayout.setLayoutParams(params);
			contentLayout.setOrientation(LinearLayout.VERTICAL);
		}

		if (scrollView == null) {
			scrollView = new ScrollView(getContext());
			LinearLayout.LayoutParams params = new LinearLayout.
				LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			scrollView.setLayoutParams(params);
		}

		if (hintView == null) {
			hintView = new TextView(getContext());
			LinearLayout.LayoutParams params = new LinearLayout.
				LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			hintView.setLayoutParams(params);
			hintView.setTextColor(Color.WHITE);
		}

		if (phoneInput == null) {
			phoneInput = (EditText)((Activity)getContext()).
				getLayoutInflater().inflate(R.layout.edt_input, null);
			LinearLayout.LayoutParams params = new LinearLayout.
				LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// Limits input to 11 characters.
			phoneInput.setFilters(new InputFilter[] {
				new InputFilter.LengthFilter(11)
			});
			phoneInput.setLayoutParams(params);
			disableInput(phoneInput);
			
			phoneInput.setOnTouchListener(new RecommendPhoneTouchListener(this));
			phoneInput.addTextChangedListener(new RecommendPhoneInputWatcher(this));
		}
		
		if (tipView == null) {
			tipView = new TextView(getContext());
			LinearLayout.LayoutParams params = new LinearLayout.
				LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			tipView.setLayoutParams(params);
			tipView.setTextColor(Color.WHITE);
		}

		if (confirmButton == null) {
			confirmButton = new TextView(getContext());
			confirmButton.setText("确定");
			confirmButton.setTextColor(StockUtils.whiteColor);
			LinearLayout.LayoutParams params = new LinearLayout.
				LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			confirmButton.setLayoutParams(params);
			confirmButton.setGravity(Gravity.CENTER);
			confirmButton.setBackgroundResource(R.drawable.estock_btn_bg_orange);
			confirmButton.setTextSize(17.0F);
			confirmButton.setOnClickListener(new RecommendConfirmListener(this));
		}

		if (buttonBar == null) {
			buttonBar = new LinearLayout(getContext());
			LinearLayout.LayoutParams params = new LinearLayout.
				LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			buttonBar.setLayoutParams(params);
			buttonBar.setGravity(Gravity.CENTER);
		}
		if(rulesLayout == null) {
			// The rules panel comes from a layout resource. Each text view is looked up by id and
			// skipped when absent, and only the two clickable labels get listeners.
			rulesLayout = (LinearLayout) getStock().
			getLayoutInflater().inflate(R.layout.cstock_recommenddown, null);
			TextView td = (TextView) rulesLayout.findViewById(R.id.recommend_rules_des);
			if(td != null)
				td.setTextSize(StockUtils.defaultTextSize);
			td = (TextView) rulesLayout.findViewById(R.id.recommend_query_des);
			if(td != null)
				td.setTextSize(StockUtils.defaultTextSize);
			td = (TextView) rulesLayout.findViewById(R.id.recommend_rules);
			if(td != null){
				td.setTextSize(17.0F);
				td.setOnClickListener(new RecommendRulesListener(this));
			}
			td = (TextView) rulesLayout.findViewById(R.id.recommend_query);
			if(td != null){
				td.setTextSize(17.0F);
				td.setOnClickListener(new RecommendQueryListener(this));
			}
		}
	}
}
