/*
 * Runs the trade screens' script actions: static helpers find controls by numeric id in
 * CTrade.mainCtrl (and sometimes CTrade.titleCtrl) and push values into them through
 * setVisibilityConfig, copy rows between lists and inputs, select the account row for a market,
 * and build subscription records. Static fields tie the site speed test together:
 * showSiteTestDialog fills itemList, argValues, lastCombo and siteAdapter, and setServerTime later
 * writes timings into that same list. The instance methods read commandArgs, so it must be set
 * before showRecordCount or showAmountField run. Class-table auto refresh goes through the
 * AutoRefreshThread singleton: requestClassData configures and starts it, and updateClassCtrl
 * applies or rejects its results.
 */
package cn.galvizo.trade.action;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;

import cn.galvizo.StockUtils;
import cn.galvizo.trade.access.AccessBase;
import cn.galvizo.trade.access.AutoRefreshThread;
import cn.galvizo.trade.access.TradeSession;
import cn.galvizo.trade.access.ValueMap;
import cn.galvizo.trade.ctrls.event.ControlKeys;
import cn.galvizo.trade.ctrls.ui.CtrlFactory;
import cn.galvizo.trade.ctrls.ui.EmBaseCtrl;
import cn.galvizo.trade.ctrls.ui.EmClassCtrl;
import cn.galvizo.trade.ctrls.ui.EmClassTable;
import cn.galvizo.trade.ctrls.ui.EmInputCombo;
import cn.galvizo.trade.ctrls.ui.EmInputCtrl;
import cn.galvizo.trade.h.b.CodeEntry;
import cn.galvizo.trade.h.b.CodeFormatter;
import cn.galvizo.trade.ids.FieldCodes;
import cn.galvizo.trade.main.CTrade;

import com.zygj.stock.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.apache.http.message.BasicNameValuePair;

//动作执行器
//负责脚本动作执行
public final class ActionExecutor {
	public static ActionCallback actionTask;  //父接口

	public static String parameterRequest = "parameteRequest";
	public static String requestLogin = "requestLogin";  //登陆
	public static String onConfirm = "onConfirm";
	public static String addInit = "addInit";
	public static String setBranch = "setBranch";
	public static String gotoPageExtension = "gotoPage_Extension";
	public static String setTitle = "setTitle";
	public static String setAccountName = "setAccount";
	
	/**
	 * showRecordCount tells which list a table shows by comparing its data list with these two
	 * vectors using Vector.equals, which compares elements.
	 */
	public static Vector normalItems = new Vector();
	public static Vector creditItems = new Vector();
	protected static SimpleAdapter siteAdapter = null; //地址选择适配器
	protected static List itemList = null; //地址等时间集合
	protected static int selectedIndex = 0; //选择的站点索引
	/**
	 * setServerTime drops every result while this is false; showSiteTestDialog sets it to true
	 * just before starting the test.
	 */
	public static boolean isChecking = false;   //是否正在进行站点测试
	protected static String[] argValues = null; //地址数组
	protected static EmClassCtrl currentCtrl = null; //选择站点所在的管理器
	private static EmInputCombo lastCombo = null; //上一次选中的combo控件
	/**
	 * Once true, later speed results still update the list but no longer change the combo's
	 * selection.
	 */
	private static boolean dialogShown = false; //对话框选择确认标志位

	/**
	 * Index 0 names the target control and index 1 names the field to read; both are turned into
	 * numeric codes by FieldCodes.toCode.
	 */
	String[] commandArgs = null; //命令参数列表

