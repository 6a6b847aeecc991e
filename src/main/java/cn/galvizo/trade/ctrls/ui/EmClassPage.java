/*
 * Builds a page container. applyStyle creates one child control per child config, lays them out in
 * rows of the configured column count or one below another, and registers each as a child. The
 * input children then act as the page's form. getAccessHandler collects their values, setDataList
 * fills them from a result list, and onValueChanged checks input and opens a confirmation dialog
 * listing the chosen fields. The confirmation text, confirmHint, comes from the data source;
 * setVisibilityConfig can replace it and isNotBlank can extend it.
 */
package cn.galvizo.trade.ctrls.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import cn.galvizo.trade.access.AccessBase;
import cn.galvizo.trade.access.ValueMap;
import cn.galvizo.trade.ctrls.event.ControlKeys;

import java.util.Vector;

/**
 * 页面容器控件
 * */
public class EmClassPage extends EmClassCtrl{
	protected ScrollView scrollView = null;
	protected LinearLayout contentLayout = null;
	/** Text shown under the fields in the confirmation dialog (confirmstring). */
	protected String confirmHint = null;
	public EmClassPage(Context context) {
		super(context);
	}
	public EmClassPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	/** 得到页面内录入控件的值 */
   @Override
   public final ValueMap getAccessHandler(){
	   ValueMap values = new ValueMap();
	   // Only EmInputCtrl children contribute, and remote info wins when present. Otherwise a
	   // combo adds its whole map, or its access info if that map is null; other inputs add their
	   // access info if they have any.
	   for(int i = 0; i < children.size(); i++){
		   EmBaseCtrl input = (EmBaseCtrl)children.get(i);
		 
		   if(!(input instanceof EmInputCtrl)){
			   continue;
		   }
		   
		   EmInputCtrl ctrl = (EmInputCtrl)input;
		   
		  if(ctrl.getRemoteInfo()==null) 
		  {
			  if(ctrl instanceof EmInputCombo)
			  {
				  ValueMap v=((EmInputCombo)ctrl).getAccessHandler();
				  if(v!=null)
				  {
					  values.putAll(v);
				  }
				  else {
					  
					  if(ctrl.getAccessInfo()!=null)
					  {
						  values.putEntry(ctrl.getAccessInfo());
					  }
				}
				  
				
			}
			else {
				  if(ctrl.getAccessInfo()!=null)
				  {
					  values.putEntry(ctrl.getAccessInfo());
				  }
				
			}  
			  
		}
		  else {
			  values.putEntry(ctrl.getRemoteInfo());
		}
		   
		   
		   
	   }
	   return values;
   }

