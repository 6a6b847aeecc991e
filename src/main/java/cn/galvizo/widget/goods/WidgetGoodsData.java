/*
 * Holds one widget row, made of a goods id and an ordered list of WidgetCell entries, and binds
 * them into RemoteViews. Texts and click intents go either to each cell's own view id or, by
 * position, to the four fixed appwidget_text_a1 to a4 views. Every bound click opens CDaoActivity
 * for this goods id. hasEmptyName lets callers pass over rows without a usable id or text;
 * CycleThread uses it to wrap rowStart back to 0.
 */
package cn.galvizo.widget.goods;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RemoteViews;

import cn.galvizo.level2.CDaoActivity;

import com.zygj.stock.R;

import java.util.Vector;

public final class WidgetGoodsData {
    private int goodsId;
    private Vector cells;

    public WidgetGoodsData() {
        goodsId = 0;
        cells = new Vector();
    }

    public final int getGoodsId() {
        return goodsId;
    }

    public final void setGoodsId(int i) {
        goodsId = i;
    }

    /**
     * Every non-null cell opens the same goods page, and the name passed along is always the first
     * cell's text.
     */
    public final void bindCellClicks(Context context, RemoteViews remoteviews) {
        if (remoteviews != null && cells != null) {
            int i = cells.size();
            for (int j = 0; j < i; j++) {
                WidgetCell widgetcell = (WidgetCell) cells.elementAt(j);
                if (widgetcell != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("blockid", R.layout.cstock_goods_group);
                    bundle.putInt("goodsid", goodsId);
                    bundle.putString("goodsname", ((WidgetCell) cells.elementAt(0)).text);
                    bundle.putString("name", "stockwidget://goodsid=" + goodsId);
                    Intent intent = new Intent(context, CDaoActivity.class);
                    // The action embeds the goods id, so intents for different goods are not equal
                    // and get separate PendingIntents despite the shared request code 0.
                    // FLAG_UPDATE_CURRENT (0x8000000) refreshes the extras of an existing one for
                    // the same goods.
                    intent.setAction("stockwidget://goodsid=" + goodsId);
                    intent.putExtra("params", bundle);
                    // 0x4000000 is FLAG_ACTIVITY_CLEAR_TOP. A CDaoActivity already in the task is
                    // brought forward, and activities above it are closed.
                    intent.setFlags(0x4000000);
                    PendingIntent pendingintent = PendingIntent.getActivity(context, 0, intent, 0x8000000);
                    remoteviews.setOnClickPendingIntent(widgetcell.getViewId(), pendingintent);
                }
            }

        }
    }

    public final void bindCellTexts(RemoteViews remoteviews) {
        if (remoteviews != null && cells != null) {
            int i = cells.size();
            for (int j = 0; j < i; j++) {
                WidgetCell widgetcell = (WidgetCell) cells.elementAt(j);
                if (widgetcell != null) {
                    remoteviews.setTextViewText(widgetcell.getViewId(), widgetcell.getText());
                    remoteviews.setTextColor(widgetcell.getViewId(), widgetcell.getTextColor());
                }
            }

        }
    }

    /**
     * Cells keep insertion order, which decides their fixed-view position in bindFixedClicks and
     * bindFixedTexts.
     */
    public final void addCell(WidgetCell widgetcell) {
        if (cells != null) {
            cells.add(widgetcell);
        }
    }

    /**
     * The live list is returned, so changes made by callers affect later binds.
     */
    public final Vector getCells() {
        return cells;
    }

    /**
     * Cell j is bound to the j-th fixed view, so the third cell drives appwidget_text_a3 whatever
     * view id the cell itself carries.
     */
    public final void bindFixedClicks(Context context, RemoteViews remoteviews) {
        if (remoteviews != null && cells != null) {
            int i = cells.size();
            int ai[] = {
                R.id.appwidget_text_a1, R.id.appwidget_text_a2, R.id.appwidget_text_a3, R.id.appwidget_text_a4
            };
            for (int j = 0; j < i; j++) {
                WidgetCell widgetcell = (WidgetCell) cells.elementAt(j);
                if (widgetcell != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("blockid", R.layout.cstock_goods_group);
                    bundle.putInt("goodsid", goodsId);
                    bundle.putString("goodsname", ((WidgetCell) cells.elementAt(0)).text);
                    bundle.putString("name", "stockwidget://goodsid=" + goodsId);
                    Intent intent = new Intent(context, CDaoActivity.class);
                    intent.setFlags(0x4000000);
                    intent.setAction("stockwidget://goodsid=" + goodsId);
                    intent.putExtra("params", bundle);
                    PendingIntent pendingintent = PendingIntent.getActivity(context, 0, intent, 0x8000000);
                    remoteviews.setOnClickPendingIntent(ai[j], pendingintent);
                }
            }

        }
    }

    /**
     * Uses the same positional mapping as bindFixedClicks, and sets both text and colour on each
     * fixed view.
     */
    public final void bindFixedTexts(RemoteViews remoteviews) {
        if (remoteviews != null && cells != null) {
            int i = cells.size();
            int ai[] = {
                R.id.appwidget_text_a1, R.id.appwidget_text_a2, R.id.appwidget_text_a3, R.id.appwidget_text_a4
            };
            for (int j = 0; j < i; j++) {
                WidgetCell widgetcell = (WidgetCell) cells.elementAt(j);
                if (widgetcell != null) {
                    remoteviews.setTextViewText(ai[j], widgetcell.getText());
                    remoteviews.setTextColor(ai[j], widgetcell.getTextColor());
                }
            }

        }
    }

    /**
     * Returns true when the goods id is 0 or any cell has empty text. A nonzero id with no cells
     * counts as usable. Example: id 5 with a cell text of "A" and an empty second cell gives true,
     * and id 5 with texts "A" and "B" gives false.
     */
    public final boolean hasEmptyName() {
        boolean flag = false;
        if (goodsId != 0) {
            int i = cells == null ? 0 : cells.size();
            for (int j = 0; j < i; j++) {
                if (((WidgetCell) cells.elementAt(j)).text.equals("")) {
                    return true;
                }
            }
            return flag;
        }
        return true;
    }
}
