/*
 * Runs one shared background loop that waits the configured number of seconds and then resends a
 * page's stored packets through RequestDispatcher, for as long as refreshing stays on. setup must
 * come before setRunning(true), because run returns at once when the request id, page or packets
 * are missing or the interval is under three seconds. The loop continues only while the page's
 * input control holds a complete value. Once it does not, setRunning(false) hands off to
 * StopRefreshTask, which interrupts this thread and clears the shared instance so getInstance
 * builds a new one.
 */
package cn.galvizo.trade.access;

import cn.galvizo.trade.ctrls.event.ControlKeys;
import cn.galvizo.trade.ctrls.ui.EmClassCtrl;
import cn.galvizo.trade.ctrls.ui.EmInputCtrl;
import cn.galvizo.trade.ids.FieldCodes;

import java.util.Vector;

/**
 * A thread to support the auto refresh feature; use \"getInstance\" to obtain the shared instance
 */
public final class AutoRefreshThread extends Thread {
	static AutoRefreshThread instance = null;
	protected String key = null;
	protected int requestId = -1;
	protected EmClassCtrl page = null;
	protected int ctrlIndex = -1;
	protected Vector packets = null;
	protected boolean running = false;
	protected String[] params = null;
	protected int intervalMs = -1;
	protected int interval = -1;

	/**
	 * getInstance
	 */
	public final static AutoRefreshThread getInstance() {
		// A Java Thread can be started only once, so a fresh object is needed after
		// StopRefreshTask clears instance.
		if (instance == null) {
			instance = new AutoRefreshThread();
		}
		return instance;
	}

	/**
	 * getFuncId
	 */
	public final int getFuncId() {
		int ret = -1;
		// The function id is the second params element; with fewer than two elements the result is
		// -1.
		if (params != null && params.length > 1) {
			ret = FieldCodes.toInt(params[1]);
		}
		return ret;
	}

	/**
	 * setup
	 */
	public final void setup(int requestId, EmClassCtrl page, Vector packets, int ctrlIndex, String[] params,
			int interval) {
		this.requestId = requestId;
		this.page = page;
		this.packets = packets;
		this.ctrlIndex = ctrlIndex;
		this.params = params;
		// The interval arrives in seconds: 5 becomes 5000 ms, and anything below 3 fails the 3000
		// ms checks in run and isInputReady.
		this.intervalMs = interval * 1000;
	}

	/**
	 * setRunning
	 */
	public final void setRunning(boolean running) {
		if (instance != null) {
			this.running = running;
			try {
				// Starting a thread that has already finished throws IllegalThreadStateException,
				// which the catch turns into running being false.
				if (running) {
					if (instance.isAlive() == false) {
						instance.start();
					}
				} else {
					if (instance != null) {
						new Thread(new StopRefreshTask(this)).start();
					}
				}
			} catch (Exception e) {
				this.running = false;
			}
		}
	}

	/**
	 * matchesInput
	 */
	public final boolean matchesInput(String val) {
		boolean ret = false;
		if (isInputReady()) {
			EmInputCtrl input = (EmInputCtrl) page.findCtrlById(ctrlIndex);
			ret = input.getValueByKey(ControlKeys.VALUE).toString().equals(val);
		}
		return ret;
	}

	/**
	 * getParams
	 */
	public final String[] getParams() {
		return params;
	}

	/**
	 * getPage
	 */
	public final EmClassCtrl getPage() {
		return page;
	}

	/**
	 * inputReady
	 */
	public final boolean isInputReady() {
		boolean ret = true;
		if (ctrlIndex == -1 || page == null || intervalMs < 3000) {
			ret = false;
		} else {
			EmInputCtrl inputCtrl = (EmInputCtrl) page.findCtrlById(ctrlIndex);
			
			if (inputCtrl == null) {
				ret = false;
			} else if (inputCtrl.getValueByKey(ControlKeys.VALUE).toString().trim().length() == 0) {
				// The input is ready only when its trimmed value is non-empty and its full length
				// equals the account's maximum length, and a maximum of -1 is never ready; with a
				// maximum of 6, 12345 fails and 123456 passes.
				ret = false;
			} else if (inputCtrl.getAccount().getMaxLength() == -1
					|| inputCtrl.getValueByKey(ControlKeys.VALUE).toString().length() != inputCtrl.getAccount().getMaxLength()) {
				ret = false;
			}
		}
		return ret;
	}

	/**
	 * run
	 */
	@Override
	public final void run() {
		if ((requestId == -1) || (page == null) || (packets == null) || intervalMs < 3000) {
			return;
		}
		synchronized (this) {
			while (running) {
				if (isInputReady()) {
					try {
						// The sleep comes before each send, so the first refresh goes out one full
						// interval after start, and an interrupt during the sleep ends the loop
						// without sending.
						AutoRefreshThread.sleep(intervalMs);

						RequestDispatcher.getInstance().sendWithRefresh(requestId, page, packets);
					} catch (InterruptedException e) {
						running = false;
						e.printStackTrace();
					}
				} else {
					setRunning(false);
					break;
				}
			}
		}
	}
}
