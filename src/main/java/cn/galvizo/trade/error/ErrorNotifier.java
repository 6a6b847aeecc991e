/*
 * Shows error dialogs and toasts on CTrade.instance's context, which must be set, and forwards
 * MessageResult objects to ErrorMessageHandler as Android messages. One instance is kept, and
 * initHandler must run before sendResult or results are dropped.
 */
package cn.galvizo.trade.error;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.galvizo.trade.main.CTrade;

public final class ErrorNotifier {
	private static ErrorNotifier instance = null;
	
	private Context context = null;
	
	public Handler handler = null;
	
	String expiredMessage = "动态口令失效！请重新登录！";
	
	private ErrorNotifier(Context context) {
		this.context = context;
	}
	
	/**
	 * Only the first call's context is stored.
	 */
	public static ErrorNotifier getInstance(Context context) {
		if (instance != null) {
			return instance;
		}
		
		instance = new ErrorNotifier(context);
		return instance;
	}
	
	/**
	 * Not cancelable by back press or outside touch; the button's DialogCancelListener dismisses
	 * it, so dismiss listeners added by callers still run.
	 */
	public AlertDialog showBlockingDialog(String title, String msg, String btnText) {
		AlertDialog.Builder builder = new AlertDialog.Builder(CTrade.instance.getContext());
		builder.setTitle(title).setMessage(msg).setCancelable(false).setPositiveButton(btnText, new DialogCancelListener(this));
		AlertDialog dlg = builder.create();
		dlg.show();
		return dlg;
	}

	/**
	 * Unlike showBlockingDialog this stays cancelable and takes caller-supplied button listeners.
	 */
	public static AlertDialog showDialog(String title, String msg, String btnText,
			DialogInterface.OnClickListener listenerConfirm,String btnCancelText, DialogInterface.OnClickListener listenerCancel) {
		AlertDialog.Builder builder = new AlertDialog.Builder(CTrade.instance.getContext());
		builder.setTitle(title).setMessage(msg).setPositiveButton(btnText,listenerConfirm).setNegativeButton(btnCancelText, listenerCancel);
		AlertDialog dlg = builder.create();
		dlg.show();
		return dlg;
	}

	public static void showToast(String msg) {
		if(CTrade.instance != null && CTrade.instance.getContext() != null) {
			if(msg != null && msg.length() > 0) {
				Toast.makeText(CTrade.instance.getContext(), msg, Toast.LENGTH_LONG).show();
			}
		}
	}
	
	/**
	 * The handler binds to the calling thread's Looper, so that thread must have one; repeat calls
	 * keep the first handler.
	 */
	public void initHandler() {
		if (handler == null) {
			handler = new ErrorMessageHandler(this);
		}
	}
	
	public void sendResult(MessageResult result) {
		if (result == null || handler == null) {
			return;
		}
		if (result.getMessage() != null && result.getMessage().length() > 0) {
			// A non-empty message replaces expiredMessage, which the handler shows for arg1 106.
			expiredMessage = result.getMessage();
		}
		Message msg = new Message();
		// type, value, extra and message become what, arg1, arg2 and obj for ErrorMessageHandler.
		msg.what = result.getType();
		msg.arg1 = result.getValue();
		msg.arg2 = result.getExtra();
		msg.obj = result.getMessage();
		handler.sendMessage(msg);
	}
	
}
