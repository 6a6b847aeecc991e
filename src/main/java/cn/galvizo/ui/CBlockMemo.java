package cn.galvizo.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.galvizo.MainController;
import cn.galvizo.SocketIOThread;
import cn.galvizo.StockUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A memo (notice) fetched from the server by its code (201-207: trade notice, recharge, payment
 * and registration texts). Request 3301: int code, int extra. Reply: int code, then text lines.
 * setup(parent, code, dialogCode, text): with code -1 the memo dialogCode is shown as a dialog whose
 * 确定 runs onConfirm (the subclasses place the order); otherwise the memo shows as a page.
 */
public class CBlockMemo extends CBlock
{
	private int memoCode = 0;
	private int extra = 0;
	private boolean asDialog = false;
	private String memoText = "";
	private AlertDialog dialog = null;
	private final TextView textView;

	public CBlockMemo(Context context)
	{
		super(context);
		textView = addText(context);
	}

	public CBlockMemo(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		textView = addText(context);
	}

	private TextView addText(Context context)
	{
		setOrientation(VERTICAL);
		ScrollView scroll = new ScrollView(context);
		TextView text = new TextView(context);
		text.setTextColor(StockUtils.whiteColor);
		scroll.addView(text);
		addView(scroll, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		return text;
	}

	public final void setup(CBlock parent, int code, int dialogCode, String text)
	{
		parentBlock = parent;
		asDialog = code < 0;
		memoCode = asDialog ? dialogCode : code;
		memoText = text == null ? "" : text;
		textView.setText(memoText);
		stopped = false;
	}

	/** Runs when the user confirms the dialog; the base memo only closes. */
	protected void onConfirm()
	{
		if (dialog != null)
			dialog.dismiss();
	}

	/** Shows the dialog form of the memo; one whose text has not come yet asks for it first. */
	public final void show()
	{
		if (!stopped)
		{
			startNetwork();
			return;
		}
		if (dialog == null)
		{
			dialog = new AlertDialog.Builder(getContext()).setTitle("提示").setMessage(memoText)
					.setPositiveButton("确定", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface d, int which)
						{
							onConfirm();
						}
					}).setNegativeButton("取消", (DialogInterface.OnClickListener) null).create();
		}
		dialog.setMessage(memoText);
		if (!dialog.isShowing())
			dialog.show();
	}

	@Override
	public void startNetwork()
	{
		startSocket();
	}

	/** A memo page shown before its text came (a page opened by code) asks for the text. */
	@Override
	public void initViews()
	{
		super.initViews();
		if (!stopped && !asDialog)
			startNetwork();
	}

	@Override
	public short getRequestType()
	{
		return stopped ? 0 : (short) 3301;
	}

	@Override
	public int getDataLength()
	{
		return 8;
	}

	@Override
	public void writeState(DataOutputStream out)
	{
		try
		{
			out.writeInt(memoCode);
			out.writeInt(extra);
		}
		catch (IOException e)
		{
			stopped = true;
		}
	}

	@Override
	public boolean readData(DataInputStream in, SocketIOThread thread)
	{
		StringBuilder sb = new StringBuilder(memoText);
		try
		{
			if (in.readInt() != memoCode)
				return false;
			while (in.available() > 0)
			{
				if (sb.length() > 0)
					sb.append('\n');
				sb.append(StockUtils.readString(in));
			}
		}
		catch (IOException e)
		{
			return false;
		}
		stopped = true;
		memoText = sb.toString();
		// Posted through the activity: a memo fetched before it is on screen has no window to post to.
		getStock().runOnUiThread(new Runnable()
		{
			public void run()
			{
				textView.setText(memoText);
				if (asDialog)
					show();
				else if (MainController.instance != null)
					MainController.instance.showContent(CBlockMemo.this);
			}
		});
		return true;
	}
}
