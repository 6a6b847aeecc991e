/*
 * Adapts the shared block grid to the home-screen widget. It picks which stock ids the current
 * widget page shows, runs the socket request, and hands received rows to UpdateService so the
 * widget is rebuilt. loadGoodsIds reads the index list for group 12 or StockUtils.zjNameList for
 * group 13. It pulls service.pageIndex back so the page starts inside the list, and it fills lines
 * and goodsIds with one slot per UpdateService.cellIds entry. When data arrives, notifyData turns
 * the headers into rows and redraws through AppWidgetManager. findView and getStock return null
 * here.
 */
package cn.galvizo.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.view.View;

import cn.galvizo.SocketIOThread;
import cn.galvizo.StockUtils;
import cn.galvizo.base.app.AppContext;
import cn.galvizo.data.DataHeader;
import cn.galvizo.data.MessageItem;
import cn.galvizo.level2.CStock;
import cn.galvizo.ui.CBlockGrid;

import java.io.DataInputStream;
import java.util.Vector;

final class WidgetBlockGrid extends CBlockGrid {
    final UpdateService service;

    WidgetBlockGrid(UpdateService svc, Context context) {
        super(context);
        service = svc;
    }

    @Override
    public final void notifyData(DataHeader adataheader[]) {
        // Rows are built from lineCount headers, and loadGoodsIds sets lineCount to the number of
        // widget cells.
        UpdateService.buildRowsFor(service, adataheader, lineCount);
        service.refreshingText = "\u5237\u65B0\u4E2D...";
        UpdateService.updateWidgetViewsFor(service, getContext(), AppWidgetManager.getInstance(getContext()));
    }

    @Override
    public final boolean readData(DataInputStream datainputstream, SocketIOThread socketiothread) {
        return super.readData(datainputstream, socketiothread);
    }

    @Override
    public final void onShowRefresh() {
    }

    @Override
    public final CStock getStock() {
        return null;
    }

    /**
     * While the network is down no request is made. Otherwise a new socket thread starts only when a
     * connect is pending or requests are queued, and only if the block is not stopped or has no
     * thread yet.
     */
    @Override
    public final void startSocket() {
        if (isNetworkDown()) {
            stopped = false;
            socketStopped = true;
        } else {
            socketStopped = false;
            if (!stopped || socketThread == null) {
                // Any existing thread is stopped before a replacement can be made.
                stopSocket();
                socketStopped = false;
                if (connectPending || getRequestType() != 0) {
                    connectPending = false;
                    socketThread = new SocketIOThread((byte) 0);
                    socketThread.block = this;
                    socketThread.start();
                }
            }
        }
    }

    @Override
    protected final void ensureSortData(short word0) {
        // Defaults are loaded only into a list that exists but is empty. A null list is left null.
        if ((word0 == 12 || word0 == 13) && StockUtils.indexNameList != null && StockUtils.indexNameList.size() == 0) {
            StockUtils.initDefaultIndexes(StockUtils.indexNameList);
        }
    }

    @Override
    public final View findView(int i) {
        return null;
    }

