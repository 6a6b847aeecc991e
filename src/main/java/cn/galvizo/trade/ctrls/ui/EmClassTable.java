/*
 * Shows the rows of an access data source in a scrolling table and turns the user's selection into
 * value maps for submission. applyStyle builds the table once, sets its headers and selection
 * mode, and registers this control as the table's listener. setDataList then converts each stored
 * row map into display cells. The table's callbacks raise named events ("init", "select",
 * "selectAll", "unselectAll", "itemClick"). onValueChanged runs the confirmation dialogs before an
 * operation, and getAccessHandlers gathers the chosen rows. These paths share m_table, the
 * accumulated dataList and the initialized flag.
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
import cn.galvizo.trade.action.ActionExecutor;
import cn.galvizo.trade.ctrls.event.ControlKeys;
import cn.galvizo.trade.ids.FieldCodes;
import cn.galvizo.trade.main.CTrade;
import cn.galvizo.trade.table.ButtonConfig;
import cn.galvizo.trade.table.CScrollTable;
import cn.galvizo.trade.table.ItemsChangedListener;
import cn.galvizo.trade.table.OnCheckStateListener;
import cn.galvizo.trade.table.OnItemSelectedListener;
import cn.galvizo.trade.table.SelectionCallback;

import com.zygj.stock.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;


/**
 * Implements the four table callback interfaces so that the CScrollTable built in applyStyle
 * reports item changes, radio and check changes, and row clicks back to this control.
 */