	/**
	 * Returns null for null or empty input; otherwise fills in the given records and returns the
	 * same vector. The first pass rounds each volume down to a whole lot: with value 15000 and
	 * price 10, 1500 shares stay 1500 for a 500 lot but become 1000 for a 1000 lot.
	 */
	private static Vector calcSubscribeVolume(double value, Vector records){
		if(records==null||records.size()==0)
			return null;
		int size = records.size();
		float submitPrice[] = new float[size];
		int unit[] = new int[size];
		long sumNumber[] = new long[size];
		ValueMap item = null;
		String stockCode="";
		for(int i=0;i<size;i++){
			item = (ValueMap)records.get(i);
			CodeEntry codeTable = TradeSession.dictionary.findEntry(item.getString(8105));
			if(codeTable!=null){
				if(codeTable.isSpecialLot())
					unit[i]=500;
				else
					unit[i]=1000;
			}
			else{
				unit[i]=1000;
			}
			
			// Throws NumberFormatException if the price text is not a number, which aborts the
			// whole call.
			submitPrice[i] = Float.parseFloat(item.getString(8107));
			sumNumber[i] = (long) (value / submitPrice[i]);
			// Integer division then multiplication drops any part of a lot.
			sumNumber[i] = sumNumber[i] / unit[i] * unit[i];
		}
		//附加字段
		for(int i=0;i<size;i++){
			item = (ValueMap)records.get(i);
			CodeEntry codeTable = TradeSession.dictionary.findEntry(item.getString(8105));
			stockCode = item.getString(8105);
			String stockName = item.getString(8106);
			item.put(8108, sumNumber[i]);
			stockCode = CodeFormatter.format(stockCode);
			item.put(8106, stockName+"申购");
			item.put(8112, stockCode);
			ValueMap froms = null;
			if(codeTable!=null){
				if(codeTable.isSpecialLot())
					unit[i]=500;
				else
					unit[i]=1000;
				froms = TradeSession.userInfo.findByMarket(codeTable.marketCode);
			}
			else{
				unit[i]=1000;
				// With no dictionary entry, the account record for market byte 0x30 is merged
				// instead.
				froms = TradeSession.userInfo.findByMarket((byte) 0x30);
			}
			item.put(8501, unit[i]);
			// putAll comes after the item's own fields are written, so any matching keys in the
			// account record overwrite them.
			item.putAll(froms);
			item.put(8111, "14");
		}
		
		return records;
	}
	
	//参数解析
	private static Vector parseParams(String separators, String strParam) {
		if (strParam == null || separators == null)
			return null;
		// Without any separator, one "k=v" pair is returned, or null when there is no "=". The
		// value keeps everything after the first "=", so "k=a=b" yields (k, "a=b").
		if (strParam.indexOf(separators) == -1) {
			// 可能为空
			if (strParam.indexOf("=") == -1)
				return null;
			else {
				int pos = strParam.indexOf("=");
				Vector result = new Vector();
				String key = strParam.substring(0, pos);
				String value = strParam.substring(pos + 1);
				result.add(new BasicNameValuePair(key, value));
				return result;
			}
		} else {
			// 构造键值对
			Vector parameters = new Vector();
			// Wrapping the separators in brackets makes a character class. String.split drops
			// trailing empty pieces.
			String[] adjacents = strParam.split("[" + separators
					+ "]");
			for (int i = 0; i < adjacents.length; i++) {
				BasicNameValuePair pair = null;
				if (adjacents[i].indexOf("=") == -1)
					pair = new BasicNameValuePair(adjacents[i], "");
				else if (adjacents[i].indexOf("=") == (adjacents[i].length() - 1)) {
					int posi = adjacents[i].indexOf("=");
					String key = adjacents[i].substring(0, posi);
					pair = new BasicNameValuePair(key, "");
				} else {
					int posi = adjacents[i].indexOf("=");
					String key = adjacents[i].substring(0, posi);
					String value = adjacents[i].substring(posi + 1);
					pair = new BasicNameValuePair(key, value);
				}
				parameters.add(pair);
			}
			return parameters;
		}
	}
	
	/**
	 * onRefresh runs before onLoad, the same order addClassCell uses for new cells.
	 */
	private static void reloadCtrl(int id){
		EmBaseCtrl baseCtrl = CTrade.mainCtrl.findCtrlById(id);
		if(baseCtrl!=null){
			baseCtrl.onRefresh();
			baseCtrl.onLoad();
		}
	}
	
	/**
	 * Selects the first user record whose market byte at key 8350 equals marketCode; records
	 * without that key are skipped, and nothing changes if none matches.
	 */
	private static void selectByMarket(int id, byte marketCode){
		if(TradeSession.userInfo==null)
			return;
		EmBaseCtrl baseCtrl = CTrade.mainCtrl.findCtrlById(id);
		if(baseCtrl==null)
			return;
		Vector userRecords = TradeSession.userInfo.records;
		if(userRecords!=null&&userRecords.size()>0){
			ValueMap item = null;
			for(int i=0;i<userRecords.size();i++){
				item = (ValueMap)userRecords.get(i);
				if(item.containsKey(8350)){
					if(marketCode==item.parseByte(8350)){
						baseCtrl.setVisibilityConfig(ControlKeys.SELECTED_INDEX, String.valueOf(i), null);
						return;
					}
				}
			}
		}
	}
	
