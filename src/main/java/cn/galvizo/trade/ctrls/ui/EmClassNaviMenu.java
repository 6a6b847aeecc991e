/*
 * Builds a navigation control with a gallery bar of page groups on top and a content frame below
 * it. The frame hosts one child control, created from whichever data source is selected.
 * applyStyle reads the group and page configs into pageItems and pageGroups, fills the gallery
 * bar, creates contentFrame and loads the first content through onDataSourceSet. showDetailPage
 * lays a second view, detailLayout, over that content. isCheckable and isEditable treat a frame
 * child count of two as "overlay shown", and isEditable removes the overlay. A group is chosen by
 * code through setVisibilityConfig and read back through getValueByKey.
 */
package cn.galvizo.trade.ctrls.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.galvizo.trade.access.AccessBase;
import cn.galvizo.trade.access.AccessBase;
import cn.galvizo.trade.action.ActionExecutor;
import cn.galvizo.trade.ctrls.event.ControlKeys;
import cn.galvizo.trade.ids.FieldCodes;
import cn.galvizo.trade.main.CTrade;
import cn.galvizo.trade.widgets.CGalleryMenuBar;

import com.zygj.stock.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.http.message.BasicNameValuePair;

/**
 * 导航菜单控件
 * */
public class EmClassNaviMenu extends EmClassCtrl{
	/**
	 * One name/id pair per group config, in the data source's child order; a group's gallery bar
	 * index equals its index here.
	 */
	List pageItems = new ArrayList(); 
	/**
	 * Parallel to pageItems: entry i is the list of name/id pairs for the pages of group i.
	 */
	List pageGroups = new ArrayList();
	protected CGalleryMenuBar galleryBar = null;
	protected FrameLayout contentFrame = null;
	
	@Override
	public final boolean isCheckable() {
		// Two children means the base control plus the overlay from showDetailPage, so this is
		// false while the overlay is shown. contentFrame is only created in applyStyle, so that
		// must have run first.
		return contentFrame.getChildCount() != 2;
	}
	
	/** 创建分组列表 */
	public final ListView createPageList(List pages){
		ListView listView = new ListView(getContext());
		listView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.setBackgroundColor(Color.BLACK);
		
		List<Map<String, Object>> lstItems = new ArrayList<Map<String, Object>>();
		int count = pages.size();
		BasicNameValuePair item = null;
		Map<String, Object> tmpItem = null;
		// Every element of pages must be a BasicNameValuePair; e.g. ("Buy", "12") becomes
		// {PageName=Buy, PageAction=12}. The click listener receives both these row maps and the
		// original list.
		for(int i = 0; i < count; i++){
			item = (BasicNameValuePair)pages.get(i);
			tmpItem = new HashMap<String, Object>();
			tmpItem.put("PageName", item.getName());
			tmpItem.put("PageAction", item.getValue());
			lstItems.add(tmpItem);
		}
		
		listView.setAdapter(new NaviPageAdapter(this, lstItems));
		listView.setOnItemClickListener(new NaviPageItemClick(this, lstItems, pages));
		return listView;
	}

