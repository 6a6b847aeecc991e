package cn.galvizo.trade.ctrls.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.galvizo.trade.access.AccessBase;
import cn.galvizo.trade.access.AccessItem;
import cn.galvizo.trade.access.KeyValue;
import cn.galvizo.trade.access.ValueMap;
import cn.galvizo.trade.action.ActionExecutor;
import cn.galvizo.trade.ctrls.event.ControlKeys;
import cn.galvizo.trade.ids.FieldCodes;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Input control made of a label and a spinner. displayItems and valueItems are parallel arrays,
 * and both are indexed by spinner position.
 */
public class EmInputCombo extends EmInputCtrl {

	/**
	 * the combo box
	 */
	protected ComboSpinner spinner = null;
	/**
	 * the display items
	 */
	protected String[] displayItems = null;
	/**
	 * the value items
	 */
	protected String[] valueItems = null;

	/**
	 * the adapter of combo box
	 */
	protected ComboSpinnerAdapter adapter = null;
	/**
	 * the label of the input control
	 */
	protected TextView label = null;

	protected String defaultText = "";
	/** Pattern (with $V{field} variables) that builds an item's display text from its record; from the express attribute. */
	protected String comparePattern = null;

	public boolean enabled = false;

	boolean initialized = false;
	
	/**
	 * constructor
	 * 
	 * @param context
	 */
	public EmInputCombo(Context context) {
		super(context);
	}
	
