/*
 * A control whose id, key, type, access key and title all come from an AccessBase source set
 * through setData. It adds handling of server packets, confirm and alert dialogs, a loading page,
 * and passes access handlers, data clearing and refresh down to its children. onResponse either
 * posts an entrust result to this control's handler or hands the packet to RequestDispatcher.
 * showCtrl uses the source's show mode to choose a drop-down or a dialog. onLoad either loads
 * nested class controls, for EmClassMerge, or starts the chain named "init".
 */
package cn.galvizo.trade.ctrls.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.galvizo.trade.access.AccessBase;
import cn.galvizo.trade.access.Packet2;
import cn.galvizo.trade.access.RequestDispatcher;
import cn.galvizo.trade.access.ResponseListener;
import cn.galvizo.trade.access.ValueMap;
import cn.galvizo.trade.action.ActionExecutor;
import cn.galvizo.trade.ctrls.event.ControlKeys;
import cn.galvizo.trade.ctrls.packet.CommonEntrustPackage;
import cn.galvizo.trade.main.CTrade;

import java.text.SimpleDateFormat;
import java.util.Vector;

public class EmClassCtrl extends EmBaseCtrl implements ResponseListener{
	protected AccessBase dataSource = null; //数据源对象
	protected String ctrlKey = null;
	/**
	 * Colour of the value column and the message in showEntrustDialog.
	 */
	protected int textColor = 0xffff3333; //缺省文字颜色
	protected ProgressDialog progressDialog = null;
	protected ValueMap accessTask = null;
	/**
	 * Set when showEntrustDialog shows. While it is non-null, later calls return null and show
	 * nothing.
	 */
	protected AlertDialog listDialog = null;
	
