/*
 * Shows a password-recovery screen whose text is built from a reply that carries a spare and a
 * login phone number. It follows the same cycle as the registration block: writeState sends two
 * ints, readData fills message and the password field, stops this block and the socket thread, and
 * posts SearchPwdRefreshTask to rebind the views. The button's SearchPwdClickListener sends an SMS
 * request with password.
 */
package cn.galvizo.ui.system;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.galvizo.SocketIOThread;
import cn.galvizo.StockUtils;
import cn.galvizo.ui.BlockUtils;
import cn.galvizo.ui.CBlock;

import com.zygj.stock.R;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class CBlockSystemSearchPWD extends CBlock {
	/**
	 * Starts empty, so the text stays blank until a reply is parsed.
	 */
	private String message="";
	private TextView searchPwdText;
	private TextView searchPwdButton;
	/**
	 * Despite its name, this holds the spare phone number from the reply. It is read by
	 * SearchPwdClickListener.
	 */
	String password;
	public CBlockSystemSearchPWD(Context context) {
		super(context);
	}

	public CBlockSystemSearchPWD(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected final void initTitleBar() {
		if (titleBar != null)
		{
			titleBar.setLayout(R.layout.cstock_title);
			setTitleBackground( titleBar );
		}
	}

	@Override
	public final void onRefresh() {
		if(titleText!=null)
		{
			titleText.setText(R.string.txt_searchpwd);
		}
	}

	@Override
	public final void writeState(DataOutputStream out) {
		try {
			// Exactly two ints are written, matching the 8 bytes from getDataLength. Unlike the
			// registration block, loggedIn is not changed here.
			out.writeInt(208);
			out.writeInt(0);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final boolean readData(DataInputStream in, SocketIOThread socketIO) {
		try {
			in.readInt();
			String spare_phone = StockUtils.readString(in);
			String login_phone = StockUtils.readString(in);
			password = spare_phone;
			// Only one number set gives text1+number+text2, and none gives an empty message. Equal
			// numbers appear once, and different ones are joined by word_huo. For example, "1" and
			// "2" give text1+"1"+huo+"2"+text2.
			if(spare_phone.length() == 0 || login_phone.length() == 0){
				if(spare_phone.length() != 0){
					message = getResources().getString(R.string.estock_system_searchpwd_text1)+
							spare_phone+getResources().getString(R.string.estock_system_searchpwd_text2);
				}else if(login_phone.length() != 0){
					message = getResources().getString(R.string.estock_system_searchpwd_text1)+
							login_phone+getResources().getString(R.string.estock_system_searchpwd_text2);
				}else{
					message = "";
				}
			}else{
				if(spare_phone.equals(login_phone)){
					message = getResources().getString(R.string.estock_system_searchpwd_text1)+
							spare_phone+getResources().getString(R.string.estock_system_searchpwd_text2);
				}else{
					message = getResources().getString(R.string.estock_system_searchpwd_text1)+
							spare_phone+getResources().getString(R.string.word_huo)+login_phone+
							getResources().getString(R.string.estock_system_searchpwd_text2);
				}
			}
				
		} catch (IOException e) {
			e.printStackTrace();
			// On a read failure, only the opening text is shown.
			message = getResources().getString(R.string.estock_system_searchpwd_text1);
		}
		// The view update goes through
		// SearchPwdRefreshTask on the handler.
		loggedIn = false;
		stopped = true;
		socketIO.stopped = true;
		handler.post(new SearchPwdRefreshTask(this));
		return true;
	}

	@Override
	public final void bindViews()
	{
		// The views are looked up once. The click listener is attached once, so it is never
		// stacked on repeated rebinds.
		if (searchPwdText==null)
		{
			searchPwdText=(TextView) findView(R.id.system_searchpwd_text);
		}
		if(searchPwdButton==null){
			searchPwdButton=(TextView)findView(R.id.system_searchpwd_btn);
			searchPwdButton.setOnClickListener(new SearchPwdClickListener(this));
		}
		// Runs on every call so a newly parsed message reaches the screen.
		searchPwdText.setText(message);
		
	}
	@Override
	public final int getDataLength() {
		return 8;
	}

	@Override
	public final short getRequestType() {
		return 3301;
	}

	@Override
	public final short getSubRequestType() {
		return 2;
	}

	@Override
	public final void initViews()
	{
		super.initViews();
		bindViews();
		connectPending = true;
		onRefresh();
		BlockUtils.setBackButton(this, R.string.txt_system);
		BlockUtils.hideMenuBar(this);
		BlockUtils.hideScrollView(this);
	}
}