    @Override
    protected final void loadGoodsIds() {
        if (groupType == 12 || groupType == 13) {
            if (sortId == 0) {
                java.util.Vector vector;
                int j;
                // Group 12 uses the self-stock list capped by maxRows. Group 13 uses the zj name
                // list capped by pageSize, and clears lines first.
                if (groupType == 12) {
                    if (StockUtils.flags != 0) {
                        hasClickedSort = true;
                    }
                    vector = getSelfStockList();
                    j = maxRows;
                } else {
                    vector = StockUtils.zjNameList;
                    lines = null;
                    AppContext.getInstance().setCurrentBlock(getBlockName());
                    j = pageSize;
                }
                int l;
                if (vector == null) {
                    l = 0;
                } else {
                    int i = vector.size();
                    l = i;
                }
                int i1 = UpdateService.cellIds.length;
                int j1;
                // When a cap j is below the list length l, paging starts at offset l - j, so the
                // last j entries are shown. Example: l = 10, j = 6 and four cells at pageIndex 0
                // give a start of 4.
                if (j != 0 && l > j) {
                    int k1 = l - j + service.pageIndex * i1;
                    j1 = k1;
                } else {
                    j1 = service.pageIndex * i1;
                }
                // step the page index back so the page starts inside the list
                if (j1 > l - 1) {
                    // Example with four cells and no cap: l = 10 and pageIndex 3 give a start of
                    // 12. The overshoot 12 - 9 = 3 rounds up to one page, so pageIndex becomes 2
                    // and the page starts at 8.
                    int l1 = j1 - (l - 1);
                    int i2 = l1 / UpdateService.cellIds.length;
                    if (l1 % UpdateService.cellIds.length != 0) {
                        i2++;
                    }
                    service.pageIndex = service.pageIndex - i2;
                }
                int k2;
                if (j != 0 && l > j) {
                    int j2 = (l - j) + service.pageIndex * i1;
                    k2 = j2;
                } else {
                    k2 = service.pageIndex * i1;
                }
                // With an empty list, l - 1 is negative, the step-back above drives pageIndex and
                // the start below zero, and the start is clamped to 0.
                if (k2 < 0) {
                    k2 = 0;
                }
                // The page always has one slot per widget cell, however short the list is.
                lineCount = i1;
                totalCount = lineCount;
                int ai[] = new int[lineCount];
                AppContext.getInstance().setCurrentBlock(getBlockName());
                if (lineCount > 0) {
                    lines = new DataHeader[lineCount];
                    for (int k = 0; k < lines.length; k++) {
                        lines[k] = new DataHeader();
                    }

                }
                // Slots past the end of the list stay as blank headers. For example, a page
                // starting at 8 in a 10-entry list with four cells fills only its first two slots.
                for (int i3 = k2; i3 < k2 + lineCount && i3 < l; i3++) {
                    int l2 = i3 - k2;
                    DataHeader dataheader = lines[l2];
                    if (dataheader.code != 0 && dataheader.name != null && !dataheader.name.equals("")) {
                        continue;
                    }
                    MessageItem messageitem;
                    if (i3 < vector.size()) {
                        messageitem = (MessageItem) vector.elementAt(i3);
                    } else {
                        messageitem = null;
                    }
                    if (messageitem == null) {
                        continue;
                    }
                    dataheader.code = ai[l2] = messageitem.id;
                    if (messageitem.text != null && !messageitem.text.equals("")) {
                        lines[l2].name = messageitem.text;
                    }
                    // A cached header for the same code, keyed by its decimal string, replaces the
                    // fresh slot object outright.
                    if (UpdateService.stockCache != null && UpdateService.stockCache.containsKey("" + dataheader.code)) {
                        lines[l2] = (DataHeader) UpdateService.stockCache.get("" + dataheader.code);
                    }
                }

                // If the first slot got no id, the previous goodsIds stay in place.
                if (ai[0] != 0) {
                    goodsIds = ai;
                }
            }
        }
    }

    @Override
    protected final java.util.Vector getSelfStockList() {
        java.util.Vector vector = new java.util.Vector();
        // A null index list yields an empty copy. An empty list yields defaults only while CStock
        // is not initialized. In every case the shared list itself is left unchanged.
        if (StockUtils.indexNameList != null && StockUtils.indexNameList.size() == 0) {
            if (!CStock.initialized) {
                StockUtils.initDefaultIndexes(vector);
            }
        } else {
            for (int i = 0; i < (StockUtils.indexNameList != null ? StockUtils.indexNameList.size() : 0); i++) {
                vector.add((MessageItem) StockUtils.indexNameList.elementAt(i));
            }

        }
        return vector;
    }

    @Override
    protected final void onHook() {
        super.onHook();
        // The socket is stopped after the base hook has run.
        stopSocket();
    }
}
