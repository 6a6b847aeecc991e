/*
 * A layout that holds a tree of child controls, a store of style settings and a list of action
 * chains, and serves as the base of the trade screen controls. Every config lookup passes
 * getAccessKey(), so a setting can be limited to one access key. Subclasses supply the id, key,
 * type and access key, which are -1 or null here. addKey builds a key string and has ActionManager
 * parse it into chains, and applyItemValueAt later picks a chain by name and registers it for an
 * item. A child control can be shown in one shared drop-down popup or dialog, and currentChild
 * records which child is on display.
 */
package cn.galvizo.trade.ctrls.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import cn.galvizo.trade.access.AccessBase;
import cn.galvizo.trade.access.AttributeStore;
import cn.galvizo.trade.access.KeyValue;
import cn.galvizo.trade.access.ValueMap;
import cn.galvizo.trade.action.ActionChain;
import cn.galvizo.trade.action.ActionExecutor;
import cn.galvizo.trade.action.ActionManager;
import cn.galvizo.trade.ctrls.event.ControlKeys;
import cn.galvizo.trade.ids.FieldCodes;
import cn.galvizo.trade.main.CTrade;

import com.zygj.stock.R;

import java.util.Vector;

public class EmBaseCtrl extends LinearLayout{
	/**
	 * Holds EmBaseCtrl entries only, since the loops below cast every element. addChild appends
	 * here without adding a view, so this list is kept apart from the layout's views.
	 */
	protected Vector children = new Vector(); // 子控件列表
	protected String title = null; // 控件标题信息
	/**
	 * A value of -1 means there is no class parent. Otherwise getClassParent uses this value as a
	 * control id and searches for it from CTrade.mainCtrl.
	 */
	protected int classIndex = -1; // 子类顺序号
	protected AlertDialog dialog = null; //对话框
	protected PopupWindow popupWindow = null; //弹出窗口
	protected Handler handler = new Handler();
	/**
	 * Stays null until addAccessHandler or setDataList runs. addAccessHandler inserts at index 0,
	 * so the newest handler comes first.
	 */
	protected Vector dataList = null;
	private ValueMap accessHandler = null;
	protected AttributeStore config = new AttributeStore();
	
	/**
	 * Keys joined with "|"; adding "init" and then "submit" gives "init|submit".
	 */
	private String keyString = null;
	/**
	 * The ActionChain objects parsed from keyString, which applyItemValueAt searches by name.
	 */
	private Vector listItems = new Vector();
	
	protected PopupWindow extraPopup = null;
	protected CtrlListAdapter ctrlInfo = null;
	/**
	 * The child now placed in dropDownPopup or the dialog builder. It is compared by control id to
	 * decide whether the content must be replaced.
	 */
	protected EmBaseCtrl currentChild = null;
	protected AlertDialog currentDialog = null;
	protected AlertDialog.Builder dialogBuilder = null;
	protected PopupWindow dropDownPopup = null;
	
	public EmBaseCtrl(Context context) {
		super(context);
	}
	
