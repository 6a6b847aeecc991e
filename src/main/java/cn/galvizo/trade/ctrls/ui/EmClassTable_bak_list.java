/*
 * A list-style table control that loads rows in batches, draws them in a CSlistView and turns the
 * current selection into value maps for trade requests. applyStyle builds the list view once. It
 * sets the select mode from the data source, registers this object for all four list callbacks and
 * sets the column titles, folding hidden columns into one leading column. onLoadMore sets the
 * loading flag and requests "init". setDataList appends each batch and redraws every row.
 * getAccessHandlers reads the selection, and onValueChanged checks it before choosing a warning, a
 * field-by-field entrust dialog, a nested table dialog or a plain confirm dialog.
 */
package cn.galvizo.trade.ctrls.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import cn.galvizo.trade.access.AccessBase;
import cn.galvizo.trade.access.AccessItem;
import cn.galvizo.trade.access.ValueMap;
import cn.galvizo.trade.ctrls.event.ControlKeys;
import cn.galvizo.trade.ids.FieldCodes;
import cn.galvizo.trade.main.CTrade;
import cn.galvizo.trade.table.ButtonConfig;
import cn.galvizo.trade.table.CScrollTable;
import cn.galvizo.trade.table.CSlistView;
import cn.galvizo.trade.table.LoadStateListener;
import cn.galvizo.trade.table.OnItemSelectListener;
import cn.galvizo.trade.table.OnLoadMoreListener;
import cn.galvizo.trade.table.OnSelectionChangedListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class EmClassTable_bak_list extends EmClassCtrl implements
		LoadStateListener, OnLoadMoreListener, OnSelectionChangedListener,
		OnItemSelectListener {

	protected CScrollTable scrollTable = null;
	protected CSlistView listView = null;
	/**
	 * True from onLoadMore until the next setDataList call. While it is true, getAccessHandlers
	 * ignores the list view's selection and returns at most the access task.
	 */
	protected boolean loading = false;
	protected boolean enabled = true;

	public EmClassTable_bak_list(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	/**
	 * Returns the first entry of getAccessHandlers: the first chosen row with the task merged in,
	 * or the access task alone, or null when both are absent.
	 */
	@Override
	public final ValueMap getAccessHandler() {
		Vector vt = this.getAccessHandlers();
		if (vt != null && vt.size() > 0) {
			return (ValueMap) vt.get(0);
		}
		return null;
	}

	/**
	 * Chooses the value maps an action acts on, by select mode: in multi mode the checked rows in
	 * checked-position order, in single mode the selected row, and with a locked header every row.
	 * If an access task exists, its entries are copied into each chosen row map; if no row was
	 * chosen, the task becomes the only entry. Example: positions {0, 2} checked plus a task give
	 * two maps, each holding its row's keys plus the task's keys.
	 */
	@Override
	public final Vector getAccessHandlers() {
		Vector checkList = new Vector();
		Vector list = this.getDataList();

		ValueMap vm = this.getAccessTask();

		if (!loading) {
			if (this.listView.isMultiSelectMode()) {
				int[] index = this.listView.getCheckedPositions();
				if (index != null && index.length > 0 && list.size() > 0) {

					for (int i = 0; i < index.length; i++) {
						checkList.add((ValueMap) list.get(index[i]));

					}
				}
			} else if (this.listView.isSingleSelectMode()) {
				int cursor = this.listView.getSelectedPosition();
				if (cursor >= 0 && list.size() > 0) {
					checkList.add((ValueMap) list.get(cursor));
				}
			} else if (this.listView.isHeaderLocked() && list != null) {
				checkList.addAll(list);
			}
		}

		if (vm != null) {
			if(checkList.size()!=0){
				for (int i = 0; i < checkList.size(); i++) {
					((ValueMap) checkList.get(i)).putAll(vm);
				}
			}else{
				checkList.add(vm);
			}
		}
		return checkList;
	}

	/**
	 * The footer spinner is turned off and the base progress is hidden only once the list view
	 * exists, so before applyStyle this call does nothing visible.
	 */
	@Override
	public final void hideProgress() {
		if(dataList!=null &&dataList.size()>0){
			System.out.println("HideProgressBar--3");
		}
		
		if(this.listView!=null){
			this.listView.setFooterLoading(false);
			super.hideProgress();
		}
	}

	/**
	 * Called by the list view as its load listener when more rows are wanted.
	 */
	@Override
	public final void onLoadMore() {
		// Set before requesting "init". It is cleared in setDataList when a batch arrives, empty
		// or not.
		this.loading = true;
		this.applyItemValue(this, "init");
	}

	/**
	 * Called by the list view as its check listener; each check change is forwarded as a "select"
	 * action.
	 */
	@Override
	public final void onSelectionChanged() {
		this.applyItemValue(this, "select");
	}

	@Override
	public final void setDataList(Vector vector) {
		// Batches are appended to dataList and the whole table is rebuilt from every accumulated
		// row. A null or empty batch posts a toast and ends the pending load.
		if (vector != null && vector.size() != 0) {
			
			// A toast is posted for every non-empty batch before its rows are processed.
			handler.post(new BakAddedToast(this,vector));
			this.loading = false;
			if (this.dataList == null) {
				this.dataList = new Vector();
			}
			this.dataList.addAll(vector);

			// Column definitions come from the data source itself, or from the item found by its
			// source id when it has no items of its own. With no definitions, the batch is kept in
			// dataList but the view is not redrawn.
			AccessBase ab = null;
			if (dataSource.getItems().size() == 0) {
				ab = CtrlFactory.getInstance().findItem(dataSource.getSourceId());
			} else {
				ab = dataSource;
			}

			if (ab == null || ab.getItems().size() <= 0)
				return;

			List dataArray = new ArrayList();

			String[] tArray = ab.getKeys();
			Vector mergeIndex = new Vector();
			Vector vt = ab.getItems();
			// Hidden items are the merged columns. index ends as the position of the last visible
			// button item, or -1 if there is none. Example: items [hidden A, hidden B, C, button
			// D] give mergeIndex [0, 1] and index 3.
			int index = -1;
			for (int i = 0; i < vt.size(); i++) {
				AccessItem item = (AccessItem) vt.get(i);
				if (item.isHidden()) {
					mergeIndex.add(i);
				} else {
					index = item.isButton() ? i : index;
				}
			}

			for (int i = 0; i < this.dataList.size(); i++) {

				// -- 物理行
				List a = new ArrayList();
				ValueMap val = (ValueMap) this.dataList.get(i);
				// With no hidden columns, each key becomes its own cell and the button position is
				// skipped. This branch adds no button cell.
				if (mergeIndex.size() == 0) {
					// -- 非合并列处理

					for (int j = 0; j < tArray.length; j++) {
						int cIndex = j;
						if (index != cIndex)
							if (tArray[cIndex] != null) {
								a.add(val.getString(FieldCodes
										.toInt(tArray[cIndex])));
							}
					}

				} else {

					// ---- 合并列数据处理
					String tv = "";
					// All hidden-column values are joined into one leading cell, each followed by
					// a newline. Example: A = "600000" and B = "Name" give "600000\nName\n".
					for (int j = 0; j < tArray.length; j++) {

						for (int q = 0; q < mergeIndex.size(); q++) {
							if ((Integer) mergeIndex.get(q) == j && tArray[j] != null) {
								tv = tv
										+ val.getString(FieldCodes
												.toInt(tArray[j])) + "\n";
								break;
							}

						}

					}
					a.add(tv);

					for (int j = 0; j < tArray.length; j++) {
						int cIndex = j;

						if (index != cIndex) {

							// The body at q == last is reached only when no merge index equals j.
							// It therefore runs once for each visible, non-button column.
							for (int q = 0; q < mergeIndex.size(); q++) {
								if ((Integer) mergeIndex.get(q) == j)
									break;
								if (q == mergeIndex.size() - 1) {
									// -- 非合并列
									AccessItem item = (AccessItem) vt.get(cIndex);
									// A column with sub-items shows them in one cell. They are
									// joined by a newline when wrap mode is 1 and by a space
									// otherwise, with no trailing separator. Example: sub-values
									// "10" and "20" with wrap mode 0 give "10 20".
									if (item.getItems().size() > 0) {
										int count = item.getItems().size();
										String subValue = "";
										for (int p = 0; p < count; p++) {
											AccessItem subItem = (AccessItem) item
													.getItems().get(p);

											if (item.getWrapMode() == 1) {
												if (p == count - 1) {
													subValue = subValue
															+ val.getString(FieldCodes
																	.toInt(subItem
																			.getKey()));
												} else
													subValue = subValue
															+ val.getString(FieldCodes
																	.toInt(subItem
																			.getKey()))
															+ "\n";
											} else {
												if (p == count - 1) {
													subValue = subValue
															+ val.getString(FieldCodes
																	.toInt(subItem
																			.getKey()));
												} else
													subValue = subValue
															+ val.getString(FieldCodes
																	.toInt(subItem
																			.getKey()))
															+ " ";
											}

										}
										a.add(subValue);
									} else {

										a.add(val.getString(FieldCodes
												.toInt(tArray[cIndex])));
									}
								}

							}
						}

					}
					// The button cell goes last, and its click handler is bound to this row's
					// position i in dataList.
					if (index != -1) {
						AccessItem item = (AccessItem) vt.get(index);
						ButtonConfig button = new ButtonConfig(
								item.getButtonText(), new BakOperClick(this,i));

						a.add(button);
					}

				}
				dataArray.add(a);
			}

			// Each call passes every accumulated row to setData, not just the new batch.
			this.listView.setData(dataArray);
		}else {
			// An empty or null batch only clears the flag and posts a toast. dataList and the view
			// are left as they were.
			this.loading = false;
			handler.post(new BakEmptyToast(this));
		}
	}

	/**
	 * Header-listener callback. emptyStated sends "selectAll" and fillStated sends "unselectAll".
	 * If both are true, both are sent, select first.
	 */
	@Override
	public final void onStateChanged(boolean emptyStated, boolean fillStated) {

		if (emptyStated) {
			this.applyItemValue(this, "selectAll");
		}

		if (fillStated) {
			this.applyItemValue(this, "unselectAll");
		}
	}

	/**
	 * Checks that the current selection suits the named operation, then shows one dialog. Every
	 * dialog listener gets requestCode. A null operation name or a missing list view returns with
	 * no dialog.
	 */
	@Override
	public final void onValueChanged(int[] indexs, String opertionName,
			int requestCode) {
		if (opertionName == null)
			return;
		
		if(this.listView == null){
			return;
		}

		String text = "";

		// An empty table only shows an alert.
		if (this.listView.getDataCount() == 0) {
			text = "没有可用于" + opertionName + "的记录！";
			AlertDialog dialog = this.showOkDialog("温馨提示", text);
			dialog.setOnDismissListener(new BakTableDismiss(this,requestCode));
			return;
		}

		if (this.listView.isMultiSelectMode()) {

			if (this.listView.getCheckedPositions() == null
					|| this.listView.getCheckedPositions().length == 0) {
				text = "请选择您要" + opertionName + "的委托记录！";
				AlertDialog dialog = this.showOkDialog("温馨提示", text);
				dialog.setOnDismissListener(new BakDismissClear(this,requestCode));
				return;
			} else if (this.listView.getCheckedPositions().length == 1) {
				text = "一共有" + this.listView.getCheckedPositions().length
						+ "条记录需要" + opertionName + "，是否确定？";

				AccessBase ab = null;
				if (dataSource.getItems().size() == 0) {
					ab = CtrlFactory.getInstance().findItem(
							dataSource.getSourceId());
				} else {
					ab = dataSource;
				}
				
					if (ab != null && ab.getItems() != null) {
						
						// 提取交易填单

						if (indexs != null && indexs.length > 0) {

							
							// Both arrays are one longer than indexs. Slot 0 holds the
							// operation-category caption and the data source title. Slot i+1 holds
							// the caption for indexs[i] (alias preferred over name) in values, and
							// its value from the first access handler in labels. A code that
							// matches no item leaves its slots null.
							String[] values = new String[indexs.length + 1];
							String[] labels = new String[indexs.length + 1];

							ValueMap vm = this.getAccessHandler();

							values[0] = "操作类别:";
							labels[0]=dataSource.getTitle();

							for (int i = 0; i < indexs.length; i++) {
								for (int j = 0; j < ab.getItems().size(); j++) {
									AccessItem item = (AccessItem) ab
											.getItems().get(j);
									if (FieldCodes.toInt(item.getKey()) == indexs[i]) {
										if (item.getAlias() != null) {
											values[i + 1] = item
													.getAlias() + ":";
										} else
											values[i + 1] = item.getName()
													+ ":";

										labels[i + 1] = vm
												.getString(indexs[i]);
										break;
									}
								}

							}
							
							text = "是否确认提交该委托请求？";
							
							this.showEntrustDialog("交易确认", text, values,
									labels, requestCode);
							
							return;
						}
					}
				

			} else {
				// With several checked rows, a positive max submit count caps the batch. Example:
				// 12 checked with a maximum of 10 shows an alert. Otherwise the count text goes to
				// the confirm dialog.
				text = "一共有" + this.listView.getCheckedPositions().length
						+ "条记录需要" + opertionName + "，是否确定？";
				int all_count = this.listView.getCheckedPositions().length;
				int max_submit = dataSource.getMaxSubmitCount();
				if (max_submit > 0 && all_count > max_submit) {

					String msg = "您的提交数量(" + all_count + ")已经超出最大提交数量("
							+ max_submit + ")，请减少数量再重试！";
					AlertDialog dialog = this.showOkDialog("温馨提示", msg);
					dialog.setOnDismissListener(new BakDismissDialog(this,requestCode));
					return;
				}

			}
		} else if (this.listView.isSingleSelectMode()) {

			if (this.listView.getSelectedPosition() == -1) {
				text = "请选择您要" + opertionName + "的委托记录！";
				AlertDialog dialog = this.showOkDialog("温馨提示", text);
				dialog.setOnDismissListener(new BakDismissNotify(this,requestCode));
				return;
			} else {

				AccessBase ab = null;
				if (dataSource.getItems().size() == 0) {
					ab = CtrlFactory.getInstance().findItem(
							dataSource.getSourceId());
				} else {
					ab = dataSource;
				}

				if (ab != null && ab.getItems() != null) {

					if (indexs != null && indexs.length > 0) {
						String[] values = new String[indexs.length + 1];
						String[] labels = new String[indexs.length + 1];

						// handlers is empty, for example, while loading is set and there is no
						// access task. In that case the selected row is read straight from the
						// data list.
						Vector handlers = this.getAccessHandlers();
						ValueMap vm = (ValueMap) (handlers.size() > 0 ? handlers.get(0)
								: this.getDataList().get(this.listView.getSelectedPosition()));

						values[0] = "操作类别:";
						labels[0] = dataSource.getTitle();

						for (int i = 0; i < indexs.length; i++) {
							for (int j = 0; j < ab.getItems().size(); j++) {
								AccessItem item = (AccessItem) ab.getItems()
										.get(j);
								if (FieldCodes.toInt(item.getKey()) == indexs[i]) {

									// Unlike the multi-select path, only the item name is used
									// here, never the alias.
									values[i + 1] = item.getName()
											+ ":";

									labels[i + 1] = vm.getString(indexs[i]);
									break;
								}
							}

						}
						
						text= "是否确认提交该委托请求？";
						
						this.showEntrustDialog("交易确认", text, values, labels,
								requestCode);
						return;
					}

				}

				// Without field codes, single mode ends in the plain confirm dialog.
				text = "是否确定" + opertionName + "选中的记录？";
			}
		} else {
			// With neither multi nor single mode, only a locked header leads to a dialog. Any
			// other case returns silently.
			if (this.listView.isHeaderLocked()) {

				Vector vt = this.getAccessHandlers();

				// A single handler gets the same field-by-field entrust dialog as the single-row
				// path.
				if (vt.size() == 1) {

					AccessBase ab = null;
					if (dataSource.getItems().size() == 0) {
						ab = CtrlFactory.getInstance().findItem(
								dataSource.getSourceId());
					} else {
						ab = dataSource;
					}
					if (ab != null && ab.getItems() != null) {
						
						if (indexs != null && indexs.length > 0) {
							String[] values = new String[indexs.length + 1];
							String[] labels = new String[indexs.length + 1];

							ValueMap vm = (ValueMap) vt.get(0);

							values[0] = "操作类别:";
							labels[0]=dataSource.getTitle();

							for (int i = 0; i < indexs.length; i++) {
								for (int j = 0; j < ab.getItems().size(); j++) {
									AccessItem item = (AccessItem) ab
											.getItems().get(j);
									if (FieldCodes.toInt(item.getKey()) == indexs[i]) {
										values[i + 1] = item.getName()
												+ ":";

										labels[i + 1] = vm
												.getString(indexs[i]);
										break;
									}
								}
							}
							
							text = "是否确认提交该委托请求？";
							
							this.showEntrustDialog("交易确认", text, values,
									labels, requestCode);
							return;
						}

					}

					text = "是否确定" + opertionName + "选中的记录？";
				} else {

					// Several handlers are confirmed by showing a second control of the same ctrl
					// key inside an AlertDialog. It is configured with the same data source and
					// filled with this table's rows.
					EmClassTable_bak_list tableList = (EmClassTable_bak_list) CtrlFactory
							.getInstance().createCtrlByType(this.getContext(),
									this.getCtrlKey());

					if (tableList != null) {

						tableList.setData((Object) dataSource);

						tableList.registerCtrl();
						tableList.applyLayoutParams(new LayoutParams(
								LayoutParams.FILL_PARENT,
								LayoutParams.FILL_PARENT));

						tableList.applyStyle();
						// setDataList must follow applyStyle, because it writes into the list view
						// that applyStyle creates.
						tableList.onRefresh();

						tableList.setDataList(this.getDataList());

						AlertDialog.Builder builder = new AlertDialog.Builder(
								this.getContext());

						builder.setTitle("交易确认");
						builder.setView(tableList);

						builder.setPositiveButton("确定",
								new BakConfirmClick(this,requestCode));
						builder.setNegativeButton("取消", new BakDialogClick(this,requestCode));

						AlertDialog dialog = builder.show();
						// Cancelling the dialog, such as with the back key, has its own listener
						// besides the negative button.
						dialog.setOnCancelListener(new BakCancelClear(this,requestCode));
						return;
					}
					return;

				}

			} else {
				return;
			}

		}

		// Reached by a multi-select count that passes, or by a single row or a single
		// locked-header handler when no field codes are given.
		this.showConfirmDialog("交易确认", text, "确定", new BakConfirmRefresh(this,requestCode),
				"取消", new BakDialogClick2(this,requestCode));

		return;

	}

	
	
	/**
	 * A null type or value is ignored and returns true. The select-mode key sets the list view's
	 * modes: "multi", "single", or both off for any other value. Before the list view exists, that
	 * key has no effect. The text-color key keeps the current color if parsing fails, and unknown
	 * keys go to the base class.
	 */
	@Override
	public final boolean setVisibilityConfig(String cfgType, String cfgValue,
			String cfgExtend) {
		if (cfgType == null || cfgValue == null)
			return true;

		if (ControlKeys.KEY_SELECT_MODE.equals(cfgType)) {
			if (this.listView != null) {
				if ("multi".equals(cfgValue)) {
					this.listView.setMultiSelectMode(true);
					this.listView.setSingleSelectMode(false);
				} else if ("single".equals(cfgValue)) {
					this.listView.setMultiSelectMode(false);
					this.listView.setSingleSelectMode(true);
				} else {
					this.listView.setMultiSelectMode(false);
					this.listView.setSingleSelectMode(false);
				}
			}
		} else if (ControlKeys.KEY_VALUE.equals(cfgType))
		{
			addKey(String.valueOf(cfgValue));
		} else if (ControlKeys.KEY_TEXT_COLOR.equals(cfgType)) {
			this.textColor = ControlKeys.parseColor(cfgValue, this.textColor);
		} else {
			return super.setVisibilityConfig(cfgType, cfgValue, cfgExtend);
		}
		return true;
	}

	/**
	 * The list view is created only on the first call and reused afterwards. The style settings
	 * read here (black text and size 16 by default) apply only at creation.
	 */
	@Override
	public final void applyStyle() {

		super.applyStyle();
		if (this.dataSource != null) {
			this.setOrientation(LinearLayout.VERTICAL);

			this.textColor = dataSource.getTextColor();

			CSlistView dv = this.listView != null ? this.listView
					: new CSlistView(this.getContext());
			if (this.listView == null) {

				
				dv.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));

				
				dv.setDefaultTextColor(this.getColorConfig(
						ControlKeys.KEY_DEFAULT_TEXT_COLOR, Color.BLACK));

				
				dv.setRowTextSize(this.getIntSetting(
						ControlKeys.KEY_ROW_TEXT_SIZE, 16));

				
				dv.setSecondaryTextColor(this.getColorConfig(
						ControlKeys.KEY_SECONDARY_TEXT_COLOR, Color.BLACK));

				
				dv.setHeaderTextSize(this.getIntSetting(
						ControlKeys.KEY_HEADER_TEXT_SIZE, 16));
			}

			this.listView = dv;

			// "all" locks the header, which getAccessHandlers and onValueChanged treat as
			// selecting the whole table.
			if ("multi".equals(dataSource.getSelectMode())) {
				this.listView.setMultiSelectMode(true);
			} else if ("single".equals(dataSource.getSelectMode())) {
				this.listView.setSingleSelectMode(true);
			} else if ("all".equals(dataSource.getSelectMode())) {
				this.listView.lockHeader();
			} else {
				this.listView.setMultiSelectMode(false);
				this.listView.setSingleSelectMode(false);
			}

			this.listView.setLoadListener(this);
			this.listView.setCheckListener(this);
			this.listView.setItemListener(this);
			this.listView.setHeaderListener(this);

			this.listView.setAutoLoadEnabled(dataSource.isAutoLoad());
			this.listView.setCheckBoxEnabled("multi".equals(dataSource.getSelectMode()));

			AccessBase ab = null;

			if (dataSource.getItems().size() == 0)
				ab = CtrlFactory.getInstance().findItem(dataSource.getSourceId());
			else
				ab = dataSource;

			// Item data for the data source's value key is loaded before the titles are set.
			setData(dataSource.getItemData(dataSource.getValueKey()));

			if (ab != null && ab.getColumns() != null) {

				String titles[] = null;
				titles = ab.getColumns();

				
				int tLength = titles.length;
				int cLength = ab.getColumnCount();

				Vector mergeIndex = new Vector();
				int index = -1;

				for (int i = 0; i < ab.getItems().size(); i++) {
					AccessItem item = (AccessItem) ab.getItems().get(i);
					if (item.isHidden()) {
						mergeIndex.add(i);
					} else {
						index = item.isButton() ? i : index;
					}

				}

				// Without hidden columns, every title is shown, the selected index is the column
				// count and there are no leading columns.
				if (mergeIndex.size() == 0) {
					listView.setColumnTitles(titles);
					
					listView.setSelectedIndex(cLength);
					listView.setLeadingColumns(mergeIndex.size());
				} else {

					// Hidden columns collapse into one header, so the index shrinks by their count
					// minus one. Example: 5 columns with 2 hidden give 4. The header title is
					// firstHeader, or else the first hidden column's title.
					listView.setSelectedIndex(cLength - mergeIndex.size() + 1);
					listView.setLeadingColumns(mergeIndex.size());
					if (ab.getFirstHeader() == null) {
						listView.setHeaderTitle(titles[((Integer) mergeIndex.get(0))
								.intValue()]);

					} else {
						listView.setHeaderTitle(ab.getFirstHeader());
					}

					// Subtitles skip hidden columns and, when present, the button column, using
					// the same rule as the row cells in setDataList. Example: 6 titles with 2
					// hidden and 1 button give 3 subtitles.
					if (tLength - mergeIndex.size() > 0) {
						String[] subTitles = null;
						if (index != -1) {
							subTitles = new String[tLength - mergeIndex.size() - 1];
						} else {
							subTitles = new String[tLength - mergeIndex.size()];
						}
						int eIndex = 0;

						for (int i = 0; i < tLength; i++) {
							int cIndex = i;

							if (index != cIndex) {
								for (int k = 0; k < mergeIndex.size(); k++) {
									if ((Integer) mergeIndex.get(k) == i)
										break;
									if (k == mergeIndex.size() - 1) {
										// -- 非合并列
										subTitles[eIndex] = titles[i];
										eIndex++;
									}
								}
							}
						}

						this.listView.setColumnTitles(subTitles);
					}

				}

				// The button column's title becomes the list's hint text.
				if (index != -1) {

					this.listView.markDataLoaded();
					this.listView.setHintText(titles[index]);
				}
			}
			
			this.listView.initViews();
			
			// The list view is added only while it has no parent, so repeated applyStyle calls do
			// not add it twice.
			if (this.listView.getParent() == null) {
				addView(this.listView);
			}
		}
	}

	/**
	 * Forwards the tapped row as "itemClick". It then closes the hosting dialog if there is one,
	 * otherwise the hosting popup window.
	 */
	@Override
	public final void onItemSelected(int cIndex) {
		this.applyItemValueAt(cIndex, this, "itemClick");
		if(this.getDialog()!= null){
			this.getDialog().dismiss();
		}else if(this.getPopupWindow()!= null){
			this.getPopupWindow().dismiss();
		}

	}

	/**
	 * Four keys are answered from the data source, a null key gives null, and all other keys go to
	 * the base class.
	 */
	@Override
	public final Object getValueByKey(String key) {
		if (key == null)
			return null;

		if (ControlKeys.KEY_SELECT_MODE.equals(key)) {
			return this.dataSource.getSelectMode();
		} else if (ControlKeys.KEY_COLUMN_COUNT.equals(key)) {
			return this.dataSource.getColumnCount();
		} else if (ControlKeys.KEY_HEADER_TITLE.equals(key)) {
			return this.dataSource.getFirstHeader();
		} else if (ControlKeys.KEY_DEFAULT_INDEX.equals(key)) {
			return this.dataSource.getDefaultIndex();
		} else {
			return super.getValueByKey(key);
		}
	}

	/**
	 * Runs only while the stock activity is not finishing. It hides the base progress indicator
	 * and shows the list's footer spinner in its place.
	 */
	@Override
	public final void showLoading(String text) {

		if (!CTrade.instance.getStock()
				.isFinishing()) {
			
			System.out.println("HideProgressBar--2");
			this.hideProgress();
			if (this.listView != null) {
				this.listView.setFooterLoading(true);
			}
		}

		return;
	}
	
	/**
	 * Clears the base data, then the list view's own rows once that view exists.
	 */
	@Override
	public final void clearData(){
		super.clearData();
		if(this.listView != null){
			this.listView.clearData();
		}
		
	}

}
