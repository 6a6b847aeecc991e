/*
 * Maps type names to new control instances and keeps a shared list of item definitions, so a
 * control can be built from an item id: the id is looked up in the list and that item's type
 * chooses the class. Items are added one at a time; the list is created on the first add and
 * dropped by clear. nextId scans the items and their fields for the highest id in use.
 */
package cn.galvizo.trade.ctrls.ui;

import android.content.Context;

import cn.galvizo.trade.access.AccessBase;
import cn.galvizo.trade.access.AccessItem;

import java.util.Vector;

/**  
 *  
 * 控件工厂类
 */
public final class CtrlFactory
{
	/**解析后保存的项目列表*/
	private Vector items = null;

	/**工厂实例*/
	private static CtrlFactory instance = null;
	
	/**
	 * 构造函数，屏蔽默认构造函数
	 */
	private CtrlFactory()
	{
		// 定义列表
		this.items = null;
	}
	
	/**
	 * 构造控件实体，根据type构造
	 * @param context 上下文
	 * @param type 类型
	 * @return 控件实例
	 */
	public static EmBaseCtrl createCtrlByType(Context context, String type)
	{
		EmBaseCtrl object = null;
		// A null or unknown type yields null, so callers must check the result; names are matched
		// exactly and case-sensitively.
		if (type != null)
		{
			if (type.equals("page"))
			{
				object = new EmClassPage(context);
			}
			else if (type.equals("stackpage"))
			{
				object = new EmClassStackPage(context);
			}
			else if (type.equals("table"))
			{
				object = new EmClassTable(context);
			}
			else if (type.equals("merge"))
			{
				object = new EmClassMerge(context);
			}
			else if (type.equals("listmenu"))
			{
				object = new EmClassListMenu(context);
			}
			else if (type.equals("gridmenu"))
			{
				object = new EmClassGridMenu(context);
			}
			else if (type.equals("navimenu"))
			{
				object = new EmClassNaviMenu(context);
			}
			else if (type.equals("toolbar"))
			{
				object = new EmClassToolbar(context);
			}
			else if (type.equals("combo"))
			{
				object = new EmInputCombo(context);
			}
			else if (type.equals("edit"))
			{
				object = new EmInputEdit(context);
			}
			else if (type.equals("button"))
			{
				object = new EmInputButton(context);
			}
			else if (type.equals("securityedit"))
			{
				object = new EmInputSecurityEdit(context);
			}
			else if (type.equals("label"))
			{
				object = new EmInputLabel(context);
			}
			else if (type.equals("richlabel"))
			{
				object = new EmInputRichLabel(context);
			}
			else if (type.equals("line"))
			{
				object = new EmInputLine(context);
			}
			else if (type.equals("checkbox"))
			{
				object = new EmInputCheckBox(context);
			}
			else if (type.equals("radiogroup"))
			{
				object = new EmInputRadioGroup(context);
			}
			else if (type.equals("modifyedit"))
			{
				object = new EmInputModifyEdit(context);
			}
			else if (type.equals("advancededit"))
			{
				object = new EmInputAdvancedEdit(context);
			}
			else if (type.equals("dateedit"))
			{
				object = new EmInputDateEdit(context);
			}
			else if (type.equals("tabbar"))
			{	
				object = new EmClassTabbar(context);
			}
			else if (type.equals("titlebar"))
			{	
				object = new EmClassTitlebar(context);
			}
			else if (type.equals("menubar"))
			{	
				object = new EmClassMenubar(context);
			}
			else if (type.equals("pad_menubar"))
			{	
				object = new EmClassPadMenu(context);
			}
			
			
		}
		return object;
	}
	
	/**
	 * 获取工厂实例
	 * @return 工厂实例
	 */
	public static CtrlFactory getInstance()
	{
		// Created on the first call, kept in a static field and returned by every later call.
		if (CtrlFactory.instance == null)
		{
			CtrlFactory.instance = new CtrlFactory();
		}
		return CtrlFactory.instance;
	}
	
	/**
	 * 根据id查找项目列表中的项目
	 * @param id item id
	 * @return AccessBase
	 */	
	public final AccessBase findItem(int id)
	{
		// An empty or never-filled list returns null at once.
		if (this.items == null || this.items.size() == 0)
		{
			return null;
		}
		AccessBase item = null;
		int count = this.items.size();
		// Linear scan in insertion order; with duplicate ids the earliest added item wins, and
		// null entries are skipped.
		for (int i = 0; i < count; i++)
		{	
			item = (AccessBase)this.items.get(i);
			if (item != null && item.getId() == id)
			{
				return item;
			}
		}
		return null;
	}
	
	/**
	 * 构造控件实体，根据id构造
	 * @param context 上下文
	 * @param id 控件id
	 * @return 控件实例
	 */	
	public final EmBaseCtrl createCtrlById(Context context, int id)
	{
		// Both steps must succeed: an unknown id, or an item whose type has no match, gives null.
		AccessBase item = this.findItem(id);
		if (item != null)
		{
			return createCtrlByType(context, item.getType());		
		}
		return null;
	}
	
	/**
	 * 向列表中添加项目
	 * @param item project item
	 */		
	public final void addItem(AccessBase item)
	{
		// Null items are ignored; duplicates are kept, so findItem returns the first one added.
		if (item != null)
		{
			if (this.items == null)
			{
				this.items = new Vector();
			}
			this.items.add(item);
		}
	}
	
	/**
	 * 下一个可用id
	 * @return 当前最大id加1
	 */	
	public final int nextId()
	{
		// Starts at -1, so an empty or missing list gives 0. Example: items with ids 3 and 5,
		// where item 5 has fields 7 and 2, give 8.
		int id = -1;
		for (int i = 0; this.items != null && i < this.items.size(); i++)
		{
			AccessBase access = (AccessBase)this.items.get(i);
			if (access.getId() > id)
			{
				id = access.getId();
			}
			// Field ids are included in the maximum as well, so the returned id matches neither an
			// item nor a field.
			Vector fields = access.getFields();
			for (int j = 0; j < fields.size(); j++)
			{
				AccessItem field = (AccessItem)fields.get(j);
				if (field.getId() > id)
				{
					id = field.getId();
				}
			}
		}
		return id + 1;
	}

	public final void clear()
	{
		if (this.items != null)
		{
			this.items.clear();
			// Nulling the list after clearing returns the factory to its initial state; the next
			// addItem builds a fresh list.
			this.items = null;
		}
	}
}