	/**
	 * constructor
	 * 
	 * @param context
	 */
	public EmInputCombo(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/** Shows the current items in the spinner. */
	private void updateView()
	{
		if (this.adapter != null)
			this.adapter.notifyDataSetChanged();
	}

	/** Returns the item whose value is the value at the given spinner position, or null. */
	private AccessItem findSelectedItem(AccessBase item, int index) {
		if (this.valueItems == null || index < 0 || index >= this.valueItems.length)
			return null;
		String value = this.valueItems[index];
		Iterator it = item.getItems().iterator();
		while (it.hasNext()) {
			AccessItem ai = (AccessItem) it.next();
			if (ai.getValue() != null && ai.getValue().equals(value))
				return ai;
		}
		return null;
	}

	private void bindSpinner(ComboSpinnerAdapter adapter, ComboSpinner spinner)
	{
		spinner.setAdapter(adapter);		
		spinner.setOnFocusChangeListener(new ComboFocusListener(this));		
		
		// updateView runs before the item-selected listener is attached. So
		// ComboItemSelectedListener is not yet registered while updateView runs.
		updateView();

		spinner.setOnItemSelectedListener(new ComboItemSelectedListener(this));
	}
	
	/**
	 * Gets the user's input information
	 * 
	 * @return the user's input information
	 * @see KeyValue
	 */
	@Override
	public final KeyValue getAccessInfo() {
		KeyValue kv = null;
	
		// if the combo-box has data items, then return the output information
		if (this.displayItems != null && this.displayItems.length > 0) {
			kv = new KeyValue();
	
			// -1 means there is no separate value field, so the field id serves as both key and
			// value.
			if (this.account.getValueField() == -1)
				kv.key = this.account.getFieldId();
			else
				kv.key = this.account.getValueField();
			
			int index = this.spinner.getSelectedItemPosition();
			// When nothing is selected, getSelectedItemPosition returns -1, and kv keeps its key
			// with no value.
			if (this.valueItems != null && index >= 0
					&& index < this.valueItems.length) {
				kv.value = this.valueItems[index];
			}
		}
	
		return kv;
	}
	
	/**
	 * Gets the user's input access handler
	 * 
	 * @return the user's input access handler
	 */
	@Override
	public final ValueMap getAccessHandler() {
		ValueMap result = null;
	
		// The spinner position counts the records that have the field id, except in distinct mode,
		// where the record is found by the selected display text.
		Vector datas = getDataList();
		if (datas != null && datas.size() > 0) {
			int count = datas.size();
	
			int index = this.spinner.getSelectedItemPosition();
			if (this.account != null && this.account.isDistinct()) {
				// the last record with the selected text is the one whose value the item shows
				if (index >= 0) {
					Vector matches = getMatchingRecords();
					if (matches.size() > 0)
						result = (ValueMap) matches.get(matches.size() - 1);
				}
			} else if (index >= 0) {
				// records without the field id have no item, so they are not counted
				for (int j = 0, pos = 0; j < count; j++) {
					ValueMap vm = (ValueMap) datas.get(j);
					if (vm.containsKey(this.account.getFieldId()) && pos++ == index) {
						result = vm;
						break;
					}
				}
			}
		}
	
		return result;
	}
	
	/**
	 * check if the user's input information valid
	 * 
	 * @return whether the user's input information valid
	 */
	@Override
	public final boolean isValid() {
	
		// A selection counts only when the selected item has a value.
		return this.account == null || !this.account.isRequired() // not must input
				|| (getAccessInfo() != null && getAccessInfo().value != null); // or user selected
	}
	
	/**
	 * Gets the error-message after the input checking.
	 * 
	 * @return the error-message after the input checking
	 */
	@Override
	public final String getErrorMessage() {
		String message = "";
	
		if (this.displayItems == null && this.account != null) {
			String text = this.label.getText().toString();
			message = "请选择" + text.substring(0, Math.max(0, text.length() - 1)) + "!";
		} else
			message = super.getErrorMessage();
	
		return message;
	}
	
	/**
	 * Gets the selected display text
	 * @return the selected display text
	 */
	@Override
	public final String getDisplayText() {
		String result = "";
	
		int index = this.spinner.getSelectedItemPosition();
		if (this.displayItems != null && index >= 0
				&& index <= this.displayItems.length - 1)
			result = this.displayItems[index];
	
		return result;
	}
	
	/**
	 * Gets the combo-box's value items
	 * 
	 * @return the combo-box's value items
	 */
	public final String[] getValueItems() {
		return this.valueItems;
	}
	
	/**
	 * Gets the combo-box's display items
	 * 
	 * @return the combo-box's display items
	 */
	public final String[] getDisplayItems() {
		return this.displayItems;
	}
	
	/**
	 * Returns every record whose field text, or comparePattern result, equals the selected display
	 * text. With no selection it compares against "". The data list must be non-null.
	 */
	public final Vector getMatchingRecords()
	{
		Vector datas = getDataList();

		int index = this.spinner.getSelectedItemPosition();

		String compareString = "";

		if (this.displayItems != null && this.displayItems.length > 0 && index >= 0
				&& index < this.displayItems.length) {
			compareString = this.displayItems[index];
		} 

		Vector records = new Vector();
		Iterator it = datas.iterator();
		while(it.hasNext())
		{
			ValueMap vm = (ValueMap)it.next();
			if(comparePattern == null)
			{
				if(vm.getString(this.account.getFieldId()).equals(compareString))
				{
					records.add(vm);
				}
			}
			else
			{
				String mvalue = ActionExecutor.replaceVariables(comparePattern, vm);
				if(mvalue.equals(compareString))
				{
					records.add(vm);
				}
			}
		}
		return records;
	}
	
	/**
	 * Sets datas to the current input control in order to display on the
	 * combo-box
	 * 
	 * @param datas
	 *            the datas to set
	 */
	@Override
	public final void setDataList(Vector datas) {
		// if the combo-box's items are set
		if ((this.account.getItems().size() != 0 || this.account.getRefId() != -1) && !this.account.isDataBound())
			// then do nothing
			return;
	
		// Items are cleared before the empty check, so an empty or null list leaves no old items
		// behind.
		this.displayItems = null;
		this.valueItems = null;

		super.setDataList(datas);

		if (datas == null || datas.size() <= 0)
			return;
	
		// Distinct mode keys a HashMap by display text, so rows with the same text merge and the
		// last row's value wins. For example, rows A→1, B→2, A→3 give two items, with A mapped to
		// 3. Item order follows HashMap iteration, not list order.
		if (this.account.isDistinct()) {
			// distinct mode: items with the same display text are merged
			HashMap<String, String> map = new HashMap<String, String>();

			int count = datas.size();
			for (int j = 0; j < count; j++) {
				ValueMap vm = (ValueMap) datas.get(j);

				// The source field value is copied into the field id on the caller's own record,
				// so the passed data is changed.
				if (this.account.getSourceField() != -1)
				{
					if(vm.containsKey(this.account.getSourceField()))
						vm.put(this.account.getFieldId(), vm.getString(this.account.getSourceField()));
				}

				if (this.comparePattern == null) {
					if (this.account.getValueField() == -1) {
						map.put(vm.getString(this.account.getFieldId()), vm
								.getString(this.account.getFieldId()));
					} else {
						map.put(vm.getString(this.account.getFieldId()), vm.getString(this.account
								.getValueField()));
					}
				} else {
					if (this.account.getValueField() == -1) {
						map.put(ActionExecutor.replaceVariables(this.comparePattern, vm), vm
								.getString(this.account.getFieldId()));
					} else {
						map.put(ActionExecutor.replaceVariables(this.comparePattern, vm), vm
								.getString(this.account.getValueField()));
					}
				}
			}

			int i = 0;
			if (map.size() > 0) {
				this.displayItems = new String[map.size()];
				this.valueItems = new String[map.size()];
				Set<Map.Entry<String, String>> set2 = map.entrySet();
				for (Map.Entry<String, String> entry2 : set2) {
					this.displayItems[i] = entry2.getKey().toString();
					this.valueItems[i++] = entry2.getValue().toString();
				}
			}

		} else {
			// if the combox box is normal 
			int count = datas.size();
			int index = 0;
			for (int j = 0; j < count; j++) {
				ValueMap vm = (ValueMap) datas.get(j);

				// if the object don't contain the field, then return
				if (this.account.getSourceField() != -1)
				{
					if(vm.containsKey(this.account.getSourceField()))
					{
						vm.put(this.account.getFieldId(), vm.getString(this.account.getSourceField()));
						if(this.account.getFieldId() == 8632)
							vm.remove(this.account.getSourceField());
					}
				}

				// A record without the field id is skipped, and the arrays are trimmed to the rows
				// read. If no record has the field, displayItems stays null.
				if (!vm.containsKey(this.account.getFieldId()))
					continue;

				if (this.displayItems == null)
					this.displayItems = new String[count];

				if (this.valueItems == null)
					this.valueItems = new String[count];

				if (this.comparePattern == null) {
					this.displayItems[index] = vm.getString(this.account.getFieldId());
				} else {
					this.displayItems[index] = ActionExecutor.replaceVariables(
							this.comparePattern, vm);
				}

				if (this.account.getValueField() == -1)
					this.valueItems[index] = vm.getString(this.account.getFieldId());
				else
					this.valueItems[index] = vm.getString(this.account.getValueField());

				index++;
			}

			if (this.displayItems == null)
				return;
			if (index < count) {
				this.displayItems = Arrays.copyOf(this.displayItems, index);
				this.valueItems = Arrays.copyOf(this.valueItems, index);
			}
		}

		// initialize the adapter of the combo box
		this.adapter = new ComboSpinnerAdapter(this, getContext(),
				this.displayItems);
		this.adapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		bindSpinner(this.adapter,this.spinner);
	}
	
	/**
	 * Sets the selected data's access-handler to the input control in order to
	 * display on the label and combo-box.
	 * 
	 * @param dataItem
	 *            the data to set
	 */
	@Override
	public final void setAccessHandler(ValueMap dataItem) {
		if (dataItem == null)
			return;
	
		// set the access handler
		super.setAccessHandler(dataItem);
	
		// The items come from this access, or else from the access found by ref id. If the lookup
		// fails, this access is used.
		AccessBase item = null;
		if (this.account.getItems().size() == 0)
			item = CtrlFactory.getInstance().findItem(this.account.getRefId());
		else
			item = this.account;
		if (item == null)
			item = this.account;
	
		// With no fixed items, the given record becomes the only entry. With no value field the
		// field text is the value; otherwise valueItems[0] stays null when the record lacks it.
		if (item.getItems().size() == 0) {
			// must not have the combo-box's items
		
			if(dataItem.containsKey(this.account.getFieldId()))
			{
				this.displayItems = new String[1];
	
				if (this.comparePattern == null) {
					this.displayItems[0] = dataItem.getString(this.account.getFieldId());
				} else {
					this.displayItems[0] = ActionExecutor.replaceVariables(
							this.comparePattern, dataItem);
				}
	
				this.valueItems = new String[1];
				if (this.account.getValueField() != -1
						&& dataItem.containsKey(this.account.getValueField()))
					this.valueItems[0] = dataItem.getString(this.account.getValueField());
				else if (this.account.getValueField() == -1)
					this.valueItems[0] = dataItem.getString(this.account.getFieldId());

				// initialize the adapter of the combo box
				this.adapter = new ComboSpinnerAdapter(this,
						getContext(), this.displayItems);
				this.adapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				bindSpinner(this.adapter,this.spinner);
			}
		} else {
			// must have the combo-box's items
			if (this.account.getValueField() != -1) {
				if (this.valueItems != null && dataItem.containsKey(this.account.getValueField())) {
					String value = dataItem.getString(this.account.getValueField());
	
					for (int i = 0; i < this.valueItems.length; i++) {
						if (this.valueItems[i] != null && this.valueItems[i].equals(value)) {
							this.spinner.setSelection(i);
							break;
						}
					}
				}
			} else {
				if(this.valueItems != null && dataItem.containsKey(this.account.getFieldId()))
				{
					String value = dataItem.getString(this.account.getFieldId());
					for(int i=0;i<this.valueItems.length;i++)
					{
						if(this.valueItems[i] != null && this.valueItems[i].equals(value))
						{
							this.spinner.setSelection(i);
							break;
						}
					}
				}
			}
		}		
	}

	public final void loadRecords(Vector records) {

		// The size is read before any null check, so records must be non-null.
		int count = records.size();
		this.displayItems = null;
		this.valueItems = null;
		
		// if the combo-box's items are set
		if ((this.account.getItems().size() != 0 || this.account.getRefId() != -1) && !this.account.isDataBound())
		{
			AccessBase item = null;
			if (this.account.getItems().size() == 0)
				item = CtrlFactory.getInstance().findItem(this.account.getRefId());
			else
				item = this.account;
			if (item == null)
				item = this.account;

			if (item == null || item.getItemCaptions() == null)
				return;

			// The arrays are sized to the record count, one slot per record in iteration order.
			this.displayItems = new String[count];
			this.valueItems = new String[count];
			
			int j = 0;
			Iterator it = records.iterator();
			while(it.hasNext())
			{
				ValueMap vm = (ValueMap)it.next();
				String value = vm.getString(this.account
						.getValueField() == -1 ? this.account.getFieldId() : this.account.getValueField());
				Iterator ite = item.getItems().iterator();
				while(ite.hasNext())
				{
					AccessItem aitem = (AccessItem)ite.next();
					if(aitem.getValue().equals(value))
					{
						this.displayItems[j] = aitem.getCaption();
						this.valueItems[j] = aitem.getValue();						
					}
				}
				j++;
			}
			// initialize the adapter of the combo box			
			this.adapter = new ComboSpinnerAdapter(this, getContext(),
					this.displayItems);
			this.adapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			bindSpinner(this.adapter,this.spinner);
			return;			
		}

		super.setDataList(records);

		if (records == null || records.size() <= 0)
			return;

		// if the combox box is normal 
		int index = 0;
		for (int j = 0; j < count; j++) {
			ValueMap vm = (ValueMap) records.get(j);

			// if the object don't contain the field, then return
			if (this.account.getSourceField() != -1)
			{
				if(vm.containsKey(this.account.getSourceField()))
					vm.put(this.account.getFieldId(), vm.getString(this.account.getSourceField()));
			}

			if (!vm.containsKey(this.account.getFieldId()))
				return;

			if (this.displayItems == null)
				this.displayItems = new String[count];

			if (this.valueItems == null)
				this.valueItems = new String[count];

			if (this.comparePattern == null) {
				this.displayItems[index] = vm.getString(this.account.getFieldId());
			} else {
				this.displayItems[index] = ActionExecutor.replaceVariables(
						this.comparePattern, vm);
			}

			if (this.account.getValueField() == -1)
				this.valueItems[index] = vm.getString(this.account.getFieldId());
			else
				this.valueItems[index] = vm.getString(this.account.getValueField());

			index++;
		}

		// initialize the adapter of the combo box
		this.adapter = new ComboSpinnerAdapter(this, getContext(),
				this.displayItems);
		this.adapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		bindSpinner(this.adapter,this.spinner);
	}
	
	/**
	 * Applies a config item to the control.
	 * 
	 * @param key
	 *            the key of the config item
	 * @param value
	 *            the value of the config item
	 * @param extraInfo
	 *            the extra info used to filter the combo-box items
	 * @return whether the config item was handled or not
	 */
	@Override
	public final boolean setVisibilityConfig(String key, String value,
			String extraInfo) {
		
		boolean bresult = false;

		if (key.equals("id_name")) {
			this.label.setText(String.valueOf(value));

			bresult = true;
		} else if (ControlKeys.ITEMS.equals(key)) {

			// initialize the combo-box items
			AccessBase item = null;
			if (this.account.getItems().size() == 0) {
				item = CtrlFactory.getInstance().findItem(
						this.account.getRefId());
			} else {
				item = this.account;
			}
			if (item == null)
				item = this.account;

			if (item != null && item.getItemCaptions() != null) {
				String[] displayItem = item.getItemCaptions();
				String[] valueItem = item.getItemValues();

				// Only "sz" and "sh" filter the items. An item is kept when its extra info is null
				// or equals extraInfo. For example, extra infos null, sz, sh, sz filtered by "sz"
				// keep 3 items. If nothing matches, the current items and adapter stay as they
				// were.
				if ("sz".equals(extraInfo) || "sh".equals(extraInfo)) {
					// initialize the combo-box items which filter by extra_info

					int selectedCount = 0;
					// The first pass only counts matches to size the arrays. The second pass fills
					// them. Both passes read getItems() by the same index as getItemCaptions().
					for (int i = 0; i < displayItem.length; i++) {

						String recordExtraInfo = ((AccessItem) item
								.getItems().get(i)).getExtraInfo();
						if (recordExtraInfo == null
								|| extraInfo.equals(recordExtraInfo)) {
							selectedCount++;
						}
					}

					if (selectedCount > 0) {
						this.displayItems = new String[selectedCount];
						this.valueItems = new String[selectedCount];

						int j = 0;
						for (int i = 0; i < displayItem.length; i++) {

							String recordExtraInfo = ((AccessItem) item
									.getItems().get(i)).getExtraInfo();
							if (recordExtraInfo == null
									|| extraInfo.equals(recordExtraInfo)) {
								this.displayItems[j] = ((AccessItem) item
										.getItems().get(i)).getCaption();
								this.valueItems[j] = ((AccessItem) item
										.getItems().get(i)).getValue();

								j++;
							}
						}

						// initialize the adapter of the combo box
						this.adapter = new ComboSpinnerAdapter(this,
								getContext(), this.displayItems);
						this.adapter
								.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						bindSpinner(this.adapter,this.spinner);
					}
				} else {
					// initialize combo-box items
					this.displayItems = displayItem;
					this.valueItems = valueItem;

					// initialize the adapter of the combo box
					this.adapter = new ComboSpinnerAdapter(this,
							getContext(), this.displayItems);
					this.adapter
							.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					bindSpinner(this.adapter,this.spinner);
				}
			}

			bresult = true;
		} else if (ControlKeys.PARENT_ITEMS.equals(key)) {
			// initialize the combo-box
			CtrlFactory cf = CtrlFactory.getInstance();
			// The value must be an integer ref id. Integer.valueOf throws NumberFormatException
			// otherwise.
			AccessBase parentAccess = cf.findItem(Integer
					.valueOf(value));
			String[] displayItem = parentAccess.getItemCaptions();
			String[] valueItem = parentAccess.getItemValues();

			this.displayItems = displayItem;
			this.valueItems = valueItem;

			// initialize the adapter of the combo box
			this.adapter = new ComboSpinnerAdapter(this, getContext(),
					this.displayItems);
			this.adapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			bindSpinner(this.adapter,this.spinner);

			bresult = true;
		} else if (ControlKeys.SELECTED_INDEX.equals(key)) {
			// set default selected item
			if (this.spinner != null)
				this.spinner.setSelection(FieldCodes
						.toInt(value));

			bresult = true;
		} else {
			bresult = super.setVisibilityConfig(key, value, extraInfo);
		}

		return bresult;
	}
	
	/**
	 * Applies style to the current input control.
	 */
	@Override
	public final void applyStyle() {
		super.applyStyle();
	
		if (this.account != null) {
			// compare pattern
			this.comparePattern = this.account.getComparePattern();
			LayoutParams params1 = null;
			if ("auto".equals(this.account.getWidthMode())) {
				params1 = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
			} else {
				params1 = new LinearLayout.LayoutParams(
						LayoutParams.FILL_PARENT,
						LayoutParams.WRAP_CONTENT);
				// In fill mode the label takes weight 7 against the spinner's 3.
				params1.weight = 7;
			}
	
			// initialize the label
			this.label = createLabel(params1);
	
			// set layout parameters for adding controls
			LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
	
			// initialize the combo-box
			params2.weight = 3;
			// The spinner must exist before the ITEMS config below, because bindSpinner uses it.
			this.spinner = new ComboSpinner(this,getContext());
			this.spinner.setLayoutParams(params2);
	
			// add views to the form layout
			this.addView(this.label);
			this.addView(this.spinner);
	
			// set combo-box data
			AccessBase item = null;
			if (this.account.getItems().size() == 0)
				item = CtrlFactory.getInstance().findItem(
						this.account.getRefId());
			else
				item = this.account;
			if (item == null)
				item = this.account;
	
			// initialize the combo-box
			this.setVisibilityConfig(ControlKeys.ITEMS, null, null);
	
			// sets the default selected item
			int defaultSelectedIndex = item.getDefaultIndex();
	
			// An out-of-range default falls back to the first item. For example, default 5 with 3
			// items selects 0. With no items, no selection is made.
			if (this.displayItems != null) {
				if (defaultSelectedIndex >= 0
						&& defaultSelectedIndex < this.displayItems.length)
					this.spinner.setSelection(defaultSelectedIndex);
				else
					this.spinner.setSelection(0);
			}
			
			if (!this.account.isVisible())
				this.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Sets the selected index
	 * 
	 * @param index
	 *            the index to set
	 */
	public final void setSelection(int index) {
		this.spinner.setSelection(index);
	}
	
	/**
	 * Gets the control's value according to the specified key.
	 * 
	 * @param key
	 *            the key of the control's property value
	 * @return the property value
	 */
	@Override
	public final Object getValueByKey(String key) {
		Object result = null;
		if (key == null)
			return result;
	
		// the key of the label's text
		if (ControlKeys.LABEL.equals(key)) {
			result = this.label.getText().toString();
			return result;
		}
	
		if (ControlKeys.DISPLAY_TEXT.equals(key)) {
			return this.getDisplayText();
		} else if (ControlKeys.ITEMS.equals(key)) {
			result = this.account.getRefId();
		} else if (ControlKeys.EXTRA_INFO.equals(key)) {
	
			AccessBase item = null;
			if (this.account.getItems().size() == 0)
				item = CtrlFactory.getInstance().findItem(
						this.account.getRefId());
			else
				item = this.account;
	
			if (item != null && item.getItemCaptions() != null) {
				int index = this.spinner.getSelectedItemPosition();
	
				// The item is found by the value at the spinner position; no match gives null.
				AccessItem ai = findSelectedItem(item, index);
				result = ai == null ? null : ai.getExtraInfo();
			} else
				result = super.getValueByKey(key);
		} else if (ControlKeys.TAG.equals(key)) {
			AccessBase item = null;
			if (this.account.getItems().size() == 0)
				item = CtrlFactory.getInstance().findItem(
						this.account.getRefId());
			else
				item = this.account;
	
			if (item != null && item.getItemCaptions() != null) {
				int index = this.spinner.getSelectedItemPosition();
	
				AccessItem ai = findSelectedItem(item, index);
				result = ai == null ? null : ai.getTag();
			} else
				result = super.getValueByKey(key);
		} else if (ControlKeys.SELECTED_INDEX.equals(key)) {
			// Returns -1 when there are no items, rather than the spinner's own position.
			if (this.displayItems == null || this.displayItems.length == 0)
				result = -1;
			else
				result = this.spinner.getSelectedItemPosition();
		} else if (ControlKeys.SELECTED_INDEX.equals(key)) {
			int defaultSelectedIndex = this.spinner.getSelectedItemPosition();
			result = new Integer(defaultSelectedIndex);
		} else {
			result = super.getValueByKey(key);
		}
	
		return result;
	}
	
	/**
	 * Handles the error when the checking is failed
	 */
	@Override
	public final boolean isErrorHandled(String key) {
		PopupWindow popup = createErrorPopup(key);
	
		if (!popup.isShowing()) {
			int[] location = new int[2];
			this.spinner.getLocationOnScreen(location);
			// The popup's right edge is placed 8 px past the spinner's right edge, 35 px below the
			// spinner's top. For example, a spinner at x=100, width 200, with a popup 150 wide
			// gives x=158.
			popup.showAtLocation(this.spinner, Gravity.NO_GRAVITY,
					location[0] + this.spinner.getWidth()
							- popup.getWidth() + 8,
					location[1] + 35);
		}
		return true;
	}

	@Override
	public final void clearData()
	{
	}

	@Override
	public final void onRefresh()
	{
		if (this.account != null) {
			// initialize label's text
			if (this.label != null) {			
				if (this.account.getLabelText() != null)
					this.label.setText(this.account.getLabelText());
				else
					this.label.setText(this.account.getCaption());
			}

			// reset combo box item
			AccessBase item = null;
			if (this.account.getItems().size() == 0)
				item = CtrlFactory.getInstance().findItem(this.account.getRefId());
			else
				item = this.account;
			
			if(item!=null)
			{
				
				if (this.displayItems != null) {
					
					int defaultSelectedIndex = item.getDefaultIndex();
					
					if (defaultSelectedIndex >= 0
						&& defaultSelectedIndex < this.displayItems.length)
						this.spinner.setSelection(defaultSelectedIndex);
					else
						this.spinner.setSelection(0);
					
				} else {

					// The default text is shown as a placeholder entry with a null value, so
					// getAccessInfo returns a null value for it.
					if(item.getDefaultText()!=null)
					{
						this.displayItems = new String[1];
						this.displayItems[0] = item.getDefaultText();
						
						this.valueItems = new String[1];
						this.valueItems[0] = null;
	
						// initialize the adapter of the combo box
						this.adapter = new ComboSpinnerAdapter(this, getContext(),
								this.displayItems);
						this.adapter
								.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						bindSpinner(this.adapter,this.spinner);
					}
				}
			}
			// reset combo box item
			else
			{
				// The referenced item was not found, so this access's own default index and
				// default text are used instead.
				if (this.displayItems != null) {
					
					int defaultSelectedIndex = this.account.getDefaultIndex();
					
					if (defaultSelectedIndex >= 0
						&& defaultSelectedIndex < this.displayItems.length)
						this.spinner.setSelection(defaultSelectedIndex);
					else
						this.spinner.setSelection(0);
					
				} else {

					if(this.account.getDefaultText()!=null)
					{
						this.displayItems = new String[1];
						this.displayItems[0] = this.account.getDefaultText();
						
						this.valueItems = new String[1];
						this.valueItems[0] = null;
	
						// initialize the adapter of the combo box
						this.adapter = new ComboSpinnerAdapter(this, getContext(),
								this.displayItems);
						this.adapter
								.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						bindSpinner(this.adapter,this.spinner);
					}
				}
			}
		}

	}
}
