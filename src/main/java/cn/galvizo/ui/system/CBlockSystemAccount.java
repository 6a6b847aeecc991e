/*
 * Shows the account page: entries for changing or recovering the password, logging in or out,
 * registering, calling the service line and online recharge, plus a line with the account's expiry
 * information. The expiry text is fetched once through the block's socket request. startNetwork
 * picks a mode, writeState writes the mode and an encrypted string whose size getDataLength
 * reports, and readData parses the reply into StockUtils.extraInfo and posts a NoticeRunnable to
 * the handler. initViews inflates the layout once, and bindViews wires the entries and colors the
 * cached expiry text through initPopup.
 */
package cn.galvizo.ui.system;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.galvizo.MainController;
import cn.galvizo.SocketIOThread;
import cn.galvizo.StockUtils;
import cn.galvizo.ui.BlockUtils;
import cn.galvizo.ui.CBlock;
import cn.galvizo.ui.CBlockMemo;

import com.zygj.stock.R;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class CBlockSystemAccount extends CBlock implements View.OnClickListener {
	private String serviceNumber = "95000";// 客服热线
	/**
	 * Holds 600 or 601 once startNetwork has run; it selects what writeState sends and what
	 * getDataLength counts.
	 */
	private int accountMode=0;
	/**
	 * @param context
	 */
	public CBlockSystemAccount(Context context) {
		super(context);
	}

	/**
	 * @param context
	 * @param attrs
	 */
	public CBlockSystemAccount(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private TextView searchPwdView;
	private TextView changePwdView;
	private TextView loginView;
	private TextView registerView;
	private TextView maturityView;	
	private TextView onlineChargeView;
	private TextView loginHintView;
	private ImageView phoneCallView;
	@Override
	protected final void initTitleBar() {
		if (null != titleBar) {
			titleBar.setLayout(R.layout.cstock_title);
			this.setTitleBackground(titleBar);
		}
	}
	/**
	 * 从服务器返回的文本中取得决策版的截止日期信息
	 * @param str
	 * @return String 截止日期信息，不含决策版时为null
	 */
	private static String hasValidIndex(String str) {
		String content = null;
		try {
			// Expects at least three parts separated by carriage returns and joins the third and
			// second in reverse order, so "a\rb\rc" gives "c\nb".
			String strDatas[] = str.split("\r");
			String text = strDatas[2].trim() + "\n" + strDatas[1].trim();
			// Only text containing 决策版 gives a result; otherwise content stays null and the method
			// ends in the catch, returning null.
			if (text.contains("决策版")) {
				content = text.replace("截止日期", "")
						.replace("截止日为", "").replace("如想延长使用期请拨打：400-000-0000\n", "");
			}
			// Trimmed only when 主力版 is absent, so text containing both keeps its surrounding
			// whitespace.
			if (content.contains("决策版") && !content.contains("主力版")) {
				content = content.trim();
			}
		}
		catch (Exception e) {
			// 格式不符或不含决策版时返回null
		}
		return content;
	}
	/**
	 * 显示账户截止日期信息
	 */
	final void initPopup() {
		// Nothing is shown until readData has filled extraInfo.
		if (StockUtils.extraInfo != null) {

			// Relies on the form "label：value\nlabel：value": for "A：x\nB：y", "A" and "B" turn
			// black and "y" gets the highlight color, and "x" is highlighted too when both 主力版 and
			// 决策版 appear.
			SpannableStringBuilder ss = new SpannableStringBuilder(
					StockUtils.extraInfo);
			ss.setSpan(new ForegroundColorSpan(Color.BLACK), 0, StockUtils.extraInfo
					.indexOf("："), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			ss.setSpan(new ForegroundColorSpan(Color.BLACK),StockUtils.extraInfo
							.indexOf("\n") + 1, StockUtils.extraInfo.indexOf(
							"：", StockUtils.extraInfo.indexOf("\n") + 1),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			if (StockUtils.extraInfo.contains("主力版")
					&& StockUtils.extraInfo.contains("决策版")) {
				ss.setSpan(new ForegroundColorSpan(-233462),
						StockUtils.extraInfo.indexOf("：") + 1, StockUtils.extraInfo.indexOf("\n"),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			ss.setSpan(new ForegroundColorSpan(-233462), StockUtils.extraInfo
					.indexOf("：", StockUtils.extraInfo.indexOf("\n") + 1) + 1,
					StockUtils.extraInfo.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			maturityView.setText(ss);
		}

	}
	@Override
	public final void startNetwork() {
		// Once extraInfo is set, no further request is made, because the result is kept in a
		// static field and later opens of this page send nothing.
		if (StockUtils.extraInfo == null) {
				// Mode 601 when flags is 0, otherwise 600. The mode chooses the string written by
				// writeState and counted by getDataLength.
				if (StockUtils.flags == 0) {
					accountMode = 601;
				} else if (StockUtils.flags != 0 || StockUtils.apnId < 0) {
					accountMode = 600;
				}
				super.startNetwork();
			}
		}
	@Override
	public final void writeState(DataOutputStream dos) {
		try {
			// The mode goes first as a four-byte int, which is the 4 that getDataLength counts; in
			// mode 600 with flags at 0 or below nothing follows it.
			dos.writeInt(accountMode);
			if (accountMode == 600 && StockUtils.flags > 0)
				StockUtils.writeEncryptedString(dos, StockUtils.priceText);
			else if (accountMode == 601)
				StockUtils.writeEncryptedString(dos, StockUtils.userText);
			// Marks the request as sent while logged in; readData clears the flag again.
			loggedIn = true;
		}
		catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final boolean readData(DataInputStream dis, SocketIOThread thread)  {
		try {			
			// The two leading ints of the reply are skipped; only the string after them is used.
			dis.readInt();
			dis.readInt();
			StockUtils.extraInfo = hasValidIndex(StockUtils.readString(dis));
			loggedIn = false;
			// Sets both the thread's and the block's stopped flags, since one reply completes this
			// exchange.
			thread.stopped = true;
			stopped = true;
			if (null != progressDialog && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		// Posted even when reading failed, and true is returned in every case.
		handler.post(new NoticeRunnable(this));
		return true;
	}
	
	@Override
	public final void bindViews() {
		changePwdView = (TextView) findView(R.id.system_account_changepwd);
		changePwdView.setOnClickListener(this);
		loginView = (TextView) findView(R.id.system_account_login);
		loginHintView=(TextView) findView(R.id.textView1);
		// When flags is nonzero and the device model is not 634, the login entry is relabeled for
		// logging out.
		if(StockUtils.flags != 0 && StockUtils.deviceModelId != 634)
		{
			loginHintView.setText("注销/注册");
			loginView.setText("注       销");
		}
		loginView.setOnClickListener(this);

		phoneCallView = (ImageView) findView(R.id.system_account_phonecall);
		phoneCallView.setOnClickListener(this);

		registerView = (TextView) findView(R.id.system_account_reg);
		registerView.setOnClickListener(this);
		searchPwdView = (TextView) findView(R.id.system_account_searchpwd);
		searchPwdView.setOnClickListener(this);
		maturityView = (TextView) findView(R.id.system_account_search_maturity);
		onlineChargeView = (TextView) findView(R.id.system_account_onLineYQ);
		// On blacklisted devices the expiry row is hidden and the recharge entry gets no click
		// listener.
		if(StockUtils.isBlacklistedDevice())
		{
			LinearLayout linearLayout = (LinearLayout) findView(R.id.system_account__outDate);
			linearLayout.setVisibility(View.GONE);
		} else {
		onlineChargeView.setOnClickListener(this);
		}
		initPopup();
	}

	@Override
	public final int getDataLength() {
		// Matches writeState: mode 600 with flags at 0 counts only the four-byte mode; otherwise
		// the encoded string size is added, so a user text encoding to 20 bytes gives 24.
		return accountMode == 600
				? (StockUtils.flags > 0 ? 4 + StockUtils.getPriceByteSize() : 4)
				: 4 + StockUtils.encodedByteSize(StockUtils.userText);
	}

	@Override
	public final short getRequestType() {
		return 0x515;
	}

	@Override
	public final short getSubRequestType() {
		if (StockUtils.isPortrait) {
		}
		return 0;
	}

	@Override
	public final void initViews() {
		super.initViews();
		// The layout is inflated and bound only while the block has no children, so repeated calls
		// keep the existing views.
		if (this.getChildCount() == 0) {
			Activity activity = (Activity) this.getContext();
			LayoutInflater layoutInflater = activity.getLayoutInflater();
			ScrollView scroll = (ScrollView) layoutInflater.inflate(
					R.layout.cstock_system_account, null);

			LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

			scroll.setLayoutParams(llp);
			this.addView(scroll);
			bindViews();
		}
		// Set on every call, including calls where the views already existed.
		connectPending = true;
	}

	@Override
	public void onClick(View v) {
		if (v.equals(changePwdView)) {
			CBlockChangePwd changePwd = (CBlockChangePwd) this.inflateLayout(R.layout.cstock_changpwd);
			changePwd.parentBlock = MainController.instance.currentBlock;
			MainController.instance.showContent(changePwd);

		}else if (v.equals(loginView)) {
			// Except on model 634, the stored price and code texts are cleared and isApnSet is set
			// before the login or register screen opens.
			if(StockUtils.deviceModelId != 634)
			{
			StockUtils.priceText = "";
			StockUtils.codeText = "";
			StockUtils.isApnSet =true;
			}
			BlockUtils
					.loginOrRegister(
							this,
							R.string.login_notice_title_welcome,
							R.string.login_notice_text,
							R.layout.cstock_login_frame_a,
							1);

		} else if (v.equals(phoneCallView)) {

			this.callPhone(serviceNumber);
		}
		else if (v.equals(registerView)) {
			// The register memo is set up and started here directly instead of being shown through
			// MainController.
			CBlockMemo memo = new CBlockMemo(this.getContext());
			memo.requestLayout();
			memo.setup(this, 207,0, "");
			memo.startNetwork();

		}
        else if (v.equals(searchPwdView)) {
			CBlockSystemSearchPWD searchPwd = (CBlockSystemSearchPWD) this
					.inflateLayout(R.layout.cstock_system_searchpwd);			
			searchPwd.parentBlock = MainController.instance.currentBlock;
			MainController.instance.showContent(searchPwd);
		}
		else if (v.equals(onlineChargeView)){
			// Recharge opens only if checkLoginForPay passes.
			if(!checkLoginForPay())
			{
				return;
			}
			CBlockOnlineCharge onlineCharge = (CBlockOnlineCharge)this.inflateLayout(R.layout.cstock_online_charge);
			onlineCharge.parentBlock = MainController.instance.currentBlock;
			MainController.instance.showContent(onlineCharge);
		}
	}
}
