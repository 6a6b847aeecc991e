/*
 * Changes the login password from one screen with three fields, each filled through an on-screen
 * key box. isValid reports the first problem in a dialog. submit clears stopped, so getRequestType
 * returns 1302 and startNetwork sends the encrypted account and both trimmed passwords. readData
 * parses the reply, stops both the network thread and the screen, and posts ChangePwdResultTask
 * through handler to show the outcome.
 */
package cn.galvizo.ui.system;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import cn.galvizo.SocketIOThread;
import cn.galvizo.StockUtils;
import cn.galvizo.ctrl.ymEditBox;
import cn.galvizo.ui.BlockUtils;
import cn.galvizo.ui.CBlock;

import com.zygj.stock.R;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Change of the login password. Request 1302 carries the encrypted account (priceText), the old and
 * the new password; the reply is a short result code (0 = changed), a title and a message.
 */
public class CBlockChangePwd extends CBlock implements View.OnFocusChangeListener {
	EditText oldPwdEdit;
	EditText newPwdEdit;
	EditText confirmPwdEdit;
	/** The on-screen key box, bound to the focused password field. */
	ymEditBox inputBox;

	public CBlockChangePwd(Context context) {
		super(context);
	}

	public CBlockChangePwd(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected final void initTitleBar() {
		if (titleBar != null) {
			titleBar.setLayout(R.layout.cstock_title);
			setTitleBackground(titleBar);
		}
	}

	@Override
	public final void initViews() {
		super.initViews();
		// The fields and their listeners are bound only on the first initViews; later calls just
		// set the title and bars again.
		if (oldPwdEdit == null) {
			oldPwdEdit = (EditText) findView(R.id.changepwd_old);
			newPwdEdit = (EditText) findView(R.id.changepwd_new);
			confirmPwdEdit = (EditText) findView(R.id.changepwd_confirm);
			oldPwdEdit.setOnFocusChangeListener(this);
			newPwdEdit.setOnFocusChangeListener(this);
			confirmPwdEdit.setOnFocusChangeListener(this);
			findView(R.id.changepwd_submit).setOnClickListener(new ChangePwdSubmitListener(this));
			findView(R.id.changepwd_reset).setOnClickListener(new ChangePwdResetListener(this));
		}
		// With stopped set, getRequestType stays 0, so showing the screen sends nothing until
		// submit clears it.
		stopped = true;
		if (titleText != null) {
			titleText.setText("修改密码");
		}
		BlockUtils.setBackButton(this, R.string.txt_system);
		BlockUtils.hideMenuBar(this);
		BlockUtils.hideScrollView(this);
	}

	/** A password field got the focus: the number key box now types into it. */
	public final void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			return;
		}
		// The key box is made on the first focus and pinned to the bottom of the content frame;
		// each later focus only rebinds it to the newly focused field.
		if (inputBox == null) {
			inputBox = ymEditBox.create(getContext(), 1, false);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -2);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			inputBox.setLayoutParams(params);
			inputBox.setOnKeyListener(new ChangePwdKeyListener(this));
			if (contentFrame != null) {
				contentFrame.addView(inputBox);
			}
		}
		inputBox.bindEditText((EditText) v, 16);
	}

	final void resetFields() {
		oldPwdEdit.setText("");
		newPwdEdit.setText("");
		confirmPwdEdit.setText("");
	}

	/** Old and new password given, the new one typed the same twice and different from the old. */
	final boolean isValid() {
		String oldPwd = oldPwdEdit.getText().toString().trim();
		String newPwd = newPwdEdit.getText().toString().trim();
		String message = null;
		// Checks run in order and only the first failure is shown, e.g. an empty old password wins
		// over a mismatch. An empty confirmation counts as a mismatch once a new password is
		// typed.
		if (oldPwd.length() == 0) {
			message = "请输入原密码!";
		} else if (newPwd.length() == 0) {
			message = "请输入新密码!";
		} else if (!newPwd.equals(confirmPwdEdit.getText().toString().trim())) {
			message = "两次输入的新密码不一致, 请重新输入!";
		} else if (newPwd.equals(oldPwd)) {
			message = "新密码与原密码相同, 请重新输入!";
		}
		if (message != null) {
			showDialog("修改密码", message, "确定");
		}
		return message == null;
	}

	/** Sends the change; the reply is shown by ChangePwdResultTask. */
	final void submit() {
		loadingText = "正在修改密码...";
		stopped = false;
		startNetwork();
	}

	@Override
	public final short getRequestType() {
		return stopped ? (short) 0 : (short) 1302;
	}

	@Override
	public final int getDataLength() {
		// Sums the sizes of exactly what writeState writes, in the same order and with the same
		// trimming.
		return StockUtils.encodedByteSize(StockUtils.priceText) + StockUtils.stringByteSize(oldPwdEdit.getText().toString().trim())
				+ StockUtils.stringByteSize(newPwdEdit.getText().toString().trim());
	}

	@Override
	public final void writeState(DataOutputStream out) {
		StockUtils.writeEncryptedString(out, StockUtils.priceText);
		StockUtils.writeString(out, oldPwdEdit.getText().toString().trim());
		StockUtils.writeString(out, newPwdEdit.getText().toString().trim());
	}

	@Override
	public final boolean readData(DataInputStream in, SocketIOThread thread) {
		// These defaults stand if reading fails: code -1 with a generic failure text, unless title
		// or message were read before the error.
		short code = -1;
		String title = "修改密码";
		String message = "修改密码失败, 请稍后再试!";
		try {
			code = in.readShort();
			title = StockUtils.readString(in);
			message = StockUtils.readString(in);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Sets stopped, so getRequestType returns 0 again until the next submit.
		thread.stopped = true;
		stopped = true;
		handler.post(new ChangePwdResultTask(this, code, title, message));
		return true;
	}
}