public class EmClassTable extends EmClassCtrl implements
        ItemsChangedListener, SelectionCallback, OnItemSelectedListener,
        OnCheckStateListener {
    /**
     * Set to false by each setDataList call and to true once the table reports that its items
     * changed. While it is true, getAccessHandlers gathers no rows.
     */
    protected boolean initialized = false;
    /**
     * Stays null until applyStyle runs with a data source. getAccessHandlers and setDataList use
     * it without a null check.
     */
    protected CScrollTable m_table = null;

    public EmClassTable(Context context) {
        super(context);
    }

    public EmClassTable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final ValueMap getAccessHandler() {
        // In single-select mode this is the selected row with the access task merged in, or the
        // task alone when nothing is selected. It is null only when there are neither rows nor a
        // task.
        Vector accessHandlers = getAccessHandlers();

        if (accessHandlers != null && accessHandlers.size() > 0) {
            return (ValueMap) accessHandlers.get(0);
        } else {
            return null;
        }
    }

    @Override
    public final Vector getAccessHandlers() {//处理提交数据行数
        // The result holds the chosen row maps, with the access task's entries put into each of
        // them, or only the task when no rows were gathered.
        Vector valueMaps = new Vector();
        Vector dataList = getDataList();
        ValueMap smartAccessHandler = getAccessTask();
        // Rows are gathered only before onItemsChanged marks the table initialized. Afterwards
        // only the task map, if any, is returned.
        if (!initialized) {
            if (m_table.isMultiSelect()) {
                // Selected indexes index dataList directly because setDataList builds the table
                // rows in dataList order. Example: selected {0, 2} yields the first and third
                // stored maps.
                int selIndexes[] = m_table.getSelectedIndexes();
                if (selIndexes != null && selIndexes.length > 0) {
                    for (int i = 0; i < selIndexes.length; i++) {
                        valueMaps.add(dataList.get(selIndexes[i]));
                    }
                }
            } else if (m_table.isSingleSelect()) {
                int selIndex = m_table.getSelectedIndex();
                if (selIndex >= 0) {
                    valueMaps.add(dataList.get(selIndex));
                }
            } else if (m_table.isSelectAll() && dataList != null) {
                valueMaps.addAll(dataList);
            }
        }

        // The gathered maps are the same objects that dataList holds, so the task's entries stay
        // in those stored rows after this call.
        if (smartAccessHandler != null) {
            if (valueMaps.size() != 0) {
                for (int i = 0; i < valueMaps.size(); i++) {
                    ValueMap valueMap = (ValueMap) valueMaps.get(i);
                    valueMap.putAll(smartAccessHandler);
                }
            } else {
                valueMaps.add(smartAccessHandler);
            }
        }
        return valueMaps;
    }

    @Override
    public final void hideProgress() {
        // The table's loading state and the inherited progress handling are both cleared only when
        // the table exists.
        if (m_table != null) {
            m_table.setLoading(false);
            super.hideProgress();
        }
    }

    public final int[] getSelectedIndexes() {
        return (m_table != null ? m_table.getSelectedIndexes() : null);
    }

    /** The option chosen in the table header (e.g. a market), sent as field 8363. */
    public final int getBranchIndex() {
        return m_table != null ? m_table.getSelectedOption() : 0;
    }

    public final boolean isInitialized() {
        return initialized;
    }

    public final void checkAll() {
        if (m_table != null) {
            m_table.checkAll();
        }
    }

    public final void uncheckAll() {
        if (m_table != null) {
            m_table.uncheckAll();
        }
    }

    public final boolean hasSelectedItems() {
        return (m_table != null ? m_table.hasSelectedItems() : false);
    }

    public final ValueMap getCurrentRecord() {
        Vector dataList = getDataList();
        // The table's current row maps straight onto dataList because rows were added in that
        // order. Without a table, row -1 gives null.
        int row = m_table != null ? m_table.getCurrentRow() : -1;
        return (dataList != null && row >= 0 ? (ValueMap) dataList.get(row) : null);
    }

    public final int getRowCount() {
        return (m_table != null ? m_table.getRowCount() : 0);
    }//表格行数

    @Override
    public final void onItemsChanged() {
        // The flag is set before "init" fires, so any handler of that event that calls
        // getAccessHandlers receives only the task map.
        initialized = true;
        applyItemValue(this, "init");
    }

    @Override
    public final void onRadioChanged() {
        // A radio change in the table is passed on as the "select" event.
        applyItemValue(this, "select");
    }

    public final void setTableOptions(String column, String[] options,
                                      int defaultIndex) {
        // Does nothing before applyStyle has created the table, or when the column or options are
        // null.
        if (column != null && options != null && m_table != null) {
            m_table.setColumnOptions(column, options, defaultIndex);
        }
    }

    /**
     * Rows are appended to this.dataList, not swapped in, and the table is rebuilt from the whole
     * list, so earlier rows stay shown. Null or empty input only posts the empty toast and stops
     * loading, leaving the rows as they were. This needs m_table, so applyStyle must run first.
     */
    @Override
    public final void setDataList(Vector dataList) {//行数据***********
        // An empty batch only posts a toast and stops the loading indicator. The stored rows and
        // the table stay as they were.
        if (dataList == null || dataList.size() == 0) {
            handler.post(new TableEmptyToast(this));
            m_table.setLoading(false);
        } else {
            handler.post(new TableAddedToast(this, dataList));
            // New rows reset the flag so that selection gathering works until the table reports
            // its items again.
            initialized = false;
            if (this.dataList == null) {
                this.dataList = new Vector();
            }
            // Batches accumulate. Example: a first call with 3 rows and a second with 2 leave 5
            // stored rows, and all 5 are rebuilt below.
            this.dataList.addAll(dataList);
            AccessBase dataSource=null;
            // A data source with no items of its own is resolved through CtrlFactory by its source
            // id. The other methods repeat this same fallback.
            if(this.dataSource.getItems().size()==0) {
                dataSource = CtrlFactory.getInstance().findItem(
                        this.dataSource.getSourceId());
            }else
                dataSource= this.dataSource;
            if (dataSource != null && dataSource.getItems().size() > 0) {
                List itemList = new ArrayList();
                String[] keys = dataSource.getKeys();
                Vector hide = new Vector();
                Vector ditems = dataSource.getItems();
                // Item positions are treated as key positions. Hidden items are collected, and
                // checked becomes the index of the last visible button item, or -1 if there is
                // none.
                int checked = -1;
                for (int j = 0; j < ditems.size(); j++) {
                    AccessItem item = (AccessItem) ditems.get(j);
                    if (item.isHidden()) {
                        hide.add(Integer.valueOf(j));
                    } else {
                        if (item.isButton())
                            checked = j;
                    }

                }

                for (int i = 0; i < this.dataList.size(); i++) {
                    List ids = new ArrayList();
                    ValueMap valueMap = (ValueMap) this.dataList.get(i);
                    // 当配置了隐藏字段时 重新设置表格的字段
                    if (hide.size() == 0) {
                        for (int j = 0; j < keys.length; j++) {
                            if (checked != j && keys[j] != null) {
                                ids.add(valueMap.getString(FieldCodes.toInt(keys[j])));
                            }
                        }

                    } else {

                        // The values of all hidden keys are joined, in key order and each followed
                        // by a newline, into the first cell. Example: hidden keys at positions 0
                        // and 2 with values "A" and "B" give "A\nB\n".
                        String literal = "";
                        for (int m = 0; m < keys.length; m++) {
                            for (int n = 0; n < hide.size(); n++) {
                                int num = (int) hide.get(n);
                                if (num == m && keys[m] != null) {
                                    literal = literal
                                            + valueMap
                                            .getString(FieldCodes
                                                    .toInt(keys[m]))
                                            + "\n";
                                    break;
                                }
                            }
                        }
                        ids.add(literal);

                        // A visible column is emitted only after every hidden index has been
                        // compared without a match. Example: hide {0,2} and j=1: k=0 does not
                        // match, k=1 does not match and is last, so column 1 is emitted.
                        for (int j = 0; j < keys.length; j++) {
                            if (checked != j) {
                                for (int k = 0; k < hide.size(); k++) {
                                    int num = (int) hide.get(k);
                                    if (num == j) {
                                        break;
                                    } else if (k == hide.size() - 1) {
                                        AccessItem item = (AccessItem) ditems
                                                .get(j);
                                        // An item with child items shows all of their values in
                                        // one cell. Wrap mode 1 joins them with newlines and any
                                        // other mode joins them with spaces. Example: children
                                        // valued "10" and "20" give "10\n20" or "10 20".
                                        if (item.getItems().size() > 0) {
                                            int payou = item.getItems().size();
                                            String value = "";
                                            for (int l = 0; l < payou; l++) {
                                                AccessItem itemitems = (AccessItem) item
                                                        .getItems().get(l);
                                                if (item.getWrapMode() == 1) {// 支持换行显示，不支持换行显示情况下用空格隔开
                                                    if (l == payou - 1) {
                                                        value += valueMap
                                                                .getString(FieldCodes
                                                                        .toInt(itemitems
                                                                                .getKey()));
                                                    } else {
                                                        value += valueMap
                                                                .getString(FieldCodes
                                                                        .toInt(itemitems
                                                                                .getKey()))
                                                                + "\n";
                                                    }
                                                } else {
                                                    if (l == payou - 1) {
                                                        value += valueMap
                                                                .getString(FieldCodes
                                                                        .toInt(itemitems
                                                                                .getKey()));
                                                    } else {
                                                        value += valueMap
                                                                .getString(FieldCodes
                                                                        .toInt(itemitems
                                                                                .getKey()))
                                                                + " ";
                                                    }
                                                }
                                            }
                                            ids.add(value);
                                        } else {
                                            ids.add(valueMap.getString(FieldCodes
                                                    .toInt(keys[j])));
                                        }
                                    }
                                }
                            }
                        }

                        // The button cell is appended last and carries the row index i, so its
                        // click handler knows which stored row it belongs to.
                        if (checked != -1) {
                            AccessItem item = (AccessItem) ditems.get(checked);
                            ids.add(new ButtonConfig(item.getButtonText(),
                                    new TableOperClick(this, i)));
                        }
                    }

                    itemList.add(ids);
                }
                // The whole accumulated list is handed over, not just the new batch.
                m_table.setRows(itemList);
            }
        }
    }

    public final void setSelectable(boolean bSelectable) {
        if (m_table != null) {
            m_table.setSelectable(bSelectable);
        }
    }

    @Override
    public final void onCheckStateChanged(boolean bSelectedAll,
                                          boolean bUnselectedAll) {
        System.out.print("全选-bSelectedAll:" + bSelectedAll + "  bUnselectedAll:"
                + bUnselectedAll);
        // Both flags are checked independently, so one call can raise both "selectAll" and
        // "unselectAll".
        if (bSelectedAll) {
            applyItemValue(this, "selectAll");
        }

        if (bUnselectedAll) {
            applyItemValue(this, "unselectAll");
        }
    }

    @Override
    public final void onValueChanged(int[] rightIds, String title,
                                     final int index) {
        // Without a title or a table, no dialog is shown.
        if (title != null && m_table != null) {
            // An empty table only shows a notice. The dismiss handler receives the action index.
            if (m_table.getRowCount() == 0) {
                showOkDialog("温馨提示", "没有可用于" + title + "的记录！")
                        .setOnDismissListener(new TableDismissClear(this, index));
            } else {
                String message=null;
                String  arrkeys[]= null;
                String arrvalues[]= null;

                // In multi-select mode the behaviour depends on the selection count: none, exactly
                // one, or more than one.
                if (m_table.isMultiSelect()) {
                    if (m_table.getSelectedIndexes() == null || m_table.getSelectedIndexes().length == 0) {

                        showOkDialog("温馨提示", "请选择您要" + title + "的委托记录！")
                                .setOnDismissListener(
                                        new TableDismissNotify(this, index));
                        return;
                    } else if (m_table.getSelectedIndexes().length == 1) {

                        // This holds the selection count, which is always 1 in this branch.
                        int selectedIndex = m_table.getSelectedIndexes().length;
                        AccessBase dataSource=null;
                        if(this.dataSource.getItems().size()==0) {
                            dataSource = CtrlFactory.getInstance().findItem(
                                    this.dataSource.getSourceId());
                        }else
                            dataSource= this.dataSource;

                        if (dataSource != null && dataSource.getItems() != null) {

                            // The detail confirmation needs field ids. Slot 0 carries the
                            // operation label with the source name, and each rightIds entry fills
                            // the slot after it. Example: two ids give arrays of length 3.
                            if (rightIds != null && rightIds.length > 0) {

                                arrkeys = new String[rightIds.length + 1];
                                arrvalues = new String[rightIds.length + 1];

                                // The values are read from the first map that getAccessHandlers
                                // gathers.
                                ValueMap valueMap = getAccessHandler();
                                arrkeys[0] = "操作类别:";
                                arrvalues[0] = dataSource.getName();
                                for (int j = 0; j < rightIds.length; j++) {
                                    for (int q = 0; q < dataSource.getItems().size(); q++) {
                                        AccessItem item = (AccessItem) dataSource
                                                .getItems().get(q);
                                        int cm = FieldCodes.toInt(item
                                                .getKey());
                                        if (cm == rightIds[j]) {
                                            // Only this branch prefers an item's alias as its
                                            // label. The single and select-all branches always use
                                            // the name.
                                            if (item.getAlias() != null) {
                                                arrkeys[j + 1] = item.getAlias()
                                                        + ":";
                                            } else {
                                                arrkeys[j + 1] = item.getName()
                                                        + ":";
                                            }
                                            // A right id that matches no item key leaves its label
                                            // and value slots null.
                                            arrvalues[j + 1] = valueMap
                                                    .getString(rightIds[j]);
                                            break;
                                        }
                                    }
                                }
                                showEntrustDialog("交易确认",
                                        "是否确认提交该委托请求？", arrkeys, arrvalues,
                                        index);
                                return;
                            }
                        }
                        // This generic count message is used when the source cannot be resolved or
                        // no right ids are given.
                        message = "一共有" + selectedIndex + "条记录需要" + title
                                + "，是否确定？";

                    } else {
                        int selectedIndex = m_table.getSelectedIndexes().length;
                        // A max submit count of zero or less means no limit. Example: a max of 20
                        // with 25 selected shows the over-limit notice and stops.
                        int max = dataSource.getMaxSubmitCount();

                        if (max > 0 && selectedIndex > max) {
                            showOkDialog(
                                    "温馨提示",
                                    "您的提交数量("
                                            + selectedIndex
                                            + ")已经超出最大提交数量("
                                            + max
                                            + ")，请减少数量再重试！")
                                    .setOnDismissListener(
                                            new TableDismissDialog(this, index));

                            return;
                        }
                        message = "一共有" + selectedIndex + "条记录需要" + title
                                + "，是否确定？";
                    }
                } else if (m_table.isSingleSelect()) {

                    // Single-select mode with no selection shows a notice and submits nothing.
                    if (m_table.getSelectedIndex() == -1) {

                        showOkDialog("温馨提示", "请选择您要" + title + "的委托记录！")
                                .setOnDismissListener(new TableDismissCallback(this, index));
                        return;
                    } else {
                        AccessBase dataSource=null;
                        if(this.dataSource.getItems().size()==0) {
                            dataSource = CtrlFactory.getInstance().findItem(
                                    this.dataSource.getSourceId());
                        }else
                            dataSource= this.dataSource;

                        if (dataSource != null && dataSource.getItems() != null) {

                            if (rightIds != null && rightIds.length > 0) {

                                arrkeys = new String[rightIds.length + 1];
                                arrvalues = new String[rightIds.length + 1];

                                // The values come from the first gathered map, which is the
                                // selected row merged with the task.
                                ValueMap valueMap = (ValueMap)getAccessHandlers().get(0);
                                arrkeys[0] = "操作类别:";
                                arrvalues[0] = dataSource.getName();
                                for (int j = 0; j < rightIds.length; j++) {
                                    for (int q = 0; q < dataSource.getItems().size(); q++) {
                                        AccessItem item = (AccessItem) dataSource
                                                .getItems().get(q);
                                        int cm = FieldCodes.toInt(item
                                                .getKey());
                                        if (cm == rightIds[j]) {
                                            arrkeys[j + 1] = item.getName() + ":";
                                            arrvalues[j + 1] = valueMap
                                                    .getString(rightIds[j]);
                                            break;
                                        }
                                    }
                                }
                                showEntrustDialog("交易确认",
                                        "是否确认提交该委托请求？", arrkeys, arrvalues,
                                        index);
                                return;
                            }
                        }
                        // Reached when the detail confirmation cannot be built.
                        message = "是否确定" + title + "选中的记录？";
                    }
                } else if (m_table.isSelectAll()) {

                    // When select-all yields exactly one map, the same detail confirmation as the
                    // other modes is used.
                    Vector accessHandlers = getAccessHandlers();
                    if (accessHandlers.size() == 1) {
                        AccessBase dataSource=null;
                        if(this.dataSource.getItems().size()==0) {
                            dataSource = CtrlFactory.getInstance().findItem(
                                    this.dataSource.getSourceId());
                        }else
                            dataSource= this.dataSource;
                        if (dataSource != null && dataSource.getItems() != null) {

                            if (rightIds != null && rightIds.length > 0) {

                                arrkeys = new String[rightIds.length + 1];
                                arrvalues = new String[rightIds.length + 1];

                                ValueMap valueMap = (ValueMap)accessHandlers.get(0);
                                arrkeys[0] = "操作类别:";
                                arrvalues[0] = dataSource.getName();
                                for (int j = 0; j < rightIds.length; j++) {
                                    for (int q = 0; q < dataSource.getItems().size(); q++) {
                                        AccessItem item = (AccessItem) dataSource
                                                .getItems().get(q);
                                        int cm = FieldCodes.toInt(item
                                                .getKey());
                                        if (cm == rightIds[j]) {
                                            arrkeys[j + 1] = item.getName() + ":";
                                            arrvalues[j + 1] = valueMap
                                                    .getString(rightIds[j]);
                                            break;
                                        }
                                    }
                                }
                                showEntrustDialog("交易确认",
                                        "是否确认提交该委托请求？", arrkeys, arrvalues,
                                        index);
                                return;
                            }
                        }
                        message = "是否确定" + title + "选中的记录？";
                    } else {

                        // With several rows a second table of the same control type is built to
                        // list them in the dialog. setDataList comes after applyStyle because it
                        // needs that table's m_table.
                        CtrlFactory.getInstance();
                        EmClassTable taskTable = (EmClassTable) CtrlFactory
                                .createCtrlByType(getContext(), getCtrlType());
                        if (taskTable != null) {
                            // This passes the control's own data source field, not a resolved
                            // fallback.
                            taskTable.setData((Object) dataSource);
                            taskTable.registerCtrl();
                            taskTable.applyLayoutParams(new LayoutParams(-1, -1));
                            taskTable.applyStyle();
                            taskTable.onRefresh();
                            taskTable.setDataList(getDataList());

                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

                            builder.setTitle("交易确认");
                            builder.setView(taskTable);
                            builder.setPositiveButton("确定", new TableConfirmClick(this, index));
                            builder.setNegativeButton("取消", new TableCancelClick(this, index));

                            AlertDialog dialog = builder.show();
                            dialog.setOnCancelListener(new TableCancelClear(this, index));
                            return;
                        }
                        return;
                    }
                } else {
                    // With no selection mode set, the action stops without any dialog.
                    return;
                }
                // Reached only from the count or generic message paths. Confirm and cancel each
                // get their own handler with the action index.
                showConfirmDialog("交易确认",
                        message,
                        "确定", new TableConfirmRefresh(this, index), "取消",
                        new TableDialogClick(this, index));

            }
        }
    }

    @Override
    public final boolean setVisibilityConfig(String key, String value,
                                             String group) {
        // Keys handled here keep refresh at true. Only keys passed to the superclass can change
        // the result.
        boolean refresh = true;
        if (key != null && value != null) {
            // Selection-mode keys switch only the multi and single flags and leave select-all as
            // it was. Before the table exists they have no effect.
            if (ControlKeys.SELECT_MODE.equals(key)) {
                if (m_table != null) {
                    if ("multi".equals(value)) {
                        m_table.setMultiSelect(true);
                        m_table.setSingleSelect(false);
                    } else if ("single".equals(value)) {
                        m_table.setMultiSelect(false);
                        m_table.setSingleSelect(true);
                    } else {
                        m_table.setMultiSelect(false);
                        m_table.setSingleSelect(false);
                    }
                }
            } else if (ControlKeys.CTRL_KEY.equals(key)) {
                ctrlKey = String.valueOf(value);
            } else if (ControlKeys.TEXT_COLOR.equals(key)) {
                textColor = ControlKeys.parseColor(value, textColor);
            } else {
                refresh = super.setVisibilityConfig(key, value, group);
            }
        }

        return refresh;
    }

    @Override
    public final void applyStyle() {
        // The superclass styling runs first. Everything below requires a data source.
        super.applyStyle();
        CScrollTable table = null;
        if (dataSource != null) {
            setOrientation(LinearLayout.VERTICAL);

            textColor = dataSource.getTextColor();
            // The table is created only once. Later calls reuse it, so the colour, size and gap
            // settings below apply only at first creation.
            if (m_table != null) {
                table = m_table;
            } else {
                table = (CScrollTable) inflate(
                        getContext(),
                        R.layout.ctrade_scrolltable,
                        null);
                table.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT));


                // The table background is a fixed grey, independent of the configuration.
                table.setBackgroundColor(0xff999999);


                table.initTable();
                table.setContentTextColor(
                        getColorConfig(ControlKeys.CONTENT_TEXT_COLOR, Color.BLACK));
                table.setContentTextSize(
                        getIntConfig(ControlKeys.CONTENT_TEXT_SIZE, 16));
                table.setLineWidth(
                        getIntConfig(ControlKeys.LINE_WIDTH,
                                1));
                // The gaps are set through static CScrollTable methods, not on this table
                // instance.
                CScrollTable.setHorizontalGap(
                        getIntConfig(ControlKeys.HORIZONTAL_GAP,
                                10));
                CScrollTable.setVerticalGap(
                        getIntConfig(ControlKeys.VERTICAL_GAP,
                                10));
                table.setTitleTextColor(
                        getColorConfig(ControlKeys.TITLE_TEXT_COLOR, Color.BLACK));
                table.setTitleTextSize(
                        getIntConfig(ControlKeys.TITLE_TEXT_SIZE, 16));
                // A title background colour takes precedence over a title background image when
                // both are configured.
                if (config.hasEntry(ControlKeys.TITLE_BACKGROUND_COLOR)) {// 设置表格标题背景颜色
                    table.setTitleBackgroundColor(config.getColor(ControlKeys.TITLE_BACKGROUND_COLOR,
                            getAccessKey(), Color.BLACK));
                } else if (config.hasEntry(ControlKeys.TITLE_BACKGROUND_IMAGE)) {// 设置表格标题背景图片
                    String imageUrl = config.getString(ControlKeys.TITLE_BACKGROUND_IMAGE,
                            getAccessKey(), null);
                    table.setTitleBackgroundResource(ActionExecutor.getDrawableId(getContext(), imageUrl));
                }
            }
            m_table = table;
            System.out.println("dev>>>>m_table高度: "+m_table.getHeight());
            // Only the flag for the matching mode is set to true. An unknown or missing mode
            // clears all three flags.
            if ("multi".equals(dataSource.getSelectMode())) {
                m_table.setMultiSelect(true);
            } else if ("single".equals(dataSource.getSelectMode())) {
                m_table.setSingleSelect(true);
            } else if ("all".equals(dataSource.getSelectMode())) {
                m_table.setSelectAll(true);
            } else {
                m_table.setMultiSelect(false);
                m_table.setSingleSelect(false);
                m_table.setSelectAll(false);
            }

            // The callbacks are registered on every applyStyle call, so a reused table keeps
            // reporting to this control.
            m_table.setItemsChangedListener((ItemsChangedListener)this);
            m_table.setOnCheckStateListener((OnCheckStateListener)this);
            m_table.setOnItemSelectedListener((OnItemSelectedListener)this);
            m_table.setSelectionCallback((SelectionCallback)this);
            m_table.setTableStyle(dataSource.getTableStyle());

            ControlKeys.getInstance().register(this);


            AccessBase dataSource=null;
            if(this.dataSource.getItems().size()==0) {
                dataSource = CtrlFactory.getInstance().findItem(
                        this.dataSource.getSourceId());
            }else
                dataSource= this.dataSource;

            // The control's own data is taken from the resolved source's item data for its value
            // key.
            if (dataSource != null)
                setData(dataSource.getItemData(dataSource.getValueKey()));
            if (dataSource != null && dataSource.getColumns() != null)

            {

                String[] columns = dataSource.getColumns();
                int column = columns.length;
                int columnid = dataSource.getColumnCount();
                Vector hide = new Vector();
                int checked = -1;

                // The same hidden and button scan as in setDataList, so the headers line up with
                // the cells built there.
                for (int n = 0; n < dataSource.getItems().size(); n++) {
                    AccessItem item = (AccessItem) dataSource.getItems().get(n);

                    if (item.isHidden()) {

                        hide.add(Integer.valueOf(n));
                    } else {

                        if (item.isButton()) {

                            checked = n;
                        }
                    }
                }

                // Without hidden items the configured headers and column count are used unchanged.
                if (hide.size() == 0) {

                    table.setHeaders(columns);
                    table.setColumnCount(columnid);
                } else {

                    // All hidden columns collapse into one first column. Example: a column count
                    // of 6 with 2 hidden gives 5 table columns.
                    table.setColumnCount(columnid - hide.size() + 1);
                    if (dataSource.getFirstHeader() == null) {

                        // Without a configured first header, the name of the first hidden column
                        // is used.
                        table.setFirstHeader((columns[(int) hide.get(0)]));
                    } else {

                        table.setFirstHeader(dataSource.getFirstHeader());
                    }
                    if (column - hide.size() > 0) {

                        String[] header = null;
                        if (checked != -1) {

                            // The header array excludes hidden columns and the button column.
                            // Example: 6 names with 2 hidden and a button column leave 3 headers.
                            header = new String[column - hide.size() - 1];
                        } else {
                            header = new String[column - hide.size()];
                        }


                        int x = 0;
                        // Each non-button name is kept only after every hidden index has been
                        // compared without a match, in the same order as the row cells.
                        for (int y = 0; y < column; y++) {
                            if (checked != y) {
                                for (int z = 0; z < hide.size(); z++) {
                                    int set = (int) hide.get(z);
                                    if (set != y) {
                                        if (z == hide.size() - 1) {
                                            header[x] = columns[y];
                                            ++x;
                                        }
                                    } else {

                                        break;
                                    }
                                }
                            }
                        }
                        table.setHeaders(header);

                    }
                }
                // The button column is added after the other columns and takes the name of its own
                // column as its header.
                if (checked != -1) {

                    table.addButtonColumn();
                    table.setButtonHeader((columns[checked]));
                }

            }

            // The check prevents a reused table from being added to the layout a second time.
            if (table.getParent() == null)
                addView(table);
        }
    }
    @Override
    public final void onItemSelected(int position) {
        // A clicked row holding field 8101 has that value stored as a string in CTrade.lastParams
        // before the event fires.
        if (dataList != null) {
            if (dataList.size() > position && position >= 0) {
                ValueMap valueMap = (ValueMap) dataList.get(position);
                if (valueMap.containsKey(8101)) {
                    CTrade.lastParams = "" + valueMap.get(8101);
                }
            }
        }

        // The "itemClick" event fires even when the position lies outside the stored rows.
        applyItemValueAt(position, this, "itemClick");

        // A containing dialog is dismissed in preference to a popup window, and only one of them
        // is closed.
        if (getDialog() != null) {
            getDialog().dismiss();
        } else if (getPopupWindow() != null) {
            getPopupWindow().dismiss();
        }

    }

    @Override
    public final Object getValueByKey(String key) {
        // The keys below read the control's own data source directly. Any other key goes to the
        // superclass.
        if (key == null) {
            return null;
        }

        if (ControlKeys.SELECT_MODE.equals(key)) {
            return dataSource.getSelectMode();
        }

        // The table's value is the name of its operation (the title of a table action such as
        // onConfirm's confirmation).
        if (ControlKeys.VALUE.equals(key)) {
            return dataSource.getName();
        }

        if (ControlKeys.COLUMN_COUNT.equals(key)) {
            return Integer.valueOf(dataSource.getColumnCount());
        }

        if (ControlKeys.FIRST_HEADER.equals(key)) {
            return dataSource.getFirstHeader();
        }

        if (ControlKeys.FIXED_COLUMNS.equals(key)) {
            return Integer.valueOf(dataSource.getFixedColumns());
        }

        return super.getValueByKey(key);
    }

    @Override
    public final void showLoading(String message) {
        // Nothing happens while the stock activity is finishing. hideProgress runs first, and then
        // the table's own loading indicator is turned on. The message argument is not used.
        if (!CTrade.instance.getStock().isFinishing()) {
            hideProgress();
            if (m_table != null) {
                m_table.setLoading(true);
            }
        }
    }

    @Override
    public final void clearData() {
        // The inherited data is cleared first, then the table's displayed rows.
        super.clearData();
        if (m_table != null) {
            m_table.clearRows();
        }
    }
}
