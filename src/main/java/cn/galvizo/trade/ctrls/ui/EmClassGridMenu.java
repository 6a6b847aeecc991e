/*
 * Shows a data source's menu as a paged grid of icons and opens the chosen item's control on top
 * of it. applyStyle reads the items into parallel lists and builds the grid through buildPager,
 * buildPage and createItemView. showControl and showControlById create the chosen control and wrap
 * it in a panel layered over the grid. container stacks these layers as a FrameLayout and
 * viewStack records them from bottom to top, so isEditable can pop the top layer as a back step
 * and isCheckable can report whether only the grid remains. applyStyle must have run with a data
 * source first, because the show methods and isEditable use container.
 */
package cn.galvizo.trade.ctrls.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galvizo.trade.access.AccessBase;
import cn.galvizo.trade.access.AccessItem;
import cn.galvizo.trade.access.AutoRefreshThread;
import cn.galvizo.trade.ctrls.event.ControlKeys;
import cn.galvizo.trade.ids.FieldCodes;
import cn.galvizo.trade.main.CTrade;

import com.zygj.stock.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.http.message.BasicNameValuePair;

public class EmClassGridMenu extends EmClassCtrl {

    /**
     * Each top-level item as a pair of its name and its id as a string, in data-source order.
     * showControl and isEditable test membership here by pair equality, which compares both name
     * and value.
     */
    private List items = new ArrayList();

    /**
     * Child lists of only the items that have children. Index k matches the k-th pair of the grid
     * list built in applyStyle, and buildPager reads both lists by that shared index.
     */
    private List groupedItems = new ArrayList();

    /**
     * One list of child pairs per top-level item, in the same order as items. It is empty for an
     * item without children.
     */
    private List itemGroups = new ArrayList();

    /**
     * Frame that stacks the grid, any submenu pages and the control panel, with the child added
     * last drawn on top. Each applyStyle that has a data source builds a new one.
     */
    FrameLayout container = null;

    /**
     * Bottom layer of viewStack holding the top-level grid; isValid tests it.
     */
    private RelativeLayout pagerLayout = null;

    RelativeLayout menuLayout = null;

    /**
     * Views in container from bottom to top, with the top-level grid first. Its size decides
     * isExpanded, isCheckable and whether isEditable has a layer to close.
     */
    Vector viewStack = new Vector();

    private Vector pageViews = new Vector();

    /**
     * Pair last chosen through setVisibilityConfig, either a top-level item or a child. While it
     * is null, getValueByKey reports an empty name and an id of -1.
     */
    BasicNameValuePair selectedItem = null;

    /**
     * Position of the shown pair within its group list, set by showControl when it builds a title
     * bar; -1 when the pair is not in that list.
     */
    int selectedIndex = 0;

    /**
     * Panel holding the control now shown. Each show call discards the old panel first, so the
     * show methods keep at most one panel in container.
     */
    private LinearLayout currentPanel = null;

    List pageList = null;

    /** The submenu pages built, by their item list. */
    private HashMap menuLayouts = new HashMap();

    /**
     * Cell size in pixels. createItemView overwrites it from the ITEM_WIDTH and ITEM_HEIGHT
     * settings, so these values only serve as the first defaults.
     */
    private int itemWidth = 90;

    private int itemHeight = 100;

    public EmClassGridMenu(Context context) {
        super(context);
    }

    public EmClassGridMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Creates the control for dataSource and shows it in a new panel on top of the layers. When
     * pair is a child item, it also adds a title bar whose previous and next buttons get
     * groupedList. A null dataSource, or an id with no control, leaves the view unchanged.
     */
    public final void showControl(BasicNameValuePair pair, AccessBase dataSource, List groupedList) {
        if (dataSource != null) {
            CTrade.instance.hideInputAndExit();
            EmBaseCtrl cb = CtrlFactory.getInstance().createCtrlById(getContext(),
                    dataSource.getId());
            if (cb != null) {
                // The new control replaces the previous child before it gets its data. Setup then
                // runs in order: data, registration, layout, style, refresh, load.
                AutoRefreshThread.getInstance().setRunning(false);
                this.clearChildrenOnly();
                this.addChild(cb);
                cb.setData(dataSource);
                cb.registerCtrl();
                cb.setClassIndex(getCtrlId());
                cb.applyLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
                        LayoutParams.FILL_PARENT));
                cb.applyStyle();
                cb.onRefresh();
                cb.onLoad();

                // The previous panel is taken out of both container and viewStack, so the stack
                // does not grow by one layer for each show; its own views are detached as well.
                if (currentPanel != null) {
                    container.removeView(currentPanel);
                    viewStack.remove(currentPanel);
                    currentPanel.removeAllViews();
                    currentPanel.removeAllViewsInLayout();
                }

                this.currentPanel = new LinearLayout(this.getContext());
                this.currentPanel.setOrientation(VERTICAL);
                LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,
                        LayoutParams.FILL_PARENT);
                this.currentPanel.setLayoutParams(params);
                applyBackground(this.currentPanel);
                // Setting a click listener makes the panel clickable, so touches on its empty area
                // are consumed and do not reach the grid beneath it in the frame.
                this.currentPanel.setOnClickListener(new GridMenuNoopClickListener(this));
                container.addView(this.currentPanel);
                viewStack.add(this.currentPanel);

