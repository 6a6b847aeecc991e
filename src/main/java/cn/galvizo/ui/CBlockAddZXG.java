/*
 * Runs the watch-list editing screen: an input box that searches by code or pinyin and adds the
 * picked stock, a drag-sortable list whose rows can be ticked and deleted, and a done button.
 * Edits end in StockUtils.indexNameList, which is saved locally, and when StockUtils.flags is
 * non-zero they are also sent to the server. startOperation stages a request by setting mode and
 * filling addList. submit calls startSocket, getDataLength and writeState serialize request 3003,
 * and readData parses the reply and posts its UI work through handlers. displayList mirrors the
 * rows as shown.
 */
package cn.galvizo.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.galvizo.MainController;
import cn.galvizo.SocketIOThread;
import cn.galvizo.StockUtils;
import cn.galvizo.ctrl.ItemMoveListener;
import cn.galvizo.ctrl.ymListView;
import cn.galvizo.data.MessageItem;
import cn.galvizo.level2.CStock;

import com.zygj.stock.R;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public class CBlockAddZXG extends CBlock{
	/**
	 * Set by performSearch to the raw text of each search attempt, whatever its length.
	 */
	protected static String lastQuery;
	protected static String pendingQuery = "";
	/**
	 * When non-empty, initViews puts this text into the input box, or clears the box if it is
	 * exactly "true", and binds the input in both cases.
	 */
	protected static String presetInput = "";
	protected static int maxItems = 5;
	/**
	 * A numeric input of three or four characters that starts with one of these is rejected by
	 * performSearch as matching too many stocks, e.g. "6001".
	 */
	protected static String[] marketPrefixes = { "600", "000", "002", "900", "500", "300", "010", "020", "030", "040", "050", "060", "070", "080", "090" };
	private int goodsId;
	/**
	 * Selection snapshot taken by copyFrom from the other block's rows; restoreSelection applies
	 * it once and then sets it back to null.
	 */
	private boolean[] selectedFlags;
	/**
	 * Action stored by processUpdate while the block is closed; executePending hands it back to
	 * processUpdate.
	 */
	Runnable pendingAction;
	Button deleteButton;
	/**
	 * Items staged for the next server request; writeState sends their ids in this order, and
	 * readData drops the ones the server rejects.
	 */
	public Vector addList;
	/**
	 * The rows in on-screen order; refreshList and applyChanges rebuild it from indexNameList, and
	 * a drag reorder is written back from it.
	 */
	protected Vector displayList;
	/**
	 * beginAdd resets this to hold only the text of the item being added.
	 */
	public Vector selectedCodes;
	// 1 添加，2 删除，0 同步全部
	public short mode;
	/**
	 * Passed to listView.setSelection on each refresh and carried over by copyFrom; starts at -1.
	 */
	int listPosition;
	/**
	 * Gates both showDialogOptional and showMessageDialog; when false they show nothing and return
	 * null.
	 */
	private boolean dialogEnabled;
	protected EditText inputEdit;
	protected TextView hintView;
	protected TextView addImage;
	protected ymListView listView;
	protected ZxgAdapter adapter;
	protected ArrayList adapterData;
	protected AlertDialog searchDialog;
	protected CBlockSearch searchBlock;
	protected TextWatcher textWatcher;
	protected ItemMoveListener itemListener;
	
	public CBlockAddZXG(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		addList = new Vector();
		displayList = new Vector();
		selectedCodes = new Vector();
		mode = 1;
		listPosition = -1;
		dialogEnabled = true;
		inputEdit = null;
		hintView = null;
		addImage = null;
		listView = null;
		adapter = null;
		adapterData = new ArrayList();
		searchDialog = null;
		searchBlock = null;
		textWatcher = null;
		// Created here so that bindViews can attach it when it builds the list view.
		itemListener = new ZxgItemMoveListener(this);
	}

	public CBlockAddZXG(Context context)
	{
		super(context);
		addList = new Vector();
		displayList = new Vector();
		selectedCodes = new Vector();
		mode = 1;
		listPosition = -1;
		dialogEnabled = true;
		inputEdit = null;
		hintView = null;
		addImage = null;
		listView = null;
		adapter = null;
		adapterData = new ArrayList();
		searchDialog = null;
		searchBlock = null;
		textWatcher = null;
		itemListener = new ZxgItemMoveListener(this);
	}
	
	final void showMessage(String prompt)
	{
		Toast.makeText(getContext(), prompt, Toast.LENGTH_LONG).show();
	}

	/**
	 * Reapplies the selection flags captured by copyFrom, but only when the row count still
	 * matches. The flags are consumed once, so later refreshes start from the items' own state.
	 */
	private void restoreSelection(ArrayList goodsList)
	{
		// A snapshot taken from a list of a different length is left untouched, so it can still
		// apply to a later refresh whose row count does match.
		if(selectedFlags == null || selectedFlags.length != goodsList.size()) return;
		int index = 0;
		for( Object goodsEntry : goodsList ) {
			HashMap goodsMap = (HashMap)goodsEntry;
			MessageItem message = (MessageItem)goodsMap.get("zxg_goods");
			message.selected = this.selectedFlags[index++];
		}
		this.selectedFlags = null;
	}

	/**
	 * The search dialog and block are built lazily, once, and reused. pendingQuery is static and
	 * holds the input until the search has started; copyFrom reopens the search while it is
	 * non-empty.
	 */
	private void openMarketingPage(String inputString)
	{
		if (searchDialog == null || searchBlock == null)
		{
			pendingQuery = inputString;
			searchBlock = new CBlockSearch(getContext());
			LinearLayout.LayoutParams searchParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
			searchBlock.setLayoutParams(searchParams);
			searchBlock.setOrientation(LinearLayout.VERTICAL);
			searchBlock.addZxgBlock = this;
			searchDialog = new AlertDialog.Builder(CStock.currentInstance)
					.setTitle("添加自选").setView(searchBlock)
					.setPositiveButton("完成", new ZxgAddConfirmClickListener(this)).create();
			searchBlock.dialog = searchDialog;
		}
		searchBlock.fuzzy = true;
		// The keyword buffer is sized from the character count, and the copy below fills it with
		// that many bytes of the encoded string.
		searchBlock.keyword = new byte[inputString.length()];
		searchBlock.stopped = false;
		if (!StockUtils.isNumeric(inputString))
		{
			// Non-numeric input is upper-cased before sending, e.g. "pf" becomes "PF"; digits are
			// sent as typed.
			inputString = inputString.toUpperCase();
		}
		System.arraycopy(inputString.getBytes(), 0, searchBlock.keyword, 0, inputString.length());
		searchBlock.startNetwork();
		// Cleared only after startNetwork, so a copyFrom taken before this point still sees the
		// query and reopens the search.
		pendingQuery = "";
	}

	/**
	 * After a drag reorder the watch list takes the order of displayList and is saved; for a
	 * registered user the server's list is replaced by it (mode 0).
	 */
	final void onListChanged()
	{
		StockUtils.indexNameList.removeAllElements();
		StockUtils.indexNameList.addAll(displayList);
		CStock.currentInstance.saveGoodsList("ZXGNAME", StockUtils.indexNameList);
		saveWatchList();
		if (StockUtils.flags != 0 && displayList.size() > 0)
		{
			for (int i = 0; i < displayList.size(); i++) {
				// The first call passes removeAll true and clears addList, and later calls append,
				// so addList ends holding every row in display order under mode 0.
				startOperation(null, (short)0, (MessageItem)displayList.elementAt(i), i == 0);
			}
			// Reset because startOperation sets stopped when an item's id is 0; without this one
			// such row would stop the whole sync.
			stopped = false;
			submit();
		}
	}

	public static void clearPendingQuery()
	{
		pendingQuery = "";
	}

	private void prepareAddList()
	{
		// Only add requests get the padding, and only while the saved list has one to three
		// entries.
		if(mode != 1) return;
		int indexCount = StockUtils.indexNameList.size();
		if(indexCount <= 0 || indexCount >= 4) return;
		Vector stagingAreas = new Vector();
		Vector indexElements = StockUtils.indexNameList;
		for( Object indexEntry : indexElements ) {
			MessageItem indexItem = (MessageItem)indexEntry;
			if( indexItem != null ) {
				if( !this.addList.contains(indexItem) ) {
					// Inserting each item at the front of the staging list reverses it, and
					// inserting each staged item at the front of addList reverses it again. With
					// list [A,B,C] and addList [X], staging becomes [C,B,A] and addList becomes
					// [A,B,C,X].
					stagingAreas.add(0, indexItem);
				}
			}
		}
		Vector<MessageItem> stagingList = (Vector<MessageItem>) stagingAreas;
		for( MessageItem stagedItem : stagingList ) {
			this.addList.add(0, stagedItem);
		}
	}

	final void applyChanges()
	{
		boolean valid = (this.addList != null) && (StockUtils.indexNameList != null);
		if(!valid) return;
		for( int i = 0; i < this.addList.size(); i++) {
			MessageItem addedMessage = (MessageItem)this.addList.elementAt(i);
			Integer goodsIdInteger = Integer.valueOf(addedMessage.id);
			int idx = StockUtils.indexOfItemById(StockUtils.indexNameList, goodsIdInteger.intValue());
			// An add only appends an id that is not already listed, and a delete only removes one
			// that is, so duplicates and unknown ids are ignored; mode 0 changes nothing here.
			if ((idx < 0) && (this.mode == 1))
			{
				StockUtils.indexNameList.addElement(addedMessage);
				// Notified after each append so the bound list sees the new row.
				if (this.adapter != null) {
					this.adapter.notifyDataSetChanged();
				}
			}
			else if ((idx >= 0) && (this.mode == 2))
			{
				StockUtils.indexNameList.removeElementAt(idx);
			}
		}
		// displayList is rebuilt from the result so the screen follows the merged list.
		if (this.displayList != null)
		{
			this.displayList.removeAllElements();
			int size = StockUtils.indexNameList.size();
			for (int i = 0; i < size; i++) {
				this.displayList.addElement((MessageItem)StockUtils.indexNameList.elementAt(i));
			}
		}
		// saveWatchList runs only for the local-only case (flags 0), while the goods list under
		// "ZXGNAME" is written every time.
		if (StockUtils.flags == 0) {
			saveWatchList();
		}
		CStock.currentInstance.saveGoodsList("ZXGNAME", StockUtils.indexNameList);
	}

	@Override
	public final void dismissProgress()
	{
		super.dismissProgress();
		// Also closes the search dialog and its block's progress, so a finished request leaves no
		// search UI open.
		if (this.searchDialog != null) {
			this.searchDialog.cancel();
		}
		if (this.searchBlock != null) {
			this.searchBlock.dismissProgress();
		}
	}

	@Override
	public final void onRefresh()
	{
		setTitleText("自选股管理");
	}

	@Override
	public final AlertDialog showDialogOptional(String title, String message, String positiveButtonText, boolean refresh)
	{
		AlertDialog alert = null;
		// Returns null without showing anything when dialogs are turned off; callers must allow
		// for that.
		if (this.dialogEnabled)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
			builder.setMessage(message).setTitle(title).setCancelable(false)
					.setPositiveButton(positiveButtonText, new ZxgConfirmClickListener(this, refresh));
			alert = builder.create();
			alert.show();
		}
		return alert;
	}

	@Override
	public final void startNetwork()
	{
		startSocket();
	}

	@Override
	protected final void onDrawExtra(Canvas canvas)
	{
	}

	protected final void beginAdd(MessageItem item)
	{
		// Clears stopped first, because startOperation only ever sets it, never clears it.
		stopped = false;
		if (selectedCodes == null) {
			selectedCodes = new Vector();
		} else {
			selectedCodes.removeAllElements();
		}
		selectedCodes.addElement(item.text);
		// removeAll true makes this a single-item add that drops anything staged earlier.
		startOperation(null, (short)1, item, true);
	}

	public final void startOperation(CBlock parentBlock, short newMode, MessageItem goodsItem, boolean removeAll)
	{
		if (parentBlock != null) {
			this.parentBlock = parentBlock;
		}
		confirmText = "确定";
		mode = newMode;
		goodsId = goodsItem.id;
		scrollEnabled = false;
		// For mode 0 the loading text is left as it was; processUpdate sets its own text before a
		// sync.
		if (newMode == 1) {
			loadingText = "正在添加自选";
		} else if (newMode == 2) {
			loadingText = "正在删除自选";
		}
		// An item with id 0 is not staged and marks the block stopped, so getRequestType reports 0
		// and no request is sent.
		if (goodsId == 0) {
			stopped = true;
		} else {
			if (removeAll) {
				addList.removeAllElements();
			}
			addList.addElement(goodsItem);
		}
	}

	@Override
	public final void writeState(DataOutputStream dos)
	{
		try
		{
			// The field order here must match getDataLength: price string, two zero ints, the mode
			// short, the id count, then one int per id.
			StockUtils.writeEncryptedString(dos, StockUtils.priceText);
			dos.writeInt(0);
			dos.writeInt(0);
			dos.writeShort(mode);
			// Padding runs before the count is written so the count and the ids agree; it runs in
			// getDataLength too, and a second run adds nothing because only missing items are
			// staged.
			prepareAddList();
			dos.writeInt(addList.size());
			for (int i = 0; i < addList.size(); i++)
			{
				MessageItem item = (MessageItem)addList.elementAt(i);
				dos.writeInt(Integer.valueOf(item.id));
			}
		}
		catch (Exception localException)
		{
		}
	}

	@Override
	public final boolean copyFrom(CBlock anotherBlock)
	{
		boolean success = false;
		// Only another watch-list block can be copied from; any other type returns false
		// untouched.
		if (!(anotherBlock instanceof CBlockAddZXG)) {
			return success;
		}
		if(!super.copyFrom(anotherBlock)) return success;
		stopped = anotherBlock.stopped;
		listPosition = ((CBlockAddZXG)anotherBlock).listPosition;
		ArrayList otherAdapterData = ((CBlockAddZXG)anotherBlock).adapterData;
		// Records each row's ticked state from the other block, in row order, so the next
		// refreshList here can restore it.
		selectedFlags = new boolean[otherAdapterData.size()];
		int index = 0;
		for( Object listItem : otherAdapterData ) {
			HashMap elementMap = (HashMap)listItem;
			MessageItem messageEntry = (MessageItem)elementMap.get("zxg_goods");
			selectedFlags[index++] = messageEntry.selected;
		}
		// A search that was typed but not yet started in the other block is reopened here.
		if ((pendingQuery != null) && (pendingQuery.length() > 0)) {
			openMarketingPage(pendingQuery);
		}
		inputEdit.requestFocus();
		closed = ((CBlockAddZXG)anotherBlock).closed;
		// Dropping the adapter makes refreshList build a new one over this block's own
		// adapterData.
		adapter = null;
		return true;
	}

	@Override
	public final boolean readData(DataInputStream dis, SocketIOThread worker)
	{
		try
		{
			// The reply starts with an int status and a message string; a negative status means
			// the reply carries only the message.
			int result = dis.readInt();
			final String message = StockUtils.readString(dis);
			if (result < 0)
			{
				// Except in a full sync (mode 0), the block is marked closed so processUpdate will
				// take the change.
				if (mode != 0) {
					closed = true;
				} else {
					closed = false;
				}
				// The success text from the server is the only message that triggers a list
				// refresh.
				if (message.equals("执行成功")) {
					handler.post(new ZxgRefreshTask(this));
				}
				// The toast goes through the parent block's handler when there is one, otherwise
				// through the current block's handler, so it runs on the UI thread.
				if (parentBlock != null) {
					parentBlock.handler.post(new ZxgToastTaskA(this, message));
				} else if ((MainController.instance != null)
						&& (MainController.instance.currentBlock != null)) {
					MainController.instance.currentBlock.handler.post(new Runnable() {
						public void run() {
							showMessage(message);
						}
					});
				}
			}
			else
			{
				// A non-negative status is followed by two ints, stored only on a clean reply,
				// then a count of rejected stocks, each given as an int code, an int inner code
				// and a message.
				int scrollOffset = dis.readInt();
				int pageSize = dis.readInt();
				int errorCount = dis.readInt();
				// A change with rejections is still marked closed outside mode 0, so the accepted
				// part is applied.
				if ((mode != 0) && (errorCount > 0)) {
					closed = true;
				} else {
					closed = false;
				}
				if (errorCount > 0) {
					String errorMessage = "";
					for (int i = 0; i < errorCount; i++)
					{
						int goodsCode = dis.readInt();
						// Removes only the first staged item with the rejected id, so it is not
						// applied to the local list.
						for (int k = 0; k < addList.size(); k++) {
							if (Integer.valueOf(((MessageItem)addList.elementAt(k)).id).intValue()==goodsCode)
							{
								addList.removeElementAt(k);
								break;
							}
						}
						int innerCode = dis.readInt();
						String innerMessage = StockUtils.readString(dis);
						// Inner code 1 replaces the server text with a fixed prompt to re-enter
						// the input.
						if (innerCode == 1) {
							innerMessage = "匹配不正确，请重新输入。";
						}
						// Each rejection adds a line in the form "<code>  <message>" followed by a
						// newline.
						errorMessage = errorMessage + goodsCode + "  " + innerMessage + "\n";
					}
					if (parentBlock != null) {
						parentBlock.handler.post(new ZxgNotifyTaskA(this, errorMessage));
					} else if (MainController.instance.currentBlock != null) {
						MainController.instance.currentBlock.handler.post(new ZxgNotifyTaskB(this, errorMessage));
					}
				}
				handler.post(new ZxgReloadTask(this));
				// The scroll and page values are published to StockUtils only when nothing was
				// rejected.
				if (errorCount == 0)
				{
					StockUtils.scrollOffset = scrollOffset;
					StockUtils.pageSize = pageSize;
					StockUtils.selectedIndex = scrollOffset;
					StockUtils.lastIndex = pageSize;
					StockUtils.isRefreshing = true;
					if (parentBlock != null) {
						parentBlock.handler.post(new ZxgResultToastTask(this));
					} else if (MainController.instance.currentBlock != null) {
						MainController.instance.currentBlock.handler.post(new ZxgStaticResultToastTask(this));
					}
					clearBlockCache();
				}
			}
			// Stops both this block and the socket worker, so no further request is sent for this
			// reply.
			stopped = true;
			worker.stopped = true;
		}
		catch (Exception localException)
		{
			localException.printStackTrace();
		}

		// Posted even after an exception, so the progress dialog is always closed.
		handler.post(new ZxgDismissTask(this));
		return true;
	}

	@Override
	protected final boolean processUpdate(Runnable action)
	{
		boolean handled = false;
		// Acts only after readData has marked the block closed; otherwise it returns false and
		// keeps nothing.
		if (closed)
		{
			pendingAction = action;
			if (!closed) {
				return true;
			}
			// The list as currently shown becomes the watch list before it is synced or applied.
			StockUtils.indexNameList.removeAllElements();
			int size = displayList.size();
			for (int i = 0; i < size; i++) {
				StockUtils.indexNameList.addElement((MessageItem)displayList.elementAt(i));
			}
			if (StockUtils.flags != 0)
			{
				// A full sync sends every item under mode 0, so the server's list is replaced in
				// one request.
				mode = 0;
				loadingText = "正在更新自选";
				addList.removeAllElements();
				for (int i = 0; i < StockUtils.indexNameList.size(); i++)
				{
					MessageItem indexItem = (MessageItem)StockUtils.indexNameList.elementAt(i);
					addList.addElement(indexItem);
				}
				connectPending = true;
				stopped = false;
				startSocket();
				if (!stopped)
				{
					if (progressDialog == null) {
						initProgress();
					}
					if (progressDialog != null) {
						progressDialog.show();
					}
					// postDelayedBlock and the progress dialog are used only while startSocket has
					// left the request running.
					postDelayedBlock(this);
				}
				handled = true;
			}
			else
			{
				// The local-only path merges addList into the watch list and reopens the block; it
				// returns false.
				clearBlockCache();
				applyChanges();
				closed = false;
			}
		}
		return handled;
	}

	@Override
	public final void bindViews()
	{
		// The list view is inflated and added to the layout once; later calls only refresh its
		// rows.
		if (listView == null)
		{
			ymListView lv = (ymListView)CStock.currentInstance.getLayoutInflater().inflate(R.layout.cdrag_listview, null);
			lv.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			// A cache colour hint of 0 lets the list's background show through while it scrolls.
			lv.setCacheColorHint(0);
			lv.setBackgroundColor(StockUtils.greenColor);
			listView = lv;
			listView.setItemMoveListener(itemListener);
			listView.setOnScrollListener(new ZxgScrollListener(this));
			((LinearLayout)findViewById(R.id.addZXG_ListView)).addView(listView);
		}
		refreshList();
		setTitleText("自选股管理");
		inputEdit.requestLayout();
	}

	@Override
	public final void onShow()
	{
		super.onShow();
	}

	@Override
	public final int getDataLength()
	{
		// 14 bytes cover the two zero ints, the mode short and the count int, plus 4 per id; with
		// three staged items that is the price size + 14 + 12 = price size + 26.
		prepareAddList();
		return StockUtils.getPriceByteSize() + 14 + addList.size() * 4;
	}

	@Override
	public final short getRequestType()
	{
		// Request 3003 is sent only while the block is running; 0 means there is nothing to send.
		return stopped ? (short)0 : (short)3003;
	}

	protected final void onDetach()
	{
	}

	@Override
	public final AlertDialog showMessageDialog(String message, String positiveButtonText)
	{
		AlertDialog alert = null;
		if (dialogEnabled)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
			builder.setMessage(message).setCancelable(false)
					.setPositiveButton(positiveButtonText, new ZxgEmptyClickListener(this));
			alert = builder.create();
			// The dismiss listener is attached before show so it fires however the dialog closes.
			alert.setOnDismissListener(new ZxgDialogDismissListener(this));
			alert.show();
		}
		return alert;
	}

	@Override
	public final void loadWatchList()
	{
		// An empty list is seeded with the default indexes before the superclass loads; a null
		// list is not seeded.
		if ((StockUtils.indexNameList != null) && (StockUtils.indexNameList.size() == 0)) {
			StockUtils.initDefaultIndexes(StockUtils.indexNameList);
		}
		super.loadWatchList();
	}

	@Override
	public final void resetState()
	{
		super.resetState();
		if (StockUtils.indexNameList != null)
		{
			// Clears every tick so a reset screen starts with no rows selected.
			for (int i = 0; i < StockUtils.indexNameList.size(); i++) {
				((MessageItem)StockUtils.indexNameList.elementAt(i)).selected = false;
			}
		}
		if (searchDialog != null)
		{
			searchDialog.dismiss();
			// Dropping the dialog and search block makes openMarketingPage build fresh ones the
			// next time.
			searchDialog = null;
		}
		if (searchBlock != null)
		{
			searchBlock.resetState();
			searchBlock = null;
		}
		if (displayList != null) {
			displayList.removeAllElements();
		}
	}

	//初始化控件
	@Override
	public final void initViews()
	{
		super.initViews();
		// Without a context there is nothing to build views in, so setup stops here.
		if ((Activity)getContext() == null) {
			return;
		}
		//【完成】
		ViewGroup zxgpcontent = (ViewGroup)findView(R.id.title_cxgpcontent);
		if(zxgpcontent!=null){
			zxgpcontent.removeAllViews();
			TextView completeTV=new TextView(getContext());
			LinearLayout.LayoutParams completeParam=new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT
					);
			completeParam.gravity=Gravity.CENTER;
			completeParam.setMargins(20, 6, 20, 6);
			completeTV.setLayoutParams(completeParam);
			completeTV.setPadding(0, 3, 0, 3);
			completeTV.setText("完成");
			completeTV.setTextSize(16.f);
			completeTV.setTextColor(Color.WHITE);
			completeTV.setGravity(Gravity.CENTER);
			completeTV.getPaint().setFakeBoldText(true);
			completeTV.setBackgroundResource(R.drawable.addzxg_done);
			completeTV.setOnClickListener(new ZxgAddClickListener(this));
			zxgpcontent.addView(completeTV);
		}
			
		// Removes the old watcher before the field is replaced, so repeated initViews calls do not
		// stack listeners on one box.
		if (inputEdit != null)
		{
			if (textWatcher != null) {
				inputEdit.removeTextChangedListener(textWatcher);
			}
			inputEdit = null;
		}
		//输入框
		inputEdit = (EditText)findView(R.id.addzxg_inputedt);
		if(inputEdit!=null){
			// Input is capped at six characters, so performSearch's "at least 6" case means
			// exactly six.
			inputEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
			inputEdit.setSingleLine();
			inputEdit.setHint("请输入拼音或股票代码");
			if (presetInput != null && presetInput.length() > 0 && inputEdit != null)
			{
				if (!presetInput.equals("true"))
				{
					inputEdit.setText(presetInput);
					inputEdit.setSelection(presetInput.length());
				}
				else if (presetInput.contains("true")) {
					inputEdit.setText("");
				}
				bindInput(inputEdit);
			}
			inputEdit.requestFocus();
			inputEdit.setOnTouchListener(new ZxgTouchListener(this));
			inputEdit.addTextChangedListener(textWatcher=new ZxgCodeTextWatcher(this));
		}
		LinearLayout addzxg_input_container=(LinearLayout)findView(R.id.addzxg_input);
		if(addzxg_input_container!=null){
			addzxg_input_container.setBackgroundResource(R.drawable.edit_text);
			addzxg_input_container.setPadding(0, 1, 0, 1);
			inputEdit.setBackgroundDrawable(null);
			inputEdit.setPadding(10, 0, 0, 0);
		}
		
		addImage = (TextView)findView(R.id.e_addimg);
		if(addImage!=null){
			addImage.setClickable(true);
			addImage.setFocusable(true);
			addImage.getPaint().setFakeBoldText(true);
			addImage.setOnClickListener(new ZxgCancelClickListener(this));
		}

		//删除按钮
		deleteButton = (Button)findViewById(R.id.addZXG_del);
		if(deleteButton!=null){
			// The delete button starts disabled; refreshList enables it once a row is ticked.
			deleteButton.setClickable(false);
			deleteButton.setSelected(true);
			deleteButton.setOnClickListener(new ZxgDeleteClickListener(this));
		}

		bindViews();
	}

	protected final void initPopup()
	{
		// Any pending closed change is applied first, so the deletion works on the current list.
		executePending();
		int deleteCount = -1;
		boolean hasDeletions = false;
		for( Object goodsEntry : displayList ) {
			MessageItem messageItem = (MessageItem)goodsEntry;
			if(!messageItem.selected) continue;
			boolean useBatchDeletion = StockUtils.flags != 0;
			// Local-only: each ticked row is removed straight away through updateZxgList in mode
			// 2.
			if(!useBatchDeletion) {
				updateZxgList(messageItem, (short)2, false);
				hasDeletions = true;
			}
			else {
				stopped = false;
				deleteCount++;
				// The first ticked row clears addList and the rest are appended, so all deletions
				// go to the server in one request.
				boolean useSingleModeBatch = deleteCount == 0;
				if(useSingleModeBatch) {
					startOperation(null, (short)2, messageItem, useSingleModeBatch);
					hasDeletions = true;
				}
				else {
					startOperation(null, (short)2, messageItem, false);
					hasDeletions = true;
				}
			}
		}
		if(hasDeletions) {
			boolean useRemoteSync = StockUtils.flags != 0;
			if(useRemoteSync) {
				// One request carries every staged deletion; the local-only path shows a toast
				// instead.
				connectPending = true;
				stopped = false;
				submit();
			}
			else {
				showMessage("删除自选成功");
			}
			refreshList();
			// The local-only path saves here, since no server reply will trigger a save.
			if( StockUtils.flags == 0 ) {
				CStock.currentInstance.saveGoodsList("ZXGNAME", StockUtils.indexNameList);
				saveWatchList();
			}

		}
	}

	protected final void buildRegisterUrl()
	{
		performSearch();
		clearInput();
	}

	protected final void clearInput()
	{
		if (inputEdit != null) {
			inputEdit.setText("");
		}
	}

	protected final void performSearch()
	{
		String inputText = inputEdit.getText().toString();
		lastQuery = inputText;
		// Routing by length: 6 characters always search; an empty box shows a prompt; for 1 to 5
		// characters, a short input is rejected as too broad unless it passes the rules below.
		if (inputText.length() >= 6) {
			openMarketingPage(inputText);
		} else if (inputText.length() == 0) {
			inputEdit.requestFocus();
			// The input box is bound only once; its close listener is set only if binding created
			// it.
			if (inputBox == null) {
				bindInput(inputEdit);
				showMessage("您输入为空。");
				if (inputBox != null) {
					inputBox.setCloseClickListener(new ZxgToggleCloseClickListener(this));
				}
			} else {
				showMessage("您输入为空。");
			}
		} else{
			boolean shouldOpenSearch = false;
			// Inputs of length 5, or non-numeric inputs of 2 to 4 characters, always search. A
			// numeric input of 3 or 4 characters searches only when it starts with no market
			// prefix, e.g. "1234" searches while "6001" does not. Inputs of 1 or 2 digits, or any
			// single character, are rejected.
			if( (inputText.length() < 5) && (StockUtils.isNumeric(inputText) || (inputText.length() <= 1)) ) {
				if( (inputText.length() >= 3) && (inputText.length() <= 4) ) {
					boolean foundPrefix = false;
					int prefixIndex = 0;
					while(prefixIndex < marketPrefixes.length) {
						foundPrefix = inputText.startsWith(marketPrefixes[prefixIndex]);
						if(foundPrefix) {
							break;
						}
						prefixIndex++;
					}
					shouldOpenSearch = !foundPrefix;
				}
			}
			else {
				shouldOpenSearch = true;
			}
			if(shouldOpenSearch) {
				openMarketingPage(inputText);
			}
			else {
				showMessage(inputText + "匹配股票较多，请重新输入。");
			}
		}
	}

	protected final void refreshList()
	{
		if (listView == null) {
			return;
		}
		Vector localVector = displayList;
		if (localVector == null) {
			return;
		}
		// displayList is emptied and refilled from indexNameList, so the watch list is the source
		// of the rows.
		localVector.removeAllElements();
		int size = StockUtils.indexNameList.size();
		int i;
		if (displayList.size() == 0)
		{
			for (i = 0; i < size; i++) {
				localVector.addElement(
						(MessageItem)StockUtils.indexNameList.elementAt(i));
			}
		}
		if (adapterData == null) {
			adapterData = new ArrayList();
		}
		adapterData.clear();
		size = localVector.size();
		for (i = 0; i < size; i++)
		{
			MessageItem localMessageItem2 = (MessageItem)localVector.elementAt(i);
			// Each row is a map under the key "zxg_goods"; restoreSelection, copyFrom and
			// hasSelection read the item back by that key.
			HashMap localHashMap = new HashMap();
			localHashMap.put("zxg_goods", localMessageItem2);
			adapterData.add(localHashMap);
		}
		// Ticks saved by copyFrom are restored before the adapter binds, so the rows draw already
		// ticked.
		restoreSelection(adapterData);
		if (adapter == null) {
			adapter = new ZxgAdapter(this, 
					getContext(), adapterData, new String[]{
							"zxg_name", 
							"zxg_code"
							}, new int[]{
							R.id.zxg_name, 
							R.id.zxg_code});
		}
		adapter.notifyDataSetChanged();
		listView.setAdapter(adapter);
		listView.setSelection(listPosition);
		// Enabled and unselected when any row is ticked; disabled and shown selected when none is.
		if (deleteButton != null)
		{
			if (hasSelection())
			{
				deleteButton.setClickable(true);
				deleteButton.setSelected(false);
			}
			else
			{
				deleteButton.setClickable(false);
				deleteButton.setSelected(true);
			}
		}
	}

	public final void submit()
	{
		startSocket();
		// startSocket may leave the block stopped; the progress dialog and delayed post are used
		// only while the request is still running.
		if (!stopped)
		{
			if (progressDialog == null) {
				initProgress();
			}
			if (progressDialog != null)
			{
				progressDialog.setMessage("正在请求数据");
				progressDialog.show();
			}
			postDelayedBlock(this);
		}
	}

	public final boolean executePending()
	{
		// Hands the stored action back to processUpdate, which stores it again and runs only if
		// the block is closed.
		return processUpdate(pendingAction);
	}

	protected final boolean hasSelection()
	{
		for(Object listItem : adapterData) {
			HashMap entryMap = (HashMap)listItem;
			MessageItem goodsItem = (MessageItem)entryMap.get("zxg_goods");
			boolean isSelected = goodsItem != null;
			if(isSelected & goodsItem.selected) {
				return true;
			}
		}
		return false;
	}
}