   @Override
   @SuppressWarnings("unchecked")
   public final void setDataList(Vector dataList){
	   // A null or empty list is ignored entirely, including the super call. Combos get the whole
	   // list; other inputs get only the first row, which must be a ValueMap.
	   if(dataList == null || dataList.size() == 0){ return; }
	   super.setDataList(dataList);
	   for(int i = 0; i < children.size(); i++){
		   if(children.get(i) instanceof EmInputCtrl) {
			     if(children.get(i) instanceof EmInputCombo)
			     {
			    	 ((EmBaseCtrl)children.get(i)).setDataList(dataList);
			     }
			     else {
			    	 ((EmBaseCtrl)children.get(i)).setAccessHandler((ValueMap)dataList.get(0));	
				}
		
		   }
	   }
   }
   /**
    * 交易确认
    * */
   @Override
   @SuppressWarnings("unchecked")
   public final void onValueChanged(int[] tagList, String extra, int btnIndex){
	   String hintString = "是否确认提交该委托请求？";
	   // This extra check applies only when the first tag is 8105 and the button is 4011. The
	   // control with that id must be an EmInputEdit or EmInputAdvancedEdit, and its trimmed text
	   // must start with 43, 83, 40 or 42. E.g. "830123" passes, while "600000" shows a notice and
	   // returns without the confirmation dialog. For any other control type, or no edit text, the
	   // check is skipped.
	   if(tagList!=null&&tagList.length>0&&tagList[0]==8105&&btnIndex==4011)
	   {
		   EmBaseCtrl cc=findCtrlById(tagList[0]);
		     EmInputEdit edit=null;
		   EmInputAdvancedEdit advancedEdit=null;
		   //需要附加验证
		   if(cc!=null&&(cc instanceof EmInputEdit||cc instanceof EmInputAdvancedEdit))
		    {
			   String txt = null;
			   if(cc instanceof EmInputEdit)
			   {
				   
				 edit=(EmInputEdit)cc; 
				   
				
			   }
			   else {
				   
				   advancedEdit=(EmInputAdvancedEdit)cc;
			}
				  
			   

		   if(edit!=null &&edit.editText!=null) txt=edit.editText.getText().toString().trim();
		   else if(advancedEdit!=null &&advancedEdit.editText!=null) txt=advancedEdit.editText.getText().toString().trim();
		   
		   if(txt!=null)
		   {
			   if (txt.length()>2)
			   {
				   // Text of two characters or fewer is compared whole, so "4" fails the check.
				   txt=txt.substring(0, 2);
			   }
			   //只有三板股票才能进行三板委托
			   if(!("43".equals(txt)||"83".equals(txt)||"40".equals(txt)||"42".equals(txt)))
			   {
				   showOkDialog("温馨提示","该股票不能进行三板委托!");
				   return;
			   }
			   
		   }
		   
		    }
	   }
	   
	   
	   
	   if(confirmHint != null && confirmHint.trim().length() > 0){
		   hintString = confirmHint;
	   }

	   String[] names = null;
	   String[] values = null;
	   // Row 0 holds the operation name from the data source; row i+1 holds the field for
	   // tagList[i], labelled by its label or else its name. Tags whose control is not an input
	   // leave null entries, and with no tags both arrays stay null.
	   if(tagList != null && tagList.length > 0){
		   int ctrlCount = tagList.length;
		   names = new String[ctrlCount + 1];
		   values = new String[ctrlCount + 1];
		   names[0] = "操作类别:";
		   values[0] = dataSource.getName();
		   EmBaseCtrl ctrl = null;
		   for(int i = 0; i < ctrlCount; i++){
			   ctrl = findCtrlById(tagList[i]);
			   if(ctrl instanceof EmInputCtrl){
				   EmInputCtrl input = (EmInputCtrl)ctrl;
				   if(input.getAccount().getLabel() != null){ 
				names[i + 1] = input.getAccount().getLabel(); 
				   }else{
					   names[i + 1] = input.getAccount().getName(); 
				   }
				 
				   values[i + 1] = input.getDisplayText();  
				   // A value of "0", or a field hidden as GONE, is shown as empty.
				   if("0".equals(values[i + 1]) || input.getVisibility() == GONE){
					   values[i + 1] = "";  
				   }
			   }
		   }
	   }
	   
	   
	   //弹出确认对话框确认
	   showEntrustDialog("交易确认", hintString, names, values, btnIndex);
   }
   
   @Override
   public final boolean setVisibilityConfig(String ctrlKey, String alignValue, String layoutValue){
	   // The second argument carries the value. A null key or value does nothing and returns true.
	   if(ctrlKey==null||alignValue==null)
	   {
		   return true;
	   }
	   else {
		   if(ControlKeys.CONFIRM_HINT.equals(ctrlKey)){
			   confirmHint = alignValue;
		   }else if(ControlKeys.TEXT_COLOR.equals(ctrlKey)){
			   // The current textColor is passed to parseColor along with the new value.
			   this.textColor = ControlKeys.parseColor(alignValue, textColor);
		   }else{
			   return super.setVisibilityConfig(ctrlKey    , alignValue,      layoutValue); 
		   }
		   
		   
	   }
	 
	   return true;
   }

   @Override
   public final boolean isNotBlank(String hintValue){
	   // Each non-blank call appends another line: starting from "A", passing "B" twice gives
	   // "A\nB\nB". With no hint yet, a default prompt line comes first. The combined text, not
	   // hintValue, is passed to the superclass.
	   if(hintValue != null && hintValue.trim().length() > 0){
		   if(confirmHint != null && confirmHint.trim().length() > 0){
			   confirmHint = confirmHint + "\n" + hintValue;
		   }else{
			   confirmHint = "您是否确认提交该委托请求？" + "\n" + hintValue;
		   }
	   }
	   return super.isNotBlank(confirmHint);
   }
   
