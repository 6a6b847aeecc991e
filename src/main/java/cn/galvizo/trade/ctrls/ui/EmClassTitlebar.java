/*
 * Builds a horizontal title bar whose children are laid out inside one RelativeLayout. applyStyle
 * makes a control for each data-source item, by id or else by type name. It positions the control
 * with the item's align rule and left-of and right-of ids, registers it, styles it, then gives the
 * control's own children their item data. The RelativeLayout is added after all items are placed,
 * and onRefresh runs last.
 */
package cn.galvizo.trade.ctrls.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.galvizo.trade.access.AccessBase;
import cn.galvizo.trade.access.AccessItem;

import java.util.Vector;

/**
 * 标题栏容器
 */
public class EmClassTitlebar extends EmClassCtrl {
	
   
    public EmClassTitlebar(Context context) {
		super(context);		
	}   
    public EmClassTitlebar(Context context,AttributeSet attrs) {
		super(context,attrs);		
	}
    
    
    @Override
    public final void clearChildren()
	{
		super.clearChildren();
	}

    /**
     * A null key or value is ignored and returns true. Everything else goes to the base class.
     */
    @Override
    public final boolean setVisibilityConfig(String key, String value,String extend)
	{
		if(key == null || value == null)
			return true;

				return super.setVisibilityConfig(key, value,extend);			
	}    

    @Override
    public final void applyStyle()
    {
    	super.applyStyle();
    	// Nothing is built until a data source is set. Each call adds a new RelativeLayout.
    	if(dataSource != null)
    	{
    		setData(dataSource.getItemData(getCtrlId()));
    		setOrientation(LinearLayout.HORIZONTAL);    		
    		RelativeLayout relative = new RelativeLayout(this.getContext());
    		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
    		relative.setLayoutParams(params);
    		Vector vt = dataSource.getItems();
    		int size = vt.size();
    		for(int i = 0; i< size; i++)
    		{
    			AccessItem ai = (AccessItem)vt.get(i);
    			AccessBase item = null;	
    			// The item found by id is passed to setData before the item entry itself. The
    			// control later gets the item data for that id as well.
    			item = CtrlFactory.getInstance().findItem(ai.getId());
    			EmBaseCtrl uiItem = CtrlFactory.getInstance().createCtrlById(getContext(),ai.getId());  		
				
    			if(uiItem == null)
				{
					uiItem = CtrlFactory.getInstance().createCtrlByType(getContext(),ai.getTypeName());
				}	
    			if(uiItem != null)
    			{
    				RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);   				
    				if(ai.getAlignRule() != -1)
    					relativeParams.addRule(ai.getAlignRule()); 
    				
    				// A left-of id gives a RIGHT_OF rule, placing this item to the right of the
    				// sibling with that id. The control made here only supplies the id and is not
    				// added to the layout.
    				if(ai.getLeftOfId() != -1)
    				{
    					EmBaseCtrl baseCtrl = CtrlFactory.getInstance().createCtrlById(getContext(),ai.getLeftOfId());  
    					if(baseCtrl == null)
    					{
    						baseCtrl = CtrlFactory.getInstance().createCtrlByType(getContext(),ai.getTypeName());
    					}
    					if(baseCtrl != null)
    					{
    						baseCtrl.setId(ai.getLeftOfId());
    						relativeParams.addRule(RelativeLayout.RIGHT_OF, baseCtrl.getId());
    					}
    				}
    				// Likewise, a right-of id gives a LEFT_OF rule.
    				if(ai.getRightOfId() != -1)
    				{
    					EmBaseCtrl baseCtrl = CtrlFactory.getInstance().createCtrlById(getContext(),ai.getRightOfId());  
    					if(baseCtrl == null)
    					{
    						baseCtrl = CtrlFactory.getInstance().createCtrlByType(getContext(),ai.getTypeName());
    					}
    					if(baseCtrl != null)
    					{
    						baseCtrl.setId(ai.getRightOfId());
    						relativeParams.addRule(RelativeLayout.LEFT_OF, baseCtrl.getId());
    					}
    				}  				   				
    				uiItem.setData(item);
    				uiItem.setData(ai);
    				uiItem.registerCtrl();
    				// The item's id becomes the view id, so other items' left-of and right-of
    				// rules can refer to it.
    				uiItem.setId(ai.getId());
    				uiItem.applyLayoutParams(relativeParams);    	
    				uiItem.setClassIndex(this.getCtrlId());
    				uiItem.setGravity(Gravity.CENTER);
    				this.addChild(uiItem);
    				
    				// Item data is set after the control is added as a child but before
    				// applyStyle. Its children receive their own item data only after applyStyle
    				// has run.
    				uiItem.setData(dataSource.getItemData(ai.getId()));
    				uiItem.applyStyle();
    				
    				Vector childs = uiItem.getChildren();

    				for(int j=0;j<childs.size();j++){
    					EmBaseCtrl ebc  = (EmBaseCtrl)childs.get(j);
    					ebc.setData(dataSource.getItemData(ebc.getCtrlId()));
    				}
    				
    				relative.addView(uiItem);
    			}	
    		}
    		addView(relative);	
    		onRefresh();
    	}
    	
    }
 
	/**
	 * A null key gives null; all other keys go to the base class.
	 */
	@Override
	public final Object getValueByKey(String key) {
		if (key == null)
			return null;

		return super.getValueByKey(key);
	}
	
    
}