	public EmBaseCtrl(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public KeyValue getAccessInfo(){
		return null;
	}
	
	public KeyValue getRemoteInfo(){
		return null;
	}
	
	/**
	 * Clears depth first: this control's data, then each child's subtree, then the child
	 * references and all views.
	 */
	public void clearChildren(){
		clearData();
		for(int j=0;j<children.size();j++)
			((EmBaseCtrl)children.get(j)).clearChildren();
		children.clear();
		this.removeAllViews();
		this.removeAllViewsInLayout();
	} 
	
	public ValueMap getAccessHandler(){
		return null;
	}

	public Vector getAccessHandlers() {
		return null;
	}
	
	public final Vector getDataList(){
		return dataList;
	}

	/**
	 * 获取一个数值配置
	 * @param key
	 * @param def
	 * @return
	 */
	public final int getIntConfig(String key, int def){
		// Reads through AttributeStore.getSize with this control's access key; def is returned
		// only when config is null.
		if (config != null) return config.getSize(key, getAccessKey(), def); //样式参数进行转换
		return def;
	}
	

	/**
	 * Finds the first match in child order, or null. Input children are matched only by their own
	 * id, class children are matched and then searched recursively, and any other child type is
	 * skipped.
	 */
	public final EmBaseCtrl findCtrlById(int id) {
		EmBaseCtrl ctrl = null;
		
		// The base getCtrlId returns -1, so a lookup for -1 on a control that has no id returns
		// that control.
		if (getCtrlId() == id) return this;
		
		for (int i = 0; i < children.size(); i++) {
			EmBaseCtrl child = (EmBaseCtrl) children.get(i);
			
			if (child instanceof EmInputCtrl) {
				EmInputCtrl eic = (EmInputCtrl) child;
				if (eic.getCtrlId() == id) return eic;
				
			} else if (child instanceof EmClassCtrl) {
				EmClassCtrl ec = (EmClassCtrl) child;
				if (ec.getCtrlId() == id) return ec;
				ctrl = ec.findCtrlById(id);
				
				if (ctrl != null) return ctrl;
			}
		}
		
		return null;
	}
	
	public String getCtrlType(){
		return null;
	}
	
	/**
	 * 获取一个字符串配置
	 * @param key
	 * @param def
	 * @return
	 */
	public final String getStringConfig(String key, String def){
		if (config != null) return config.getString(key, getAccessKey(), def); //样式参数进行转换
		return def;
	}
	
	/**
	 * 设置控件属于的对话框内容
	 * @param dialog
	 */
	public final void setDialog(AlertDialog dialog){
		this.dialog = dialog;
	}
	
	/**
	 * 根据控件配置设置布局参数
	 * @param params
	 */
	public final void applyLayoutParams(LayoutParams params){
		// Each margin and size falls back to the value already in params, so only configured keys
		// take effect, and the params are applied even when there is no config.
		if (config != null){
			params.topMargin = config.getInt(ControlKeys.MARGIN_TOP, getAccessKey(), params.topMargin);
			params.bottomMargin = config.getInt(ControlKeys.MARGIN_BOTTOM, getAccessKey(), params.bottomMargin);
			params.leftMargin = config.getInt(ControlKeys.MARGIN_LEFT, getAccessKey(), params.leftMargin);
			params.rightMargin = config.getInt(ControlKeys.MARGIN_RIGHT, getAccessKey(), params.rightMargin);
			
			params.width = config.getInt(ControlKeys.WIDTH, getAccessKey(), params.width);
			params.height = config.getInt(ControlKeys.HEIGHT, getAccessKey(), params.height);
		}
		super.setLayoutParams(params);
	}
	
	/**
	 * 设置控件的popup
	 */
	public final void setPopupWindow(PopupWindow popupWin){
		this.popupWindow = popupWin;
	}

	/**
	 * 对RelativeLayout直接设置属性
	 * @param params
	 */
	public final void applyLayoutParams(RelativeLayout.LayoutParams params){
		// Same overrides as the LinearLayout overload, for a control placed in a RelativeLayout.
		if (config != null){
			params.topMargin = config.getInt(ControlKeys.MARGIN_TOP, getAccessKey(), params.topMargin);
			params.bottomMargin = config.getInt(ControlKeys.MARGIN_BOTTOM, getAccessKey(), params.bottomMargin);
			params.leftMargin = config.getInt(ControlKeys.MARGIN_LEFT, getAccessKey(), params.leftMargin);
			params.rightMargin = config.getInt(ControlKeys.MARGIN_RIGHT, getAccessKey(), params.rightMargin);
			
			params.width = config.getInt(ControlKeys.WIDTH, getAccessKey(), params.width);
			params.height = config.getInt(ControlKeys.HEIGHT, getAccessKey(), params.height);
		}
		
		super.setLayoutParams(params);
	}
	
	/**
	 * 在数据列表头部添加一个数据访问对象
	 */
	public final void addAccessHandler(ValueMap value){
		// Null handlers are ignored, and the list is created on first use.
		if (value == null) return;
		if (dataList == null) dataList = new Vector();
		dataList.add(0, value);
	}
	
	/**
	 * 添加一个子控件
	 * @param ctrl
	 */
	public final void addChild(EmBaseCtrl ctrl){
		children.add(ctrl);
	}
	
	/**
	 * 设置控件的数据对象
	 * @param data
	 */
	public void setData(Object data){
		return;
	}
	
	/**
	 * 增加处理的控件关键字
	 * @param key
	 */
	public final void addKey(String key){
		if (key == null) return;
		
		// A key equal to the whole current string is skipped, but a repeat of one part is added
		// again: with "a|b", addKey("a") gives "a|b|a".
		if (keyString == null){
			keyString = key;
		} else if (!keyString.equals(key)) {
			keyString = keyString + "|" + key;
		}
		
		// The chains are parsed again from the full string each time and replace the previous
		// list.
		listItems = ActionManager.getInstance().parseChains(getCtrlId(), keyString);
	}
	
	/**
	 * 设置控件的配置项
	 * @param key
	 * @param value
	 * @param accessKey
	 */
	public final void setConfigValue(String key, String value, String accessKey){
		// config is created again if null. An entry is kept only when it has no access key or its
		// access key matches this control's; with getAccessKey() null, any non-null accessKey is
		// dropped.
		if(config==null) config = new AttributeStore();
		if (accessKey == null || accessKey.equals(getAccessKey()))
			config.putEntry(key, value, accessKey);
	}
	
	/**
	 * 根据已经设置的数据源对象, 进行相应的设置
	 * @param source
	 */
	public void onDataSourceSet(AccessBase source){
		return;
	}
	
	/**
	 * Styles this control with the theme item whose id is rule (script setRules_Extension,
	 * startLocker).
	 */
	public final void applyRule(String rule){
		// Binds the numeric form of rule, from FieldCodes.toInt, to this control's id, then
		// registers this control with ControlKeys.
		ControlKeys.getInstance().bind(FieldCodes.toInt(rule), getCtrlId());
		ControlKeys.getInstance().register(this);
	}
	
	/**
	 * The enter key in an input of this control: focus moves to the next visible input child
	 * after it; after the last one the soft keyboard closes.
	 */
	public final void onEnterKey(EmInputCtrl input){
		// If input is not among the children, indexOf gives -1 and the search starts at the first
		// child.
		for (int j = children.indexOf(input) + 1; j < children.size(); j++){
			EmBaseCtrl next = (EmBaseCtrl) children.get(j);
			// A candidate must be an input control that is VISIBLE and also reports
			// isInputEnabled().
			if (next instanceof EmInputCtrl && next.getVisibility() == VISIBLE && next.isInputEnabled()){
				next.requestFocus();
				return;
			}
		}
		// Reached when no later child qualifies.
		CTrade.hideInputAndExit();
	}
	
	/**
	 * 设置控件的数据列表
	 * @param list
	 */
	public void setDataList(Vector list){
		dataList = list;
	}
	
	/**
	 * 值发生改变时的动作
	 * @param cids
	 * @param value
	 * @param index
	 */
	public void onValueChanged(int[] cids, String value, int index){
		return;
	}
	
	/**
	 * 处理某一个数据事件
	 * @param index
	 * @param item
	 * @param key
	 * @return
	 */
	public final boolean applyItemValueAt(int index, EmBaseCtrl item, String key){
		// No chain is started when there is no CTrade instance. resetIndex runs before the key
		// check, so it happens even when no chain matches.
		if (CTrade.instance == null) return false;
		
		CTrade.instance.resetIndex(); //重置命令执行索引
		
		if (listItems == null || key == null) return false;
		
		// Only the first chain whose name equals key is used. It is reset, given index as its code
		// (-1 when called from applyItemValue), and registered with ActionManager for item.
		for (int i = 0; i < listItems.size(); i++){
			ActionChain ic = (ActionChain) listItems.get(i);
			if (ic.getName().equals(key)){
				ic.reset();
				ic.setCode(index);
				ActionManager.getInstance().register(item, ic);
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * 处理某一个数据事件
	 * @param item
	 * @param key
	 * @return
	 */
	public final boolean applyItemValue(EmBaseCtrl item, String key){
		return applyItemValueAt(-1, item, key);
	}

	/**
	 * 获取一个布尔值的配置
	 * @param key
	 * @param def
	 * @return
	 */
	public final boolean getBooleanConfig(String key, boolean def){
		if (config != null) return config.getBoolean(key, getAccessKey(), def);
		
		return def;
	}
	
	/**
	 * 以下拉框方式展现控件信息
	 * @param mustLoad 是否必须重新进行数据加载
	 * @param child 要展现的控件
	 * @return
	 */
	public boolean showDropDown(boolean mustLoad, EmBaseCtrl child){
		// Returns false only for a null child and true in every other case.
		if (child == null) return false;
		
		boolean mustChange = true;
		
		// The same control id means the popup already holds this child, so its content is kept.
		if (currentChild != null){
			if (currentChild.getCtrlId() == child.getCtrlId()){
				mustChange = false;
			}
		}
		// The popup is built once, focusable and as wide as this control at that moment, and is
		// reused for every later child.
		if(dropDownPopup==null){
		dropDownPopup = new PopupWindow(child, getWidth(), LayoutParams.WRAP_CONTENT, true);
		dropDownPopup.setOutsideTouchable(true);
		dropDownPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.ctrade_bg_popupwin));
		}
		//处理改变
		if (mustChange){
			EmClassCtrl parent = getClassParent();
			// The previous child leaves the class parent's children, which also clears its
			// subtree, before the new child becomes the content; removeChild ignores the null
			// currentChild of the first call.
			if (parent != null) parent.removeChild(currentChild); //对前面的对话记录进行清除
			currentChild = child;
			
			dropDownPopup.setContentView(currentChild);
		}
		
		//显示
		if (!dropDownPopup.isShowing()){
			// The call toggles: if the popup is already showing, it is dismissed instead of shown
			// again. The offset of -3 moves the popup up by 3 pixels from just below the anchor.
			dropDownPopup.showAsDropDown(this, 0, -3);
		} else {
			dropDownPopup.dismiss();
		}
		// Runs on both show and dismiss. With mustLoad, the child refreshes and loads even when
		// the popup is being closed.
		child.setPopupWindow(dropDownPopup);
		if (mustLoad){
			child.onRefresh();
			child.onLoad();
		}
		
		return true;
		
	}
	
	/**
	 * 展现控件信息
	 * @param cancelable 是否能够进行取消
	 * @param mustLoad 是否必须重新进行数据加载
	 * @param title 对话框的标题
	 * @return
	 */
	 public boolean showCtrl(boolean cancelable, boolean mustLoad, String title, EmBaseCtrl ctrl){
		// Base controls show nothing and report false; EmClassCtrl overrides this.
		return false;
	}
	
	/**
	 * 获取一个数值配置
	 * @param key
	 * @param def
	 * @return
	 */
	public final int getIntSetting(String key, int def){
		// Uses AttributeStore.getInt rather than the getSize used by getIntConfig.
		if (config != null) return config.getInt(key, getAccessKey(), def); //样式参数进行转换
		return def;
	}
	
	/**
	 * 设置控件所在的类顺序
	 * @param index
	 */
	public final void setClassIndex(int index){
		this.classIndex = index;
	}

	/**
	 * 设置一个数据访问对象
	 * @param handler
	 */
	public void setAccessHandler(ValueMap handler){
		this.accessHandler = handler;
	}
	

	/**
	 * 移除一个子控件
	 */
	public final void removeChild(EmBaseCtrl ctrl){
		if (ctrl == null) return;
		
        // Controls that are not children are ignored. The removed child's subtree and data are
        // cleared before it leaves the list.
        if (children.contains(ctrl)){
        	ctrl.clearChildren();
        	children.remove(ctrl);
        	
        }
	}
	
	/**
	 * 设置控件标题信息
	 * @param value
	 */
	public void setTitle(String value){
		this.title = value;
		System.out.println("标题:" + title);
	}
	
	/**
	 * 下属所有控件是否已经设置完毕
	 * @return
	 */
	public boolean isReady(){
		return false;
	}
	
	/**
	 * 是否可修改
	 * @return
	 */
	public boolean isEditable(){
		return false;
	}
	
	public boolean setVisibilityConfig(String key, String value, String accessKey){
		// Only the VISIBILITY key is handled, and accessKey is not read. A true result tells
		// callers the key was applied.
		if (key == null || value == null) return false;
		
		if (ControlKeys.VISIBILITY.equals(key)){
			setVisibility(ControlKeys.parseVisibility(String.valueOf(value)));
			return true;
		}
		
		return false;
	}
	
	/**
	 *  是否使能，是否可编辑, 是否是输入控件 
	 * @return
	 */
	public boolean isInputEnabled(){
		return true;
	}
	
	/**
	 * 以对话框方式展现控件信息
	 * @param cancelable 是否能够进行取消
	 * @param mustLoad 是否必须重新进行数据加载
	 * @param title 对话框的标题
	 * @return
	 */
	public final boolean showDialogCtrl(boolean cancelable, boolean mustLoad, String title, EmBaseCtrl ctrl){
		boolean mustChange = true;
		
		if (ctrl == null) return false;
		
		if (currentChild != null)
			if (currentChild.getCtrlId() == ctrl.getCtrlId()) mustChange = false;
		
		//建立Builder
		if (dialogBuilder == null){
			// The builder is created once, so this default title is applied only on the first
			// call.
			dialogBuilder = new AlertDialog.Builder(getContext());

			//设置缺省标题
			if (title != null) dialogBuilder.setTitle(title);
		}
		
		//处理改变
		if (mustChange){
			// On a change, the old child is removed from the class parent, the builder gets the
			// new title and view, any showing dialog is dismissed, and a new dialog is built. With
			// no change, the existing dialog is reused.
			EmClassCtrl parent = getClassParent();
			if (parent != null) parent.removeChild(currentChild); //对前面的对话记录进行清除
			currentChild = ctrl;
			dialogBuilder.setTitle(title);
			dialogBuilder.setView(currentChild);
			if (currentDialog != null && currentDialog.isShowing()) currentDialog.dismiss();
			currentDialog = dialogBuilder.create();
		}
		
		//显示
		if (currentDialog != null){
			if (!currentDialog.isShowing()) currentDialog.show();
		} else {
			// Covers a child first shown through showDropDown with the same id: currentChild is
			// already set, but currentDialog is still null.
			currentDialog = dialogBuilder.create();
			currentDialog.show();
		}
		// Set after showing, so each call can change this on a dialog that is reused.
		currentDialog.setCancelable(cancelable); //是否可以取消
		ctrl.setDialog(currentDialog);
		if (mustLoad){
			ctrl.onRefresh();
			ctrl.onLoad();
		}
		
		return true;
	}
	
	/**
	 * 获取一个数值配置
	 * @param key
	 * @param def
	 * @return
	 */
	public final int getIntValue(String key, int def){
		// Reads through AttributeStore.getGravity with this control's access key.
		if (config != null) return config.getGravity(key, getAccessKey(), def);

		return def;
	}

	
	/**
	 * 按类型查找控件
	 * @param type
	 * @return
	 */
	public final Vector findChildrenByType(String type){
		// A null type gives null, while no match gives an empty Vector. Only direct children are
		// checked.
		if (type == null) return null;
		
		Vector list = new Vector();
		
		for (int i = 0; i < children.size(); i++){
			EmBaseCtrl ctrl = (EmBaseCtrl) children.get(i);
			if (type.equals(ctrl.getCtrlType()))
				list.add(ctrl);
				
		}
		return list;
	}
	
	/**
	 * 应用控件样式
	 */
	public void applyStyle(){
	    // All views are removed before styling, so a subclass calling this must add its content
	    // afterwards.
	    CTrade.instance.resetIndex();
		
		this.removeAllViews();
		this.removeAllViewsInLayout();
		
		// Padding keys default to 0, so any side left unset loses earlier padding. The background
		// comes from the first key present, in the order colour, image, drawable.
		if (config == null) return;
		
		//设置padding
		setPadding(config.getInt(ControlKeys.PADDING_LEFT, getAccessKey(), 0), 
				config.getInt(ControlKeys.PADDING_TOP, getAccessKey(), 0), 
				config.getInt(ControlKeys.PADDING_RIGHT, getAccessKey(), 0), 
				config.getInt(ControlKeys.PADDING_BOTTOM, getAccessKey(), 0));
		
		if (config.hasEntry(ControlKeys.BG_COLOR)){
			//设置背景颜色
			int bgColor = config.getColor(ControlKeys.BG_COLOR, getAccessKey(), 0xff000000);
			// Opaque black is used when the colour lookup fails.
			setBackgroundColor(bgColor);
			
		} else if (config.hasEntry(ControlKeys.BG_IMAGE)){
			//设置背景图片
			String bgResource = config.getString(ControlKeys.BG_IMAGE, getAccessKey(), null);
			// ActionExecutor turns the configured resource name into a drawable id.
			int bgId = ActionExecutor.getDrawableId(getContext(), bgResource);
			setBackgroundResource(bgId);
			
		} else if (config.hasEntry(ControlKeys.BG_DRAWABLE)){
			//设置背景图片
			String bgResource = config.getString(ControlKeys.BG_DRAWABLE, getAccessKey(), null);
			int bgId = ActionExecutor.getDrawableId(getContext(), bgResource);
			setBackgroundResource(bgId);
		}
	}
	
	/**
	 * 获取一个颜色配置
	 * @param key
	 * @param def
	 * @return
	 */
	public final int getColorConfig(String key, int def){
		if (config != null) return config.getColor(key, getAccessKey(), def);

		return def;
	}
	
	/**
	 * 返回当前展现的子控件
	 * @return
	 */
	public final EmBaseCtrl getParentCtrl(){
		return currentChild;
	}
	
	/**
	 * 检查字符串去除空白后是否非空
	 * @param value
	 * @return
	 */
	public boolean isNotBlank(String value){
		// value must not be null; a string of spaces trims to length 0 and gives false.
		return value.trim().length() > 0;
	}
	
	/**
	 * 获取控件属性信息
	 * @return
	 */
	public final CtrlListAdapter getCtrlInfo(){
		return ctrlInfo;
	}
	
	/**
	 * 根据字段名, 获取控件的字段值
	 * @param key
	 * @return
	 */
	public Object getValueByKey(String key){
		return null;
	}

	/**
	 * 根据字段名, 获取控件的字段值
	 * @param key
	 * @return
	 */
	public final String getStringValue(String key){
		// A null first result gives null without a second call to getValueByKey.
		return getValueByKey(key) == null ? null : String.valueOf(getValueByKey(key));
	}
	
	/**
	 * 控件数据初始化处理
	 */
	public void onInit(){
		return;
	}

	/**
	 * 获取一个属性值, 没有配置对象时返回0, 常用于标志位参数
	 * @param key
	 * @return
	 */
	public final int getIntAttr(String key){
		if (config == null) return 0;
		// With a config present, reads through AttributeStore.getVisibility with the access key.
		return config.getVisibility(key, getAccessKey());
	}
	
	
	/**
	 * 获取控件所属的对话框对象
	 * @return
	 */
	public final AlertDialog getDialog(){
		return dialog;
	}

	
	/**
	 * Returns the Handler created with this control instead of the one from the attached view.
	 */
	@Override
	public Handler getHandler(){
		return handler;
	}
	
	/**
	 * 获取控件所属的popup对象
	 * @return
	 */
	public final PopupWindow getPopupWindow(){
		return popupWindow;
	}
	
	/**
	 * 返回控件中的定义的关键字描述字串
	 * @return
	 */
	public final String getKeyString(){
		return keyString;
	}
	 /**
	  * 清除控件关键串
	  *
	  */
	public final void clearKeys(){
		// Clears both the string and the parsed chains, so applyItemValueAt matches nothing until
		// addKey runs again.
		this.keyString = null;
		listItems.clear();
	}
	
	/**
	 * Empties the list and the handler in place; the objects themselves stay referenced.
	 */
	public void clearData() {
		if (dataList != null) 
			dataList.clear();
		
		if (accessHandler != null)
			accessHandler.clear();
	}
	
	/**
	 * 重置控件数据信息
	 */
	public void onRefresh(){
		
	}
	
	/**
	 * 重新处理数据列表中的相关信息
	 */
	public void onLoad(){
		
	}
	
	public final void registerCtrl(){
		// Registers under getCtrlKey(), which is null unless a subclass supplies a key.
		ControlKeys.getInstance().register(getCtrlKey(), this);
	}
	
	/**
	 * 输入控件进行合法性检查
	 * @return
	 */
	public boolean checkInputs(){
		
		
		return false;
	}
	
	/**
	 * 获取控件Id
	 * @return
	 */
	public int getCtrlId(){
		return -1;
	}
	
	/**
	 * 获取控件名称
	 * @return
	 */
	public String getCtrlKey(){
		return null;
	}
	
	/**
	 * 获取控件的访问对象
	 * @return
	 */
	public AccessBase getAccessData(){
		return null;
	}
	
	/**
	 * 获取控件的访问关键字
	 * @return
	 */
	public String getAccessKey(){
		return null;
	}

	/**
	 * 清除下属控件
	 */
	public final void clearChildrenOnly(){
		// Like clearChildren, but keeps this control's own data and views.
		for(int j=0;j<children.size();j++)
			((EmBaseCtrl)children.get(j)).clearChildren();
		children.clear();
	}
	
	/**
	 * 此控件被激活以后, 要进行后续的处理
	 * @return
	 */
	public boolean onActivated() {
		return false;
	}
	
	/**
	 * 获取该控件所属的类控件对象
	 * @return
	 */
	public final EmClassCtrl getClassParent(){
		// classIndex holds the parent's control id. A found control that is not an EmClassCtrl
		// gives null.
		if(classIndex==-1) return null;
		EmBaseCtrl ctrl=CTrade.mainCtrl.findCtrlById(classIndex);
		if(ctrl instanceof EmClassCtrl) return (EmClassCtrl)ctrl;
		else return null;
	}
	
	/**
	 * 获取控件所在的类顺序
	 * @return
	 */
	public final int getClassIndex(){
		return classIndex;
	}

	public final Vector getChildren() {
		// Returns the live list, so any change a caller makes also changes this control.
		return children;
	}
	
}