   /**
    * 应用风格
    * */
	 @Override
	 public final void applyStyle(){
		 super.applyStyle();
		 if(dataSource == null){ return; }
		//设置垂直布局
		this.setOrientation(LinearLayout.VERTICAL);
		// Re-reads confirmHint and textColor from the data source, replacing anything set earlier
		// through setVisibilityConfig or isNotBlank.
		confirmHint = dataSource.getConfirmHint();
		textColor = dataSource.getTextColor();
		LinearLayout.LayoutParams lp = null;
		// When isReady is true, the content fills the page with weight 1 and is added directly.
		// Otherwise it wraps its height inside a ScrollView so long forms can scroll.
		if(isReady()){
			lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			lp.weight = 1f;
			lp.setMargins(10, 10, 5, 10);
		}else{
			lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			lp.setMargins(5, 10, 5, 10);
		}
		contentLayout = createLinearLayout(lp,LinearLayout.VERTICAL);
		contentLayout.setGravity(Gravity.CENTER);
		if(isReady())
			addView(contentLayout);
		else
		{
			scrollView = createScrollView(); 
			scrollView.addView(contentLayout);
			addView(scrollView);
		}
		
		
		onDataSourceSet(dataSource.getItemData(getCtrlId()));
		//获取子控件集合
		Vector childList = dataSource.getChildConfigs();
		int count = childList.size();
		AccessBase childConfig = null;
		EmBaseCtrl currentCtrl = null;
		LinearLayout groupBox = null;
		int iterCount = 0;
		int columnCount = 0;
		columnCount = dataSource.getColumnCount();
		//解析子控件并初始化
		for(int j = 0; j < count; j++){
			childConfig = (AccessBase)childList.get(j);
			// A null config or an unknown type yields no control, and that entry is skipped.
			if(childConfig == null)
			{
				currentCtrl = null;
			}
			else {
				CtrlFactory.getInstance();
				currentCtrl = CtrlFactory.createCtrlByType(getContext(),
						childConfig.getType());
				//创建实例成功，应用风格，建立连接，输出显示
				if(currentCtrl != null){ 
					currentCtrl.setData(childConfig);//接入数据源
					currentCtrl.registerCtrl();//注册当前控件到页面
				}
			}
			
			//创建实例成功，应用风格，建立连接，输出显示
			if(currentCtrl != null){ 
				currentCtrl.setClassIndex(getCtrlId());//设置所属父类
				/**
				 * 应用控件的样式表和样式(仅仅是控件)
				 * */
				currentCtrl.applyStyle();
				// Data is loaded one level deep: the control and each of its direct children get
				// the item data for their own ids.
				currentCtrl.onDataSourceSet(dataSource.getItemData(childConfig.getId()));
				Vector egtVec = currentCtrl.getChildren();
			    
			    for(int t=0;t<egtVec.size();t++)
			    {
			    	EmBaseCtrl egtCtrl =(EmBaseCtrl)egtVec.get(t);
			    	egtCtrl.onDataSourceSet(dataSource.getItemData(egtCtrl.getCtrlId()));
			    }
				// 指定列数时按行分组排列，否则逐个纵向排列
				if(columnCount != -1 && columnCount != 0){
					if(iterCount % columnCount == 0){
						groupBox = createLinearLayout(
								new LinearLayout.LayoutParams(
										LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT), LinearLayout.HORIZONTAL);
						groupBox.setGravity(Gravity.CENTER);
						contentLayout.addView(groupBox);
					}
					LinearLayout.LayoutParams lpNormal = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
					lpNormal.weight = 1.0f;
					
					currentCtrl.applyLayoutParams(lpNormal);
					groupBox.addView(currentCtrl);
					iterCount++;
				}else{
					LinearLayout.LayoutParams lpNormal = null;
					if(isReady()){
						lpNormal = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
						lpNormal.weight = 1.0f;
					}else{
						lpNormal = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
					}
					currentCtrl.applyLayoutParams(lpNormal);
					contentLayout.addView(currentCtrl);
				}
				// Only controls registered here are seen by getAccessHandler and setDataList.
				addChild(currentCtrl);
			}
		}
	 }
}