	Handler uiHandler = new Handler();
	 SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	public EmClassCtrl(Context context) {
		super(context);
	}
	public EmClassCtrl(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	/**
	 * 显示提问对话框
	 * @param title 提问框标题
	 * @param text 文字信息
	 * @param posTitle 确认按钮上的文字
	 * @param posListener 确认按钮的点击事件listener
	 * @param negTitle 取消按钮上的文字
	 * @param negListener 取消按钮的点击事件listener
	 * @return
	 */
	public static AlertDialog showConfirmDialog(String title, String text, String posTitle, DialogInterface.OnClickListener posListener, String negTitle, DialogInterface.OnClickListener negListener){
		// Gives null when there is no CTrade instance; otherwise CTrade.netManager builds and
		// shows the dialog.
		return CTrade.instance != null ? CTrade.netManager.showDialog(title, text, posTitle, posListener, negTitle, negListener): null;
	}
	
	/**
	 * 显示提示对话框, 并使用"确定"按钮
	 * @param title 对话框标题
	 * @param text 对话框信息
	 * 
	 */
	public static AlertDialog showOkDialog(String title, String text){
		return EmClassCtrl.createDialog(title, text, "确定");
	}

	/**
	 * 显示提示对话框, 使用指定文字的按钮
	 * @param title 对话框标题
	 * @param text 对话框信息
	 * @param button 按钮上的文字
	 */
	public static AlertDialog createDialog(String title, String text, String button){
		// Gives null when there is no CTrade instance; otherwise the blocking dialog comes from
		// CTrade.netManager.
		return CTrade.instance != null ? CTrade.netManager.showBlockingDialog(title, text, button): null;
	}
	
	/**
	 * 获取一个数据访问列表的集合对象
	 * @return
	 */
	@Override
	public Vector getAccessHandlers(){
		// Always returns a list with one element: the handler from getAccessHandler, or a new
		// empty ValueMap when that is null, with the accessTask entries added to it.
		ValueMap handler = getAccessHandler();
		if(handler == null) handler = new ValueMap();
		
		Vector list = new Vector();

		if (accessTask != null)
			handler.putAll(accessTask);
		
		list.add(handler);
		
		return list;
	}
	
	public boolean isCheckable(){
		return true;
	}
	

	/**
	 * 获取缓存的访问队列
	 * @return
	 */
	public final ValueMap getAccessTask(){
		return accessTask;
	}
	
	/**
	 * 清除缓存的访问队列
	 */
	public final void resetAccessTask(){
		if (accessTask != null) accessTask.clear();
	}
	
	/**
	 * 创建一个滚动视图
	 * @return
	 */
	public final ScrollView createScrollView(){
		ScrollView ptv = new ScrollView(getContext());
		LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		ptv.setLayoutParams(layoutParams);
		
		return ptv;
	}
	
	/**
	 * 隐藏进度提示
	 */
	public void hideProgress(){
		// Does nothing when there is no instance or when the stock activity is finishing.
		if (CTrade.instance != null) 
			if (!CTrade.instance.getStock().isFinishing())
				CTrade.instance.dismissLoading();
	}
	
	/**
	 * 显示委托确认信息
	 * @param title 对话框标题
	 * @param message 附加的提示信息
	 * @param items 各项名称
	 * @param values 各项取值
	 * @param cid 控件Id
	 */
	public final AlertDialog showEntrustDialog(String title, String message, String[] items, String[] values, final int cid){
		// Only one entrust dialog can be open at a time through this control.
		if (listDialog != null) return null;
		
		LinearLayout tableLayout = new LinearLayout(getContext());
		LayoutParams tableParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		tableLayout.setLayoutParams(tableParams);
		tableLayout.setOrientation(VERTICAL);
		
		// Rows are built only when both arrays are present. values is read at each position of
		// items, so it needs at least items.length entries.
		if ((values != null) && (items != null)) {
			//填写相应的内容
			for (int i = 0; i < items.length; i++){
				LinearLayout rowLayout = new LinearLayout(getContext());
				LayoutParams rowParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				rowLayout.setLayoutParams(rowParams);
				rowLayout.setOrientation(LinearLayout.HORIZONTAL);
					
				TextView nameText = new TextView(getContext());
				LayoutParams labelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				nameText.setLayoutParams(labelParams);
				nameText.setTextColor(0xffe0e0e0);
				nameText.setTextSize(18);
				nameText.setText(items[i]);
				nameText.setGravity(5);
				
				TextView valueText = new TextView(getContext());
				// An empty string hides both the label and the value of that row, while a null
				// value stays visible.
				if((values[i]!=null)&&values[i].equals("")){
					nameText.setVisibility(View.GONE);
					valueText.setVisibility(View.GONE);
				}
			
				LayoutParams valueParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				valueText.setLayoutParams(valueParams);
				valueText.setTextColor(textColor);
				valueText.setTextSize(18);
				valueText.setText(values[i]);
				valueText.setGravity(3);
				
				rowLayout.addView(nameText);
				rowLayout.addView(valueText);
				
				tableLayout.addView(rowLayout);
			}
		}
		
		//设置信息
		if (message != null){
			TextView messageText = new TextView(getContext());
			LayoutParams msgParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			messageText.setLayoutParams(msgParams);
			messageText.setText(message);
			messageText.setTextColor(textColor);
			messageText.setTextSize(18);
			messageText.setGravity(17);
			
			tableLayout.addView(messageText);
		}
		
		// Wrapped in a scroll view so that long row lists still fit in the dialog.
		ScrollView scrollView = new ScrollView(getContext());
		LayoutParams scrollParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		scrollView.setLayoutParams(scrollParams);
		scrollView.addView(tableLayout);
		
		String caption = "委托确认";
		
		// A null title falls back to the fixed caption above.
		if (title != null) caption = title;
		
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle(caption);
		builder.setView(scrollView);
		// Each listener carries this control and cid, so the button, cancel and key handlers can
		// report back for the right control.
		builder.setPositiveButton("确定", new EntrustConfirmListener(this, cid, caption, message, items, values) );
		builder.setNegativeButton("取消", new CtrlConfirmClick(this, cid));
		// show() creates and displays the dialog at once; the cancel and key listeners are
		// attached afterwards.
		listDialog = builder.show();
		
		DialogInterface.OnCancelListener listener = new CancelListener(this, cid);
		listDialog.setOnCancelListener(listener);
		
		//按键监听器
		DialogInterface.OnKeyListener keyListener = new DialogKeyListener(this, cid);
		listDialog.setOnKeyListener(keyListener);
		
		return listDialog;
	}
	
	/**
	 * 创建一个线性布局
	 * @return
	 */
	public final LinearLayout createLinearLayout(LayoutParams params, int orientation){
		LinearLayout table = new LinearLayout(getContext());
		table.setLayoutParams(params);
		table.setOrientation(orientation);
		
		return table;
	}
	
	/**
	 * 获取控件的类型
	 */
	@Override
	public final String getCtrlType(){
		return dataSource != null ? dataSource.getType() : null;
	}

	public final void showAlert(int clid, String title, String message, String positive, String negative){
		// Uses CTrade.instance's context rather than this view's. The dialog cannot be cancelled,
		// so only its two buttons close it.
		AlertDialog.Builder builder = new AlertDialog.Builder(CTrade.instance.getContext());
		builder.setTitle(title).setMessage(message).setCancelable(false).setPositiveButton(positive, new DialogConfirmListener(this, clid));
		builder.setNegativeButton(negative, new DialogDismissListener(this));
		
		AlertDialog dialog = builder.create();
		dialog.show();
	}
	
	public final void applyBackground(View ctrl){
		// Applies the same colour, image, drawable order as applyStyle, but to another view.
		if (config == null) return;
	
		if (config.hasEntry(ControlKeys.BG_COLOR)){
			//设置背景颜色
			int bgColor = config.getColor(ControlKeys.BG_COLOR, getAccessKey(), 0xff000000);
			ctrl.setBackgroundColor(bgColor);
			
		} else if (config.hasEntry(ControlKeys.BG_IMAGE)){
			//设置背景图片
			String bgResource = config.getString(ControlKeys.BG_IMAGE, getAccessKey(), null);
			int bgId = ActionExecutor.getDrawableId(getContext(), bgResource);
			ctrl.setBackgroundResource(bgId);
		} else if (config.hasEntry(ControlKeys.BG_DRAWABLE)){
			//设置背景图片
			String bgResource = config.getString(ControlKeys.BG_DRAWABLE, getAccessKey(), null);
			int bgId = ActionExecutor.getDrawableId(getContext(), bgResource);
			ctrl.setBackgroundResource(bgId);
		}
	}
	
	/**
	 * 设置数据源
	 * @param source
	 */
	@Override
	public final void setData(Object source){
		// A value that is not an AccessBase, including null, leaves the current source as it is.
		if (source instanceof AccessBase){
			this.dataSource = (AccessBase) source;
		}
	}
	
	@Override
	public void onValueChanged(int[] cids, String value, int index){
		return;
	}
	
	/**
	 * 响应来自于服务器的数据包
	 */
	@Override
	public final boolean onResponse(Packet2 packet) {
		int cid;
		if(packet==null) return false;
		// Without a source there is no id to dispatch for, so the packet is not handled.
		if(dataSource==null) return false;
		// When the last command is "0x3000", every packet is consumed here and true is returned.
		// Only a packet named "entrust" is acted on; others are dropped.
		if(CTrade.lastCommand!=null&&CTrade.lastCommand.equals("0x3000")){
			String name=packet.getName();
			cid=packet.getId();
			if(name.equals("entrust")){
				CommonEntrustPackage epack=(CommonEntrustPackage)packet;
				// The result is posted to this control's handler instead of being run on the
				// caller's thread.
				this.getHandler().post(new QueryResultRunnable(this, epack, cid));
			}
			return true;
		}else{
		   // Any other command goes to RequestDispatcher, with this control as the target.
		   return RequestDispatcher.dispatchResponse(packet, this);
		}
	}
	
	@Override
	public final boolean showCtrl(boolean cancelable, boolean mustLoad, String title, EmBaseCtrl ctrl){
		// Without a source there is no show mode, so nothing is shown.
		if (dataSource == null) return false;

		String mode = dataSource.getShowMode();
		
		// Only "dropdown" selects the popup; any other mode, including null, uses a dialog.
		if ("dropdown".equals(mode)){
			return showDropDown(mustLoad, ctrl);
		} else {
			return showDialogCtrl(cancelable, mustLoad, title, ctrl);
		}
	}
	
	@Override
	public final void setAccessHandler(ValueMap handler){
		// Null is ignored rather than clearing the handler. A non-null handler goes to every
		// direct child, and nested class controls pass it further down.
		if (handler == null) return;
		super.setAccessHandler(handler);
		for (int i = 0; i < children.size(); i++){
			((EmBaseCtrl)children.get(i)).setAccessHandler(handler);
		}
	}
	
	/**
	 * 设置控件类别定义的标题信息
	 * @param value
	 */
	@Override
	public void setTitle(String value){
		// A non-empty value is used first; otherwise the source title is used, and with neither
		// the title stays unchanged.
		if (value != null && value.length() > 0){
			super.setTitle(value);
			System.out.println("标题："+value);
		}
		else if (dataSource != null) super.setTitle(dataSource.getTitle());
	}
	
	/**
	 * 所有下级控件是否加载完毕
	 * @return
	 */
	@Override
	public final boolean isReady(){
		// A configured READY flag overrides the source's own readiness. Both config and dataSource
		// must be non-null here.
		return config.getBoolean(ControlKeys.READY, getAccessKey(), dataSource.isReady());
	}
	
	/**
	 * 设置控件的显示状况
	 * @param key
	 * @param value
	 */
	@Override
	public boolean setVisibilityConfig(String key, String value, String accessKey){
		return super.setVisibilityConfig(key, value, accessKey);
	}
	
	/**
	 * 应用控件样式
	 */
	@Override
	public void applyStyle(){
		super.applyStyle();
	}
	
	/**
	 * 设置缓存的访问队列
	 * @param dataset
	 */
	public final void setAccessTask(ValueMap dataset){
		accessTask = dataset;
	}
	
	/**
	 * 激活指定控件之后第一个可激活的控件
	 * @param base
	 */
	public final void moveToNextCtrl(EmBaseCtrl base){
		if (base == null) return;
		// Offers activation to each later child in turn until one returns true. A base that is not
		// a child gives -1, so every child is tried from the first.
		int i = children.indexOf(base);
		
		for(int j = i+1; j <= children.size() - 1; j++){
			if (((EmBaseCtrl)children.get(j)).onActivated()){
				break;
			}
		}
	}
	
	/**
	 * 根据关键字, 获取对应的数据
	 * @param key
	 * @return
	 */
	@Override
	public Object getValueByKey(String key){
		if (key == null) return null;
		
		// These lookups need a non-null dataSource. TITLE and "id_name" both give the source
		// title.
		if (ControlKeys.TITLE.equals(key)) return dataSource.getTitle();
		if (ControlKeys.ID.equals(key)) return dataSource.getId();
		if ("id_name".equals(key)) return dataSource.getTitle();
		return super.getValueByKey(key);
	}
	
	public void showLoading(String msg){
		if (CTrade.instance != null) 
			if (!CTrade.instance.getStock().isFinishing()){
				// Closes any current loading first, then opens the page with msg or the default
				// waiting text.
				hideProgress();
				
				if (msg != null)
					CTrade.instance.openMarketingPage(msg);
				else
				CTrade.instance.openMarketingPage("正在请求数据，请稍后...");
			}
	}
	
	/**
	 * 清除数据列表中的信息
	 */
	@Override
	public void clearData() {
		super.clearData();
		if (accessTask != null) accessTask.clear();
		
		for (int i = 0; i < children.size(); i++){
			// Children that have a dialog or popup assigned are skipped, so content shown on its
			// own keeps its data.
			if (((EmBaseCtrl)children.get(i)).getDialog() == null && ((EmBaseCtrl)children.get(i)).getPopupWindow() == null)
			((EmBaseCtrl)children.get(i)).clearData();
		}
	}
	
	/**
	 * 重置控件数据信息
	 */
	@Override
	public void onRefresh(){
		int currentIndex = -1;
		
		// Stays -1 without a source, so no child is activated.
		if (dataSource != null) currentIndex = dataSource.getActiveIndex();
		
		for (int i = 0; i < children.size(); i++){
			// Uses the same skip rule as clearData. The child at the active index is still
			// activated even if it was skipped; with index 2, the third child gets onActivated.
			if (((EmBaseCtrl)children.get(i)).getDialog() == null && ((EmBaseCtrl)children.get(i)).getPopupWindow() == null)
			((EmBaseCtrl)children.get(i)).onRefresh();
			
			if (currentIndex == i){
				((EmBaseCtrl)children.get(i)).onActivated();
			}
		}
	}
	
	/**
	 * 加载控件数据, 合并类控件则加载其下属的类控件
	 */
	@Override
	public final void onLoad(){
		// A merge control loads only its nested class controls, not itself. Any other class
		// control starts its "init" chain with code -1.
		if(this instanceof EmClassMerge){
			for(int i = 0; i< children.size(); i++){
				if(children.get(i) instanceof EmClassCtrl){
					((EmBaseCtrl)children.get(i)).onLoad();
				}
			}
		}else{
			applyItemValue(this, "init");
		}
	}
	
	/**
	 * 检查输入控件的错误信息
	 */
	@Override
	public final boolean checkInputs(){
		// Stops at the first invalid input, shows its message and returns false. Other children,
		// including nested class controls, are not checked.
		for (int i = 0; i < children.size(); i++){
			if (children.get(i) instanceof EmInputCtrl){
				EmInputCtrl ctrl = (EmInputCtrl) children.get(i);
				if (!ctrl.isValid()) {
					ctrl.showMessage(null);
					return false;
				}
			}
		}
	    return true;
	}


	@Override
	public final int getCtrlId() {
		// Returns -1 when there is no source, the same value EmBaseCtrl uses for a control with no
		// id.
		return dataSource != null ? dataSource.getId() : -1;
	}


	@Override
	public final String getCtrlKey() {
		return dataSource != null ? dataSource.getKey() : null;
	}


	@Override
	public final AccessBase getAccessData() {
		return dataSource;
	}


	@Override
	public final String getAccessKey() {
		return dataSource!= null ? dataSource.getAccessKey() : null;
	}
	
}
