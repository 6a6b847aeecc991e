/*
 * Synchronizes the user's watchlist with the server and then shows it. startNetwork opens a
 * progress dialog and starts the socket. While the block is not stopped, the request type is 2901
 * and the request body is the encrypted priceText. readData merges the server's IDs into the
 * shared StockUtils.indexNameList and saves the list. It puts local entries the server lacks into
 * StockUtils.pendingRequests, then posts a done or error task to the handler. buildRegisterUrl
 * either reuses the menu's existing grid or builds a new watchlist grid.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cn.galvizo.MainController;
import cn.galvizo.SocketIOThread;
import cn.galvizo.StockUtils;
import cn.galvizo.base.app.AppContext;
import cn.galvizo.data.MessageItem;
import cn.galvizo.level2.CStock;

import com.zygj.stock.R;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

public class CBlockReadZXG extends CBlock
{
	/**
	 * Set to true only at the end of a successful readData. A failure flag or an exception leaves
	 * it unchanged.
	 */
	public static boolean zxgLoaded = false; // 自选股是否已同步完成

	/** 为 true 时同步前保留本地自选股列表 */
	public static boolean keepExisting = false; 
	/**
	 * Reset to true on each successful sync. Nothing in this block sets it to false.
	 */
	public static boolean pendingSync = true;

	public CBlockReadZXG(Context context) {
		super(context);
	}

	public CBlockReadZXG(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 重载基类方法 */
	@Override
	public final void startNetwork()
	{
		// 当前模块为CBlockMenu2时不同步自选股
		if (MainController.instance.currentBlock instanceof CBlockMenu2) {
			return;
		}

		super.onShow();
		if (!stopped)
		{
			// 创建进度条
			if (progressDialog == null) {
				// The dialog is created lazily, so repeated calls reuse a single instance and only
				// update its message.
				initProgress();
			}
			progressDialog.setMessage("正在同步自选股...");
			progressDialog.show();

			startSocket();
		}
	}

	public CBlockReadZXG(Context context, CBlock parentBlock) {
		super(context);
		this.parentBlock = parentBlock;
	}

	@Override
	public final void writeState(DataOutputStream out) {
		try {
			// The body is only this string. Its byte size must equal getDataLength, which returns
			// StockUtils.getPriceByteSize().
			StockUtils.writeEncryptedString(out, StockUtils.priceText);
		} catch (Exception e) {
		}
	}

	/** 重载基类方法 */
	@Override
	public final boolean readData(DataInputStream in, SocketIOThread socket)
	{
		Vector backup = null;
		try
		{
			// Reply layout: an int flag, then a message string. When the flag is 0, it continues
			// with two ints (start, end), an int count n, and n int stock IDs.
			int failFlag = in.readInt();
			String message = StockUtils.readString(in);
			if (failFlag == 0)
			{
				pendingSync = true;
				
				int start = in.readInt();
				int end = in.readInt();
				StockUtils.startIndex = start;
				StockUtils.endIndex = end;
				StockUtils.isRefreshing = true;

				// 获取服务器上的自选股列表
				int n = in.readInt();
				// The copy is taken before the optional clear, so the catch block can restore the
				// list if the reply breaks off partway.
				backup = (Vector) StockUtils.indexNameList.clone();
				if(!CBlockReadZXG.keepExisting)
					//清空本地自选股列表
					StockUtils.indexNameList.clear();
				// 以下将服务器返回的自选股加到本地自选股列表中
				Vector indexNameList = StockUtils.indexNameList;

				// One slot per entry left after the optional clear. When keepExisting is false the
				// list is empty here, so the array has length 0 and no pending entries are
				// collected. Slots start at -1; a server ID found locally marks its slot. IDs
				// appended later lie beyond the array and are not tracked. Example: local [A,B,C]
				// with keepExisting true, server sends B and D: slots become [-1,1,-1] and D is
				// appended.
				int syncedIndexes[] = new int[indexNameList.size()];
				for (int i = 0; i < indexNameList.size(); ++i)
				{
					syncedIndexes[i] = -1;
				}
				for (int i = 0; i < n; ++i)
				{
					int ID = in.readInt();
					int idx = StockUtils.indexOfItemById(StockUtils.indexNameList, ID);
					if (idx < 0)
					{
						// 服务器上有，但是本地没有，则加入到本地
						MessageItem item = new MessageItem (ID, "");
						StockUtils.indexNameList.addElement(item);
					}
					else
					{
						if (idx < syncedIndexes.length)
						{
							syncedIndexes[idx] = idx;
						}
					}	
				}
				// 保存自选股列表
				CStock.currentInstance.saveGoodsList("ZXGNAME", StockUtils.indexNameList);

				// 将本地有但是服务器上没有的自选股加入到待同步列表中
				if (StockUtils.pendingRequests != null) {
					// Emptied first so that it holds only this sync's leftovers.
					StockUtils.pendingRequests.removeAllElements();
				}
				if (n >= 0) {
				// Continuing the example: the list size 4 is greater than n=2, so the loop puts A
				// and C, whose slots are still -1, into pendingRequests.
				if (StockUtils.indexNameList.size() > n &&
					syncedIndexes.length > 0)
				{
					for (int i = 0; i < syncedIndexes.length; ++i)
					{
						if (syncedIndexes[i] != -1) 
						{
							continue;
						}
						MessageItem item = (MessageItem)indexNameList.elementAt(i);
						if (item != null) {
							StockUtils.pendingRequests.addElement(item);
						}
					}
				}
				}

				// The completion UI runs through the handler, not on the socket thread that calls
				// readData.
				handler.post(new ReadZxgDoneTask(this));
				StockUtils.scrollOffset = start;
				StockUtils.pageSize = end;
				zxgLoaded = true;	// 自选股同步完成标志
			}
			else
			{
				handler.post(new ReadZxgErrorTask(this, message));	
			}
			// Set on a failure flag as well, so getRequestType drops to 0 and the request is not
			// repeated. An exception sets it too, in the catch below.
			stopped = true;
			socket.stopped = true;
		} catch (Exception e) {
			e.printStackTrace();
			if (backup != null) {
				StockUtils.indexNameList.removeAllElements();
				StockUtils.indexNameList.addAll(backup);
			}
			handler.post(new ReadZxgErrorTask(this, "同步自选股失败"));
			stopped = true;
			socket.stopped = true;
		}
		return true;
	}

	@Override
	public final int getDataLength() {
		return StockUtils.getPriceByteSize();
	}

	@Override
	public final short getRequestType() {
		// Once stopped is set by readData, the type drops to 0 and the request is not sent again.
		return stopped ? (short) 0 : (short) 2901;
	}

	@Override
	public final void onShow() {
		super.onShow();
	}
	
	@Override
	public final void initViews() {

		super.initViews();
	}
	private void buildZxgGrid()
	{
		// 自选股界面的网格视图
		CBlockGrid blockGrid = (CBlockGrid)inflateLayout(R.layout.cstock_grid);
		blockGrid.openGroup(parentBlock,
			"我的自选", (short)12, "", (short)0, 0);
		MainController.instance.showContent(blockGrid);
		blockGrid.isRefreshable();
		blockGrid.selectMenuItem((View)blockGrid.watchTab);
	}
	
	public final void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.cancel();
		}
	}

	protected final void buildRegisterUrl()
	{
		if (MainController.instance == null ||
			MainController.instance.currentBlock == null)
		{
			buildZxgGrid();
			return;
		}
		CBlock c=MainController.instance.currentBlock;
		if(c instanceof CBlockMenu2)
		{
			buildZxgGrid();
		}else
		if(c instanceof CBlockMenu)
		{
			if(((CBlockMenu)c).blockGrid!=null)
			{
				AppContext.getInstance().setCurrentBlock(((CBlockMenu)c).blockGrid.getBlockName());
				((CBlockMenu)c).blockGrid.resetState();
				((CBlockMenu)c).blockGrid.onShow();
			}
		}else
			buildZxgGrid();	
	}
}
