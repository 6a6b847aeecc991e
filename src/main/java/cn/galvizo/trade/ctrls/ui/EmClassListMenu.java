/*
 * Shows a data source's menu as an expandable list of groups and their children, with the chosen
 * item's control in a detail area beside it. applyStyle reads the groups into the static lists,
 * builds both views, and shows the default group's control through onDataSourceSet.
 * setVisibilityConfig switches to another group by id. The two static lists are shared by every
 * instance.
 */
package cn.galvizo.trade.ctrls.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import cn.galvizo.trade.access.AccessBase;
import cn.galvizo.trade.access.AccessItem;
import cn.galvizo.trade.ctrls.event.ControlKeys;
import cn.galvizo.trade.ids.FieldCodes;
import cn.galvizo.trade.main.CTrade;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.apache.http.message.BasicNameValuePair;

public class EmClassListMenu extends EmClassCtrl {

    /**
     * Name and id pairs of the groups that have children, in data-source order. It is static, so
     * each applyStyle on any instance replaces its contents.
     */
    public static List groupItems = new ArrayList();

    /**
     * One list of child pairs per entry of groupItems, at the same index.
     */
    public static List childItems = new ArrayList();

    protected ExpandableListView expandableList = null;

    /**
     * Holds the control of the chosen item. applyStyle creates it, so onDataSourceSet needs
     * applyStyle to have run first.
     */
    protected LinearLayout detailContainer = null;

    protected int selectedGroup = -1;

    protected int selectedChild = -1;

    protected MenuAdapter adapter = null;

    boolean initialized = true;

    int groupCount = 0;

    int childCount = 0;

    public EmClassListMenu(Context context) {
        super(context);
    }

    public EmClassListMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces the detail area with a new control for dataSource. The area is cleared before the
     * control is created, so an id with no control leaves it empty.
     */
    @Override
    public final void onDataSourceSet(AccessBase dataSource) {
        if (dataSource != null) {
            CTrade.instance.hideInputAndExit();
            detailContainer.removeAllViews();
            detailContainer.removeAllViewsInLayout();
            EmBaseCtrl cb = CtrlFactory.getInstance().createCtrlById(getContext(),
                    dataSource.getId());
            if (cb != null) {
                cb.setData(dataSource);
                cb.registerCtrl();
                cb.setClassIndex(getCtrlId());
                clearChildrenOnly();
                addChild(cb);
                cb.applyLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
                        LayoutParams.FILL_PARENT));
                // The control is attached to the detail area before it is styled, refreshed and
                // loaded.
                detailContainer.addView(cb);
                cb.applyStyle();
                cb.onRefresh();
                cb.onLoad();
            }
        }
    }

    BasicNameValuePair selectedItem = null;

    @Override
    public final boolean setVisibilityConfig(String key, String value, String value1) {
        if (key == null || value == null) {
            return true;
        }
        if (ControlKeys.ITEM_ID.equals(key)) {
            int target = FieldCodes.toInt(value);
            // Only groups with children are searched, so the id of a child or of a childless item
            // matches nothing and changes nothing; true is returned either way.
            for (int i = 0; i < groupItems.size(); i++) {
                if (target == FieldCodes.toInt(((BasicNameValuePair) groupItems.get(i)).getValue())) {
                    selectedItem = (BasicNameValuePair) groupItems.get(i);
                    AccessBase dataSource = CtrlFactory.getInstance().findItem(target);
                    setData(dataSource);
                    applyItemValue(this, "itemClick");
                    break;
                }
            }
            return true;
        }
        return super.setVisibilityConfig(key, value, value1);
    }

    @Override
    public final void applyStyle() {
        super.applyStyle();
        if (dataSource != null) {
            if (childItems.size() > 0) {
                childItems.clear();
            }
            if (groupItems.size() > 0) {
                groupItems.clear();
            }

            setDataList(dataSource.getItems());
            setOrientation(HORIZONTAL);
            if (expandableList == null) {
                expandableList = new ExpandableListView(this.getContext());
                LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,
                        LayoutParams.WRAP_CONTENT);
                // Weights split the horizontal space between the list (12) and the detail area
                // (3).
                params.weight = 12.0f;
                expandableList.setLayoutParams(params);
                expandableList.setCacheColorHint(0xffd1d1d1);
                expandableList.setGroupIndicator(null);
                expandableList.setDividerHeight(1);
                expandableList.setOnGroupClickListener(new ListMenuGroupClickListener(this));
                expandableList.setOnChildClickListener(new ListMenuChildClickListener(this));
            }
            adapter = new MenuAdapter(this);
            expandableList.setAdapter(adapter);
            Vector list = dataSource.getItems();
            for (int i = 0; i < list.size(); i++) {
                AccessItem group = (AccessItem) list.get(i);
                // Items without children are left out, so a position in groupItems can differ from
                // the same item's position in the data source list.
                if (group.hasChildren()) {
                    groupItems.add(new BasicNameValuePair(group.getName(), String
                            .valueOf(group.getId())));
                    Vector childList = group.getChildren();
                    List childPairs = new ArrayList();
                    for (int j = 0; j < childList.size(); j++) {
                        AccessItem child = (AccessItem) childList.get(j);
                        childPairs.add(new BasicNameValuePair(child.getName(), String.valueOf(child
                                .getId())));
                    }
                    childItems.add(childPairs);
                }
            }

            if (detailContainer == null) {
                LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,
                        LayoutParams.FILL_PARENT);
                params.weight = 3.0f;
                detailContainer = createLinearLayout(params, LinearLayout.VERTICAL);
            }
            this.addView(expandableList);
            this.addView(detailContainer);
            int selectedIndex = dataSource.getDefaultIndex();
            // A default index of -1 means the first group. The index reads groupItems, so at least
            // one group with children is needed.
            selectedIndex = selectedIndex == -1 ? 0 : selectedIndex;
            selectedItem = (BasicNameValuePair) groupItems.get(selectedIndex);
            // The list selection always starts at the first child of the first group, whatever the
            // default index is.
            expandableList.setSelectedChild(0, 0, true);

            AccessBase dataSource = CtrlFactory.getInstance().findItem(
                    FieldCodes.toInt(selectedItem.getValue()));
            onDataSourceSet(dataSource);
        }
    }

    @Override
    public final Object getValueByKey(String id) {
        if (id == null) {
            return null;
        }
        if (ControlKeys.ITEM_NAME.equals(id)) {
            return selectedItem != null ? selectedItem.getName() : "";
        } else if (ControlKeys.ITEM_ID.equals(id)) {
            // The id is the pair's string value when an item is selected but the Integer -1
            // otherwise.
            return selectedItem != null ? selectedItem.getValue() : Integer.valueOf(-1);
        } else {
            return super.getValueByKey(id);
        }
    }
}