                System.out.println("dev>>>>界面Id: " + cb.getCtrlId());

                LinearLayout layout = null;

                boolean isshow = this.getBooleanConfig(ControlKeys.SHOW_NAVI_TITLE, true);
                // A pair found in items gets no bar even when groupedList is non-empty. The bar is
                // shown by default unless SHOW_NAVI_TITLE turns it off.
                if (isshow && items.indexOf(pair) == -1) {
                    if (pair != null && groupedList != null && groupedList.size() != 0) {
                        LayoutParams params1 = new LayoutParams(LayoutParams.FILL_PARENT,
                                LayoutParams.WRAP_CONTENT);
                        layout = (LinearLayout) inflate(this.getContext(), R.layout.ctrade_navititle,
                                null);
                        layout.setOrientation(HORIZONTAL);
                        layout.setGravity(Gravity.CENTER_VERTICAL);
                        params1.topMargin = 3;
                        // Example: for the third pair of groupedList, selectedIndex becomes 2.
                        selectedIndex = groupedList.indexOf(pair);
                        layout.setLayoutParams(params1);

                        // 设置切换按钮（隐藏）
                        TextView refreshText = (TextView) layout
                                .findViewById(R.id.navi_ctrade_btn_switch);
                        // INVISIBLE rather than GONE, so the hidden button still takes up its
                        // space and the title keeps its place in the bar.
                        refreshText.setVisibility(View.INVISIBLE);
                        refreshText.setOnClickListener(new GridMenuRefreshClickListener(
                                EmClassGridMenu.this));

                        // 设置标题
                        TextView titleText = (TextView) layout.findViewById(R.id.navi_title);
                        titleText.setTextSize(getIntSetting(ControlKeys.TITLE_TEXT_SIZE, 16));
                        titleText.setTextColor(getColorConfig(ControlKeys.TITLE_TEXT_COLOR, 0xff000000));
                        titleText.setText(pair.getName());

                        ImageView leftButton = (ImageView) layout
                                .findViewById(R.id.navi_btn_moveleft);
                        leftButton.setOnClickListener(new GridMenuPrevClickListener(this,
                                groupedList));
                        ImageView rightButton = (ImageView) layout
                                .findViewById(R.id.navi_btn_moveright);
                        rightButton.setOnClickListener(new GridMenuNextClickListener(this,
                                groupedList));
                    }
                    // 加载导航标题栏
                    if (layout != null) {
                        this.currentPanel.addView(layout);
                    }
                }
                // The control is added after the bar, so the bar sits at index 0; showControlById
                // depends on this to carry the bar over.
                this.currentPanel.addView(cb);
                // Raises the panel above the grid and any submenu page in the frame.
                container.bringChildToFront(this.currentPanel);
            }
        }
    }

    /**
     * Shows the control for the item with this id the same way showControl does, but keeps the
     * title bar of the panel it replaces instead of building a new one. Returns the new control,
     * or null when no data source or control exists for id. selectedItem and selectedIndex are
     * left unchanged.
     */
    public final EmBaseCtrl showControlById(int id) {
        AccessBase dataSource = CtrlFactory.getInstance().findItem(id);
        EmBaseCtrl cb = null;
        if (dataSource != null) {
            CTrade.instance.hideInputAndExit();
            cb = CtrlFactory.getInstance().createCtrlById(getContext(),
                    dataSource.getId());
            if (cb != null) {
                AutoRefreshThread.getInstance().setRunning(false);
                this.clearChildrenOnly();
                this.addChild(cb);
                cb.setData(dataSource);
                cb.registerCtrl();
                cb.setClassIndex(getCtrlId());
                cb.applyLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
                        LayoutParams.FILL_PARENT));
                cb.applyStyle();
                cb.onRefresh();
                cb.onLoad();

                View barView = null;
                if (currentPanel != null) {
                    // A panel with more than one child holds a bar at index 0 followed by the
                    // control; a panel holding only a control has no bar to keep.
                    barView = currentPanel.getChildCount() > 1 ? currentPanel.getChildAt(0) : null;
                    container.removeView(currentPanel);
                    viewStack.remove(currentPanel);
                    // Clearing the old panel detaches barView. Android throws if a view that still
                    // has a parent is added to another, so this must happen before barView goes
                    // into the new panel.
                    currentPanel.removeAllViews();
                    currentPanel.removeAllViewsInLayout();
                }

                this.currentPanel = new LinearLayout(this.getContext());
                this.currentPanel.setOrientation(VERTICAL);
                LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,
                        LayoutParams.FILL_PARENT);
                this.currentPanel.setLayoutParams(params);
                applyBackground(this.currentPanel);
                // Made clickable for the same reason as in showControl.
                this.currentPanel.setOnClickListener(new GridMenuEmptyClickListener(this));
                container.addView(this.currentPanel);
                viewStack.add(this.currentPanel);

                if (barView != null) {
                    this.currentPanel.addView(barView);
                }

                this.currentPanel.addView(cb);
                container.bringChildToFront(this.currentPanel);
            }
        }
        return cb;
    }

    // 按编号查找菜单项（含子项）并显示对应控件
    @Override
    public final boolean setVisibilityConfig(String key, String value, String value1) {
        // A null key or value is ignored but still reported as handled.
        if (null == key || value == null) {
            return true;
        }
        if (ControlKeys.ITEM_ID.equals(key)) {
            int target = FieldCodes.toInt(value);
            boolean flag = false;
            // Each top-level item is checked before its own children, and the first match ends
            // both loops. Example: with items A(1) holding children 11 and 12, and B(2), the value
            // 12 matches at i=0, j=1 and shows child 12 with A's child list as the group. When
            // nothing matches, the method still returns true.
            for (int i = 0; i < items.size(); i++) {
                if (target == FieldCodes.toInt(((BasicNameValuePair) items.get(i)).getValue())) {
                    selectedItem = (BasicNameValuePair) items.get(i);
                    AccessBase dataSource = CtrlFactory.getInstance().findItem(target);
                    // A top-level match passes its own child list, but showControl builds no bar
                    // for a pair that is in items.
                    showControl(selectedItem, dataSource, (List) itemGroups.get(i));
                    applyItemValue(this, "itemClick");
                    flag = true;
                    break;
                }
                for (int j = 0; j < ((List) itemGroups.get(i)).size(); j++) {
                    if (target == FieldCodes.toInt(((BasicNameValuePair) ((List) itemGroups.get(i))
                            .get(j)).getValue())) {
                        selectedItem = (BasicNameValuePair) ((List) itemGroups.get(i)).get(j);
                        AccessBase dataSource = CtrlFactory.getInstance().findItem(target);
                        showControl(selectedItem, dataSource, (List) itemGroups.get(i));
                        applyItemValue(this, "itemClick");
                        flag = true;
                        break;
                    }
                }
                if (flag) {
                    break;
                }
            }
            return true;
        }
        return super.setVisibilityConfig(key, value, value1);
    }

    @Override
    public final void applyStyle() {
        // Collects the top-level items that have children; these, not all items, become the grid
        // cells.
        List<BasicNameValuePair> nestedList = new ArrayList<BasicNameValuePair>();
        // The old layers are removed before super.applyStyle, so a rebuild starts from an empty
        // stack.
        if (container != null) {
            container.removeAllViews();
            container.removeAllViewsInLayout();
            viewStack.clear();
        }
        super.applyStyle();
        if (dataSource != null) {
            setDataList(dataSource.getItems());
            Vector list = dataSource.getItems();
            items.clear();
            groupedItems.clear();
            itemGroups.clear();
            // A single pass fills the lists and keeps them aligned: itemGroups with items (an
            // empty list for a childless item), and groupedItems with nestedList.
            for (int i = 0; i < list.size(); i++) {
                AccessItem item1 = (AccessItem) list.get(i);
                Vector item2List = item1.getChildren();
                items.add(new BasicNameValuePair(item1.getName(), String.valueOf(item1.getId())));
                if (item1.hasChildren()) {
                    nestedList.add(new BasicNameValuePair(item1.getName(), String.valueOf(item1
                            .getId())));
                    List nestedPairs = new ArrayList();
                    for (int j = 0; j < item2List.size(); j++) {
                        AccessItem item2 = (AccessItem) item2List.get(j);
                        nestedPairs.add(new BasicNameValuePair(item2.getName(), String
                                .valueOf(item2.getId())));
                    }
                    groupedItems.add(nestedPairs);
                    itemGroups.add(nestedPairs);
                } else {
                    itemGroups.add(new ArrayList());
                }
            }
            container = new FrameLayout(this.getContext());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
            container.setLayoutParams(params);

            // Each grid cell gets its child list through the matching index of groupedItems.
            pagerLayout = buildPager(nestedList, groupedItems);
            viewStack.add(pagerLayout);
            container.addView(pagerLayout);
            this.addView(container);

            // the chains are read again from the data source, so a rebuilt menu holds them once
            clearKeys();
            addKey(getCtrlKey());
            setDataList(dataSource.getItems());
            applyItemValue(this, "init");
        }
    }

    /**
     * Builds one grid page of rows times cols cells from itemList positions s up to e, exclusive.
     * Cells past e-s become empty fillers with the same weight, so a short last page keeps the
     * full grid shape. When nestedList is given, it must be index-aligned with itemList.
     */
    private LinearLayout buildPage(int rows, int cols, int s, int e, List itemList, List nestedList) {
        LinearLayout pageLayout = new LinearLayout(this.getContext());
        LayoutParams params1 = new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);
        pageLayout.setLayoutParams(params1);
        pageLayout.setGravity(Gravity.CENTER);
        pageLayout.setOrientation(VERTICAL);

        LinearLayout rowLayout = null;

        for (int i = 0; i < rows * cols; i++) {
            // A new row starts every cols cells. Example: with cols 4, cell 5 lands in row 1,
            // column 1.
            if (i % cols == 0) {
                rowLayout = new LinearLayout(this.getContext());
                LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,
                        LayoutParams.FILL_PARENT);
                params.weight = 1;
                rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                rowLayout.setLayoutParams(params);
                pageLayout.addView(rowLayout);
            }

            // i counts within the page, so i + s is the item's position in the whole list.
            if (i < (e - s)) {
                BasicNameValuePair ShortCut0 = (BasicNameValuePair) itemList.get(i + s);
                if (nestedList == null) {
                    rowLayout.addView(createItemView(ShortCut0, null));
                } else {
                    rowLayout.addView(createItemView(ShortCut0, (List) nestedList.get(i + s)));
                }
            } else {
                LinearLayout itemLayout = new LinearLayout(this.getContext());
                LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,
                        LayoutParams.FILL_PARENT);
                params.weight = 1;
                itemLayout.setGravity(Gravity.CENTER);
                itemLayout.setLayoutParams(params);
                rowLayout.addView(itemLayout);
            }
        }
        return pageLayout;
    }

    /**
     * Makes one cell for item and picks its look in this order: a cached bitmap for the item's
     * code, then a drawable named img_ plus the code, then the item's name as text. Each case gets
     * its own click listener, built from item, its child list and the code.
     */
    private LinearLayout createItemView(BasicNameValuePair item, List nestedList) {
        int itemCode = FieldCodes.toInt(item.getValue());
        String itemName = item.getName();

        LinearLayout layout = new LinearLayout(this.getContext());
        LayoutParams params3 = new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);
        params3.weight = 1;
        params3.topMargin = getIntSetting(ControlKeys.ITEM_MARGIN_TOP, 0);
        params3.bottomMargin = getIntSetting(ControlKeys.ITEM_MARGIN_BOTTOM, 0);
        params3.leftMargin = getIntSetting(ControlKeys.ITEM_MARGIN_LEFT, 0);
        params3.rightMargin = getIntSetting(ControlKeys.ITEM_MARGIN_RIGHT, 0);
        layout.setGravity(Gravity.CENTER);
        layout.setLayoutParams(params3);

        // Each field is its own fallback, so when a setting is missing the size used for the
        // previous cell stays.
        itemWidth = getIntSetting(ControlKeys.ITEM_WIDTH, itemWidth);
        itemHeight = getIntSetting(ControlKeys.ITEM_HEIGHT, itemHeight);

        if (CTrade.widgetCache.contains(itemCode)) {
            LayoutParams params1 = new LayoutParams(itemWidth, itemHeight);
            ImageView img = new ImageView(this.getContext());
            img.setLayoutParams(params1);
            img.setScaleType(ImageView.ScaleType.FIT_XY);
            img.setBackgroundDrawable(new BitmapDrawable(CTrade.widgetCache.getBitmap(itemCode)));
            img.setOnClickListener(new GridMenuItemClickListener(this, item, nestedList, itemCode));
            layout.addView(img);
        } else {
            String imgResName = "img_" + itemCode;
            int imgId = getResources().getIdentifier(
                    this.getContext().getPackageName() + ":drawable/" + imgResName, null, null);
            // getIdentifier returns 0 when the app package has no drawable of that name.
            if (imgId == 0) {
                LayoutParams params1 = new LayoutParams(itemWidth, itemHeight);
                TextView text = new TextView(this.getContext());
                text.setLayoutParams(params1);
                String txt = itemName;
                // Names longer than two characters break after the second character. Example: a
                // four-character name ABCD shows as AB on one line and CD on the next.
                if (itemName.length() > 2) {
                    txt = itemName.substring(0, 2) + "\n" + itemName.substring(2);
                }
                text.setText(txt);
                text.setTextSize(getIntSetting(ControlKeys.ITEM_TEXT_SIZE, 18));
                text.setTextColor(getColorConfig(ControlKeys.ITEM_TEXT_COLOR, 0xffe0e0e0));
                text.setGravity(getIntValue(ControlKeys.ITEM_GRAVITY, Gravity.CENTER));
                text.setOnClickListener(new GridMenuSubItemClickListener(this, item, nestedList,
                        itemCode));
                layout.addView(text);
            } else {
                LayoutParams params1 = new LayoutParams(itemWidth, itemHeight);
                ImageView img = new ImageView(this.getContext());
                img.setLayoutParams(params1);
                img.setBackgroundResource(imgId);
                img.setScaleType(ImageView.ScaleType.FIT_XY);
                img.setOnClickListener(new GridMenuNestedClickListener(this, item, nestedList,
                        itemCode));
                layout.addView(img);
            }
        }

        pageViews.add(layout);
        return layout;
    }

    /**
     * Builds a pager of grid pages for arr, with a row of dot indicators below it. When
     * nestedLayout is non-null, it goes to each page as the child lists aligned with arr. rows and
     * cols come from the data source, so dataSource must be set and their product must be
     * non-zero, because it is used as a divisor.
     */
    RelativeLayout buildPager(List arr, List nestedLayout) {
        RelativeLayout pagerLayout = new RelativeLayout(this.getContext());
        LayoutParams params1 = new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);
        pagerLayout.setLayoutParams(params1);
        applyBackground(pagerLayout);

        int pageCount, rows, cols;

        rows = dataSource.getRows();
        cols = dataSource.getColumnCount();

        int size = rows * cols;
        int itemNum = arr.size();
        // Ceiling division. Example: rows 2 and cols 4 give size 8, so 10 items make 1 full page
        // plus 1 for the remainder: 2 pages, the second holding 2 items and 6 fillers. No items
        // give no pages.
        pageCount = itemNum / size;

        if (itemNum % size != 0) {
            pageCount += 1;
        }

        LinearLayout indicatorLayout = new LinearLayout(this.getContext());
        indicatorLayout.setOrientation(HORIZONTAL);
        RelativeLayout.LayoutParams iparams = new RelativeLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        iparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        iparams.topMargin = 5;
        iparams.bottomMargin = 5;
        indicatorLayout.setLayoutParams(iparams);
        // The id lets the pager be placed above this row through RelativeLayout.ABOVE.
        indicatorLayout.setId(1000);
        indicatorLayout.setGravity(Gravity.CENTER);
        pagerLayout.addView(indicatorLayout);

        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        params2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params2.addRule(RelativeLayout.ABOVE, indicatorLayout.getId());
        ViewPager viewPager = new ViewPager(this.getContext());
        viewPager.setLayoutParams(params2);

        List pageList = new ArrayList();
        for (int i = 0; i < pageCount; i++) {
            // The last page ends at itemNum; every other page covers exactly size items.
            if (i == pageCount - 1) {
                if (i * size < itemNum) {
                    pageList.add(buildPage(rows, cols, i * size, itemNum, arr, nestedLayout));
                }
            } else {
                pageList.add(buildPage(rows, cols, i * size, (i + 1) * size, arr, nestedLayout));
            }
        }

        viewPager.setAdapter(new GridMenuPagerAdapter(this, pageList));
        viewPager.setCurrentItem(0);

        // The listener gets this array object before it is filled, and the loop below then fills
        // that same array.
        ImageView[] indicatorViews = new ImageView[pageList.size()];
        viewPager.setOnPageChangeListener(new PageIndicatorListener(this, indicatorViews));
        pagerLayout.addView(viewPager);

        for (int i = 0; i < pageList.size(); i++) {
            ImageView imageView = new ImageView(this.getContext());
            LinearLayout.LayoutParams p1 = new LayoutParams(20, 20);
            p1.setMargins(10, 1, 10, 1);
            imageView.setLayoutParams(p1);
            indicatorViews[i] = imageView;
            // The first dot starts focused, matching setCurrentItem(0).
            if (i == 0) {
                indicatorViews[i].setBackgroundResource(R.drawable.ctrade_page_indicator_focused);
            } else {
                indicatorViews[i].setBackgroundResource(R.drawable.ctrade_page_indicator);
            }
            indicatorLayout.addView(indicatorViews[i]);
        }
        return pagerLayout;
    }

    /**
     * The submenu page of items: built on the first call. Later calls take the page already built
     * off the layers, for the caller to put it on top again.
     */
    RelativeLayout createMenuLayout(List items) {
        // Pages are cached with the list as the key. List equality compares contents, so two lists
        // holding equal pairs share one page.
        RelativeLayout layout = (RelativeLayout) menuLayouts.get(items);
        if (layout == null) {
            layout = buildPager(items, null);
            menuLayouts.put(items, layout);
        } else {
            // A cached page is first detached from container and viewStack, because a view can
            // have only one parent and adding it again would otherwise throw.
            container.removeView(layout);
            viewStack.remove(layout);
        }
        return layout;
    }

    /** A submenu page is open over the top page. */
    public final boolean isExpanded() {
        return viewStack.size() > 1;
    }

    /** The menu pages are built. */
    public final boolean isValid() {
        return pagerLayout != null;
    }

    @Override
    public final boolean isCheckable() {
        // True when at most the grid remains, meaning no submenu page or control panel is open.
        // getValueByKey reports it as AT_TOP_LEVEL.
        return viewStack.size() <= 1;
    }

    // 关闭当前面板，返回上一级
    @Override
    public final boolean isEditable() {
        // At the top level the method changes nothing and returns false.
        boolean ret = true;
        if (viewStack.size() > 1) {
            AutoRefreshThread.getInstance().setRunning(false);
            View view = (View) viewStack.remove(viewStack.size() - 1);
            container.removeView(view);
            String title = "";
            // After the pop, if layers other than the grid remain, the title becomes the name of
            // the top-level item that selectedItem is or belongs to. Back at the grid, the title
            // is cleared to an empty string.
            if (!isCheckable()) {
                BasicNameValuePair targetPair = selectedItem;
                BasicNameValuePair foundPair = null;
                for (int j = 0; j < items.size(); j++) {
                    if (((BasicNameValuePair) items.get(j)).equals(targetPair)) {
                        foundPair = (BasicNameValuePair) items.get(j);
                        break;
                    }
                    if (itemGroups.get(j) != null) {
                        Iterator iter = ((List) itemGroups.get(j)).iterator();
                        boolean found = false;
                        while (iter.hasNext()) {
                            if (((BasicNameValuePair) iter.next()).equals(targetPair)) {
                                // A child match takes its parent's pair from items at the same
                                // index, which works because itemGroups is aligned with items.
                                foundPair = (BasicNameValuePair) items.get(j);
                                found = true;
                                break;
                            }
                        }
                        if (found) {
                            break;
                        }
                    }
                }
                title = foundPair.getName();
            }
            super.setTitle(title);
            ret = true;
        } else {
            ret = false;
        }
        return ret;
    }

    @Override
    public final void setTitle(String title) {
        super.setTitle(title);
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
            // otherwise, so callers get mixed types.
            return selectedItem != null ? selectedItem.getValue() : Integer.valueOf(-1);
        } else if (ControlKeys.AT_TOP_LEVEL.equals(id)) {
            return Boolean.valueOf(isCheckable());
        } else {
            return super.getValueByKey(id);
        }
    }
}