	public EmClassNaviMenu(Context context) {
		super(context);
		
	}
	public EmClassNaviMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}
	
	@Override
	public final void onDataSourceSet(AccessBase newSource){
		// A null source leaves the current content untouched. Otherwise the frame is emptied
		// first, so if the factory has no control for the type, the frame stays empty.
		if(newSource == null){ return; }
		CTrade.hideInputAndExit();
		contentFrame.removeAllViews();
		contentFrame.removeAllViewsInLayout();
		//动态实例化控件
		CtrlFactory.getInstance();
		EmBaseCtrl ctrlInstance = CtrlFactory.createCtrlByType(getContext(),
				newSource.getType());
		//创建实例成功，应用风格，建立连接，输出显示
		if(ctrlInstance != null){ 
			// The control gets its source and parent id before styling, becomes the only logical
			// child and joins the frame before applyStyle, and only then refreshes and requests
			// data in onLoad.
			ctrlInstance.onDataSourceSet(newSource);//接入数据源
			ctrlInstance.registerCtrl();//注册当前控件到页面
			ctrlInstance.setClassIndex(getCtrlId());//设置所属父类
			ctrlInstance.applyLayoutParams(new LinearLayout.LayoutParams(-1,-1));//布局参数
			clearChildren();
			addChild(ctrlInstance);
			contentFrame.addView(ctrlInstance);
			ctrlInstance.applyStyle();//应用风格
			ctrlInstance.onRefresh();//刷新显示
			ctrlInstance.onLoad();//请求数据
		}
	}
	
	/** 在内容区上层显示页面，可带标题栏 */
	void showDetailPage(String title, AccessBase source, List pages){
		LinearLayout titleBar = null;
		// Unlike onDataSourceSet, this keeps the base control's view in contentFrame and shows the
		// new control in detailLayout above it. clearChildren still makes the new control the only
		// logical child.
		if(source == null){ return; }
		CTrade.hideInputAndExit();
		CtrlFactory.getInstance();
		EmBaseCtrl ctrlInstance = CtrlFactory.createCtrlByType(getContext(),
				source.getType());
		if(ctrlInstance != null){
			ctrlInstance.onDataSourceSet(source);//接入数据源
			ctrlInstance.registerCtrl();//注册当前控件到页面
			ctrlInstance.setClassIndex(getCtrlId());//设置所属父类
			clearChildren();
			addChild(ctrlInstance);
			ctrlInstance.applyStyle();//应用风格
			ctrlInstance.applyLayoutParams(new LinearLayout.LayoutParams(-1,-1));//布局参数
			ctrlInstance.onRefresh();//刷新显示
			ctrlInstance.onLoad();//请求数据
			
			// detailLayout is built once and kept until isEditable removes it; it is emptied and
			// refilled on each call. Setting a click listener makes it clickable, so touches on
			// the overlay stop there instead of reaching the control underneath.
			if(detailLayout == null){
				detailLayout = new LinearLayout(getContext());
				detailLayout.setOrientation(LinearLayout.VERTICAL);
				LinearLayout.LayoutParams lpDetail = new LinearLayout.LayoutParams(-1, -1);
				detailLayout.setLayoutParams(lpDetail);
				detailLayout.setBackgroundColor(Color.BLACK);
				detailLayout.setOnClickListener(new NaviNoopClick(this));
				contentFrame.addView(detailLayout);
			}
			detailLayout.removeAllViews();
			detailLayout.removeAllViewsInLayout();
			
			// The title bar appears only when SHOW_NAVI_TITLE is not turned off (default true) and
			// pages is non-empty. The back button and both arrow images then get listeners bound
			// to the same pages list.
			if(getBooleanConfig(ControlKeys.SHOW_NAVI_TITLE, true)){
				if(pages != null && pages.size() != 0){
					LinearLayout.LayoutParams lpTitle = new LinearLayout.LayoutParams(-1, -2);
					titleBar = (LinearLayout)inflate(getContext(), R.layout.ctrade_navititle, null);
					titleBar.setOrientation(LinearLayout.HORIZONTAL);
					// 16 is Gravity.CENTER_VERTICAL.
					titleBar.setGravity(16);
					lpTitle.topMargin = 3;
					titleBar.setLayoutParams(lpTitle);
					
					TextView switchButton = (TextView)titleBar.findViewById(R.id.navi_ctrade_btn_switch);
					switchButton.setTextSize(getIntSetting(ControlKeys.TEXT_SIZE, 18));
					switchButton.setOnClickListener(new NaviBackClick(this));
					
					TextView titleView = (TextView)titleBar.findViewById(R.id.navi_title);
					titleView.setTextSize(getIntSetting(ControlKeys.TEXT_SIZE, 18));
					titleView.setTextColor(getColorConfig(ControlKeys.TITLE_COLOR, -2039584));
					titleView.setText(title);
					
					((ImageView)titleBar.findViewById(R.id.navi_btn_moveleft)).setOnClickListener(new NaviPrevClick(this, pages));
					((ImageView)titleBar.findViewById(R.id.navi_btn_moveright)).setOnClickListener(new NaviNextClick(this, pages));
				}
				if(titleBar != null){
					detailLayout.addView(titleBar);
				}
			}
			detailLayout.addView(ctrlInstance);
			// Raising the overlay also leaves contentFrame with two children, which isCheckable
			// and isEditable depend on.
			contentFrame.bringChildToFront(detailLayout);
		}
	}
	
	/**
	 * Group last chosen through setVisibilityConfig; read by getValueByKey.
	 */
	BasicNameValuePair selectedItem = null;
	@Override
	public final boolean setVisibilityConfig(String ctrlKey, String visibilityValue, String alignValue){
		// A null key or value does nothing and still returns true.
		if(ctrlKey != null && visibilityValue != null){
			if(ControlKeys.SELECTED_CODE.equals(ctrlKey)){
				// Compares the code with each group id in pageItems and acts on the first match
				// only. It moves the gallery selection, loads that item into the content frame and
				// fires itemClick. A code with no matching group changes nothing.
				int selCode = FieldCodes.toInt(visibilityValue);
				for(int i = 0; i < pageItems.size(); i++){
					if(selCode == FieldCodes.toInt(((BasicNameValuePair)pageItems.get(i)).getValue())){
						selectedItem = (BasicNameValuePair)pageItems.get(i);
						galleryBar.selectIndex(i);
						onDataSourceSet(CtrlFactory.getInstance().findItem(selCode));
						applyItemValue(this, "itemClick");
						break;
					}
				}
			}else{
				return super.setVisibilityConfig(ctrlKey,visibilityValue,alignValue);
			}
			return true;
		}

		return true;
	}
	
	int selectedIndex = 0;
	ListView listView = null;
	LinearLayout detailLayout = null;

	/**
	 * Defaults for the gallery item size, replaced by the ITEM_WIDTH and ITEM_HEIGHT settings in
	 * applyStyle.
	 */
	private int itemWidth = 90;
	private int itemHeight = 100;
	/**
	 * 应用风格
	 * */
	@Override
	public final void applyStyle() {
		super.applyStyle();
		if(dataSource == null){ return; }
		this.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams lpDefault = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		
		// The gallery bar is created only once and emptied on each call, then added to this layout.
		if(galleryBar == null){
			galleryBar = new CGalleryMenuBar(getContext());
			galleryBar.setLayoutParams(lpDefault);
		}
		galleryBar.init();
		
		this.addView(galleryBar);
		
		
		// Both lists are rebuilt from scratch on each call, and group i and its page list land at
		// the same index i.
		Vector groupChildren = dataSource.getChildConfigs();
		pageItems.clear();
		pageGroups.clear();
		int childCount = groupChildren.size();
		for(int i = 0; i < childCount; i++){
			AccessBase groupChild = ((AccessBase)groupChildren.get(i));
			pageItems.add(new BasicNameValuePair(groupChild.getName(),
					String.valueOf(groupChild.getId())));
			Vector pageList = groupChild.getChildConfigs();
			List<BasicNameValuePair> pageSubItems = new ArrayList<BasicNameValuePair>();
			
			for(int k = 0; k < pageList.size(); k++){
				AccessBase page = (AccessBase)pageList.get(k);
				pageSubItems.add(new BasicNameValuePair(page.getName(),
						String.valueOf(page.getId())));
			}
			
			pageGroups.add(pageSubItems);
		}
		
		int count = pageItems.size();
		for(int i= 0; i < count; i++){
			final BasicNameValuePair item = (BasicNameValuePair)pageItems.get(i);
			final int groupCode = FieldCodes.toInt(item.getValue());
			String groupTitle = item.getName();
			
			// Icon source per group, in this order: a cached bitmap, then a drawable named
			// img_<code> if one exists (id 0 means none), then text. Each branch registers a
			// different click handler class.
			int iconCode = ActionExecutor.getDrawableId(getContext(),"img_" + groupCode);
			if(CTrade.widgetCache.contains(groupCode)){//缓存中已有，直接使用
				galleryBar.addDrawableItem(groupCode, CTrade.widgetCache.getBitmap(groupCode), new NaviGroupClick(this, i, groupCode));
			}else if(iconCode == 0){
				
				String titleshow=groupTitle;
				// Titles longer than two characters break after the second, e.g. "ABCDE" shows as
				// "AB" over "CDE"; shorter titles stay on one line.
				if(groupTitle.length()>2){
					titleshow=groupTitle.substring(0, 2) + "\n" + groupTitle.substring(2);
				}
				
				galleryBar.addTextItem(groupCode,titleshow, new NaviGroupOpenClick(this, i, groupCode));
			}else{
				galleryBar.addResourceItem(groupCode, iconCode, new NaviGroupReopenClick(this, i, groupCode));
			}
		}
		
		//选择默认控件
		final int selFuncCode = dataSource.getDefaultIndex();
		itemWidth = getIntSetting(ControlKeys.ITEM_WIDTH, itemWidth);
		itemHeight = getIntSetting(ControlKeys.ITEM_HEIGHT, itemHeight);
		galleryBar.setItemSize(itemWidth, itemHeight);
		
		// contentFrame must exist before the onDataSourceSet call below, which empties and fills
		// it. A new frame is made on each call and placed under the gallery bar.
		contentFrame = new FrameLayout(getContext());
		FrameLayout.LayoutParams lpNavi = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
		contentFrame.setLayoutParams(lpNavi);
		addView(contentFrame);
		//创建控件外壳，准备接纳子控制实例
		onDataSourceSet(dataSource.getItemData(getCtrlId()));
		
		// A default index outside 0..count-1 falls back to the first item; e.g. 7 with five groups
		// selects item 0.
		if(selFuncCode >= 0 && selFuncCode < count){
			galleryBar.selectItem(selFuncCode);
		}else{
			//默认首页选中
			galleryBar.selectItem(0);
		}
		
    }
	
	@Override
	public final boolean isEditable() {
		// With the overlay shown, this discards detailLayout and nulls the field so showDetailPage
		// builds a fresh one. Returns true only when an overlay was closed.
		if(contentFrame.getChildCount() == 2){
			contentFrame.bringChildToFront(listView);
			//删除分组列表
			if(detailLayout != null){
				detailLayout.removeAllViews();
				detailLayout.removeAllViewsInLayout();
				contentFrame.removeView(detailLayout);
				detailLayout = null;
			}
			contentFrame.invalidate();
			return true;
		}
		return false;
	}
	
	@Override
	public final Object getValueByKey(String key) {
		if(key == null){ return null; }
		if(ControlKeys.SELECTED_NAME.equals(key)){
			return selectedItem != null ? selectedItem.getName() : "";
		}else if(ControlKeys.SELECTED_CODE.equals(key)){
			// The code comes back as a String when a group is selected but as Integer -1 when none
			// is, so callers must handle both types.
			return selectedItem != null ? selectedItem.getValue() : Integer.valueOf(-1);
		}else if(ControlKeys.CHECKABLE.equals(key)){
			return Boolean.valueOf(isCheckable());
		}else{
			return super.getValueByKey(key);
		}
	}
}