	/**
	 * Reads from the main area and writes the "text" setting into the title area, so the two ids
	 * refer to different control trees.
	 */
	private static void copyCtrlText(int desCtrlId, int srcCtrlId, String key){
		EmBaseCtrl activeCtrl = CTrade.mainCtrl.findCtrlById(desCtrlId); 
		if(activeCtrl!=null){
			EmBaseCtrl inputBaseCtrl = CTrade.titleCtrl.findCtrlById(srcCtrlId);
			if(inputBaseCtrl!=null)
				inputBaseCtrl.setVisibilityConfig("text", activeCtrl.getStringValue(key), null);
		}
	}
	
	/**
	 * The row indexes straight into creditItems or normalItems, and the int at 8808 is passed to
	 * StockUtils.formatDate. With no list control, formatDate(0) is shown instead. Bad indexes or
	 * a null commandArgs are printed and swallowed.
	 */
	private void showRecordCount(int row, EmBaseCtrl listCtrl){
		try{
			int srcCtrlId = FieldCodes.toCode(commandArgs[0]);
			EmBaseCtrl baseCtrl = CTrade.mainCtrl.findCtrlById(srcCtrlId);
			if(baseCtrl!=null&&listCtrl!=null){
				//根据控件找列表，列表跟行索引进行设置
				if(listCtrl.getDataList().equals(ActionExecutor.creditItems)){
					int value = ((ValueMap)ActionExecutor.creditItems.get(row)).getInt(8808);
					baseCtrl.setVisibilityConfig(ControlKeys.VALUE, String.valueOf(StockUtils.formatDate(value)), null);
				}
				else if(listCtrl.getDataList().equals(ActionExecutor.normalItems)){
					int value = ((ValueMap)ActionExecutor.normalItems.get(row)).getInt(8808);
					baseCtrl.setVisibilityConfig(ControlKeys.VALUE, String.valueOf(StockUtils.formatDate(value)), null);
				}
			}
			else{
				if(baseCtrl!=null&&listCtrl==null){
					baseCtrl.setVisibilityConfig(ControlKeys.VALUE, StockUtils.formatDate(0), null);
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Non-empty records win: a combo or class control takes the whole vector, and any other input
	 * takes only records.get(0) as its handler. With no records, the selected row of the source
	 * table or combo is copied instead, and a negative row is treated as 0.
	 */
	private static void fillCtrlFromVector(int row, EmBaseCtrl baseCtrl, int srcId, Vector records){
		EmBaseCtrl acceptCtrl = CTrade.mainCtrl.findCtrlById(srcId);
		if(acceptCtrl!=null){
			if(records!=null&&records.size()>0){
				if(acceptCtrl instanceof EmInputCtrl){
					if(acceptCtrl instanceof EmInputCombo)
						acceptCtrl.setDataList(records);
					else
						acceptCtrl.setAccessHandler((ValueMap)records.get(0));
				}
				else if(acceptCtrl instanceof EmClassCtrl){
					acceptCtrl.setDataList(records);
				}
			}
			else{
				if(row<0)
					row = 0;
				if(baseCtrl instanceof EmClassTable){
					Vector rData = null;
					rData = ((EmClassTable)baseCtrl).getDataList();
					if(rData!=null&&rData.size()>0){
						// A copy is passed so the target does not share the row object held by the
						// source list.
						acceptCtrl.setAccessHandler(((ValueMap)rData.get(row)).copy());
					}
				}
				else if(baseCtrl instanceof EmInputCombo){
					Vector rData = null;
					rData = ((EmInputCombo)baseCtrl).getDataList();
					if(rData!=null&&rData.size()>0){
						acceptCtrl.setAccessHandler(((ValueMap)rData.get(row)).copy());
					}
				}
			}
		}
	}
	
	/**
	 * When exactly two args and data rows are given, the first row holding the field named by
	 * commandArgs[1] is used and the search stops there. Otherwise the row of the list control is
	 * read, and a negative row becomes 0.
	 */
	private void showAmountField(int row, EmBaseCtrl listCtrl, Vector rData){
		try{
			int srcCtrlId = FieldCodes.toCode(commandArgs[0]);
			EmBaseCtrl baseCtrl = CTrade.mainCtrl.findCtrlById(srcCtrlId);
			if(baseCtrl!=null&&commandArgs.length == 2&&rData!=null&&rData.size()!=0){
				//直接读取传入的数据
				boolean flag = false;
				for (Iterator itr = rData.iterator(); itr.hasNext();) {
					ValueMap item = (ValueMap)itr.next();
					Map<Integer, Object> valueMap = item.getMap();
					for (Map.Entry<Integer, Object> entry : valueMap.entrySet()) {
						if(entry.getKey() == FieldCodes.toCode(commandArgs[1])){
							if(8880 == srcCtrlId){
								//获取人民币的币值
								String marketValue = entry.getValue().toString().substring(0,entry.getValue().toString().length()-4)+"¥";
								String amount = "1HK$="+marketValue;
								baseCtrl.setVisibilityConfig(ControlKeys.VALUE, amount, null);
							}else{
								baseCtrl.setVisibilityConfig(ControlKeys.VALUE, entry.getValue().toString(), null);
							}
							flag = true;
							break;
						}	
					}
					if(flag)
						break;
				}
			}
			else{
				if(row<0)
					row = 0;
				if(listCtrl instanceof EmClassTable){
					Vector rData1 = null;
					rData1 = ((EmClassTable)listCtrl).getDataList();
					// No size check is made here; an empty list or a null list control falls into
					// the catch below.
					ValueMap item = (ValueMap)rData1.get(row);
					Map<Integer, Object> valueMap = item.getMap();
					for (Map.Entry<Integer, Object> entry : valueMap.entrySet()) {
						if(entry.getKey() == FieldCodes.toCode(commandArgs[1])){
							if(8880 == srcCtrlId){
								String marketValue = entry.getValue().toString().substring(0,entry.getValue().toString().length()-4)+"¥";
								String amount = "1HK$="+marketValue;
								baseCtrl.setVisibilityConfig(ControlKeys.VALUE, amount, null);
							}else{
								baseCtrl.setVisibilityConfig(ControlKeys.VALUE, entry.getValue().toString(), null);
							}	
						}
					
					}
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Matching is done first on the market of the code's dictionary entry. If no account record
	 * matches, the fallback marketCode is assigned to that entry and the search runs again.
	 * Nothing happens if the code is unknown or there are no user records.
	 */
	private static void selectMarketRow(int id, String code, byte marketCode){
		if(code==null)
			return;
		EmBaseCtrl baseCtrl = CTrade.mainCtrl.findCtrlById(id);
		if(baseCtrl==null)
			return;
		if(TradeSession.userInfo==null)
			return;
		Vector userRecords = TradeSession.userInfo.records;
		if(code==null)
			return;
		if(userRecords!=null&&userRecords.size()>0){
			//根据代码进行不同市场的定位
			boolean isSetted = false;
			CodeEntry codeEntry = TradeSession.dictionary.findEntry(code);
			if(codeEntry==null)
				return;
			byte acceptMarketCode = codeEntry.marketCode;
			ValueMap item = null;
			for(int i=0;i<userRecords.size();i++){
				item = (ValueMap)userRecords.get(i);
				if(item.containsKey(8350)){
					System.out.println("市场代码:"+(int)item.parseByte(8350));
					if(acceptMarketCode==item.parseByte(8350)){
						baseCtrl.setVisibilityConfig(ControlKeys.SELECTED_INDEX, String.valueOf(i), null);
						isSetted = true;
						break;
					}
				}
			}
			if(!isSetted){
				codeEntry.marketCode = marketCode;
				acceptMarketCode = codeEntry.marketCode;
				for(int i=0;i<userRecords.size();i++){
					item = (ValueMap)userRecords.get(i);
					if(item.containsKey(8350)){
						if(acceptMarketCode==item.parseByte(8350)){
							baseCtrl.setVisibilityConfig(ControlKeys.SELECTED_INDEX, String.valueOf(i), null);
							isSetted = true;
							break;
						}
					}
				}
			}
		}
		else{
			return;
		}
	}
	
	/**
	 * The value read through desKey from control desId is written under srcKey into control srcId.
	 */
	private static void copyTextBetweenCtrls(int srcId, String srcKey, int desId, String desKey){
		EmBaseCtrl srcBaseCtrl = CTrade.mainCtrl.findCtrlById(srcId);
		EmBaseCtrl desBaseCtrl = CTrade.mainCtrl.findCtrlById(desId);
		if(srcBaseCtrl!=null&&desBaseCtrl!=null){
			srcBaseCtrl.setVisibilityConfig(srcKey, desBaseCtrl.getStringValue(desKey), null);
		}
	}
	
	/**
	 * Both destinations get the same value, and nothing is written unless all three controls are
	 * found.
	 */
	private static void copyTextFromCtrl(int desId, String desKey1, int desId2, String desKey2, int srcId, String srcKey){
		EmBaseCtrl desCtrl = CTrade.mainCtrl.findCtrlById(desId);
		EmBaseCtrl desCtrl2 = CTrade.mainCtrl.findCtrlById(desId2);
		EmBaseCtrl srcBaseCtrl = CTrade.mainCtrl.findCtrlById(srcId);
		if(desCtrl!=null&&desCtrl2!=null&&srcBaseCtrl!=null){
			desCtrl.setVisibilityConfig(desKey1, srcBaseCtrl.getStringValue(srcKey), null);
			desCtrl2.setVisibilityConfig(desKey2, srcBaseCtrl.getStringValue(srcKey), null);
		}
	}
	
	// 设置控件文字，主区域找不到时从标题区域查找
	public static void setCtrlText(int id, String key, String text){
		EmBaseCtrl baseCtrl = CTrade.mainCtrl.findCtrlById(id);
		if(baseCtrl==null){
			baseCtrl = CTrade.titleCtrl.findCtrlById(id);
		}
		if(baseCtrl!=null)
			baseCtrl.setVisibilityConfig(key, text, null);
	}
	
	private static void setCtrlTextConcat(int id, String key, String head, String back){
		setCtrlText(id, key, head + back);
	}
	
	/**
	 * Results are applied only when the first record's code at 8467 matches the current input; a
	 * code above 1000000 is cut to its last six digits, so 1600000 becomes "600000". Only a class
	 * control is updated, after which the refresh thread's params and page are applied again. A
	 * missing control or an input that is not ready stops the refresh thread.
	 */
	public static void updateClassCtrl(int id,Vector records){
		EmBaseCtrl baseCtrl = CTrade.mainCtrl.findCtrlById(id);  //只针对某一控件进行管理
		if(baseCtrl!=null&&AutoRefreshThread.getInstance().isInputReady()){
			if(records!=null&&records.size()!=0){
				if(AutoRefreshThread.getInstance().getParams()!=null&&AutoRefreshThread.getInstance().getParams().length!=0){
					if(((ValueMap)records.get(0)).containsKey(8467)){
						//8467绑定的字段
						int stockCode = ((ValueMap)records.get(0)).getInt(8467);
						String stringStockCode = null;
						if(stockCode>1000000)
							stringStockCode = String.valueOf(stockCode).substring(String.valueOf(stockCode).length()-6);
						else{
							stringStockCode = String.valueOf(stockCode);
						}
						if(!AutoRefreshThread.getInstance().matchesInput(stringStockCode))
							System.out.println("不能更新");
						else{
							if(baseCtrl instanceof EmClassCtrl){
								//只针对class组件进行数据的更新
								System.out.println("更新:"+stringStockCode);
								baseCtrl.setDataList(records);
								applyCtrlSettings(AutoRefreshThread.getInstance().getParams(),AutoRefreshThread.getInstance().getPage());
							}
						}
					}
				}
			}
		}
		else{
			AutoRefreshThread.getInstance().setRunning(false);
		}
	}
	
	//通过反射恢复mShowing属性，使对话框可以正常关闭
	static void restoreDialogShowing(DialogInterface dialog){
		try {
			Field f = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
			f.setAccessible(true);
			f.set(dialog, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// 添加类表
	private static void addClassCell(EmClassCtrl ele, int idx) {
		// The cell's type comes from the template item at idx. The cell is added to the class
		// control before it gets that control's own item at idx, and is then styled, refreshed and
		// loaded in that order.
		AccessBase accessBase = CTrade.ctrlManager.findItem(idx);
		EmBaseCtrl cell = CtrlFactory.createCtrlByType(ele.getContext(),
				accessBase.getCtrlType());
		if (cell != null) {
			cell.setData(accessBase);
			cell.setClassIndex(ele.getCtrlId());
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// Weight 1 with full width shares the row equally among the cells.
			layoutParams.weight = 1;
			cell.applyLayoutParams(layoutParams);
			ele.addChild(cell);
			cell.setData(ele.getAccessData().getItem(idx));
			cell.applyStyle();
			cell.onRefresh();
			cell.onLoad();
		}
	}
	
	/**
	 * setup runs before setRunning(true), so the refresh starts with this control, page, items and
	 * the control's handlers.
	 */
	private static void requestClassData(EmClassCtrl ele, int id, int page, final String[] items, int number){
		Vector companion = ele.getAccessHandlers();
		AutoRefreshThread.getInstance().setup(id, ele, companion, page, items, number);
		AutoRefreshThread.getInstance().setRunning(true);
	}
	
	/**
	 * Assumes the value is a non-null String. It is written back only when uppercasing changes it,
	 * so an already uppercase value causes no update.
	 */
	private static void toUpperCaseInput(EmInputCtrl ctrl) {
		String text = (String) ctrl.getValueByKey(ControlKeys.VALUE);
		if (text.length() == 0)
			return;
		if (!text.equals(text.toUpperCase()))
			ctrl.setVisibilityConfig(ControlKeys.VALUE, text.toUpperCase(), null);
	}
	
	//设置站点测速结果
	public static void setServerTime(String info, int index) {
		if (isChecking && argValues != null && index != -1) {
			if (!dialogShown && lastCombo != null)
				lastCombo.setVisibilityConfig(ControlKeys.SELECTED_INDEX, String.valueOf(index), null);
			dialogShown = true;
			if (siteAdapter != null) {
				((Map) itemList.get(index)).put("time", info);
				// 通知视图以数据集合变化的方式
				siteAdapter.notifyDataSetChanged();
				// Both calls are needed: the first redraws the rows with the new times, and the
				// second invalidates the list so it is built again.
				siteAdapter.notifyDataSetInvalidated();
			}
		}
	}
	
	//构建操作弹出框
	private void showActionDialog(String title, ValueMap data,AccessBase accessItem){
		// Nothing is shown when the item has no names; ItemClickListener gets the values list and
		// the row data, so the names must line up with the values by position.
		Vector itemValues = accessItem.getItemValues();
		String[] itemNames = accessItem.getItemNames();
		if(itemNames==null)
			return;
		AlertDialog.Builder builder = new AlertDialog.Builder(CTrade.instance.getContext());
		builder.setTitle(title);
		builder.setItems(itemNames, new ItemClickListener(this,itemValues,data));
		final AlertDialog finalDialog = builder.create();  //动态创建一个对话框
		finalDialog.show();  //显示对话框
	}
	
	/**
	 * Saves the combo, class control, value list and display rows in static fields for the
	 * listeners and setServerTime. With no sites, a single placeholder row is shown. When initial
	 * is true, only that state is rebuilt and no dialog is shown or test started.
	 */
	private void showSiteTestDialog(String title, final EmInputCombo ctrl,final EmClassCtrl cList, boolean initial){
		if(ctrl==null)
			return;
		ActionExecutor.lastCombo = ctrl;
		String[] items = ctrl.getDisplayItems();
		ActionExecutor.currentCtrl = cList;
		argValues = ctrl.getValueItems();
		itemList = new ArrayList();
		if(items==null||items.length==0){
			Map<String,Object> map = new HashMap<String,Object>();
			map.put("address", "没有可用站点");
			map.put("time", "");
			itemList.add(map);
		}
		else{
			for(int i=0;i<items.length;i++){
				Map<String,Object> map = new HashMap<String,Object>();
				map.put("address", items[i]);
				map.put("time", "连接中...");
				itemList.add(map);
			}
		}
		AlertDialog dialog = null;
		if (initial)
			return;
		AlertDialog.Builder builder = new AlertDialog.Builder(cList.getContext());
		builder.setTitle(title);
		siteAdapter = new SimpleAdapter(cList.getContext(), itemList,
				R.layout.ctrade_nettest_item, new String[] { "address", "time" },
				new int[] { R.id.text1, R.id.text2 });
		builder.setAdapter(siteAdapter,
				new AddressChooseListener(this,ctrl, items))
				.setPositiveButton("站点测速", new ConfirmClickListener(this))
				.setNeutralButton("关闭", new ResetClickListener(this));
		dialog = builder.create();
		dialog.show();
		//同时去掉消失事件,通过反射获取mShowing属性
		Class via;
		try {
			// The superclass of the AlertDialog class is Dialog, which declares mShowing. Setting
			// it to false after show means the button handlers' dismiss leaves the dialog open
			// while the speed test runs.
			via = dialog.getClass().getSuperclass();
			Field f = via.getDeclaredField("mShowing");
			f.setAccessible(true);
			f.set(dialog, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The test starts only when the combo has values. It restarts from index 0 with isChecking
		// set, so setServerTime accepts the new results.
		if(argValues!=null&&argValues.length>0){
			selectedIndex = 0;
			isChecking = true;
			startSiteSpeedTest();
		}
	}
}
