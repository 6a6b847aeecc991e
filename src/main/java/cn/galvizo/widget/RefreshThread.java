/*
 * Plays a short refresh animation on every EStockWidget instance, then rebuilds the page and
 * pushes the final views, with service.loading set to true from start to end. On SDK levels above
 * 8, the bottom bar is swapped for a progress bar that moves from empty to full over two 800 ms
 * ticks. Older levels instead lengthen a status text by one dot per tick. Afterwards the page is
 * filled, main-layout extras are added, the status text is cleared and the result is pushed once
 * more.
 */
package cn.galvizo.widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.widget.RemoteViews;

import com.zygj.stock.R;

final class RefreshThread extends Thread {
    final UpdateService service;
    private final RemoteViews views;
    private final AppWidgetManager manager;
    private final Context context;
    private final int startId;
    private final int widgetId;

    RefreshThread(UpdateService svc, RemoteViews remoteviews, AppWidgetManager appwidgetmanager, Context context1, int i) {
        super();
        service = svc;
        views = remoteviews;
        manager = appwidgetmanager;
        context = context1;
        // startId is always 0, and it is what fillPage receives as its second argument.
        startId = 0;
        widgetId = i;
    }

    @Override
    public final void run() {
        if (android.os.Build.VERSION.SDK_INT > 8) {
            service.loading = true;
            views.setViewVisibility(R.id.widget_bottom_4, 8);
            views.setViewVisibility(R.id.pull_wjf_progress, 0);

            // Tick 0 sets progress 0 of 1. Tick 1 sets 1 of 1, then hides the bar (GONE) and shows
            // the bottom bar again (VISIBLE). Each tick pushes the views.
            for (int i = 0; i < 2; i++) {
                try {
                    sleep(800L);
                    views.setProgressBar(R.id.pull_wjf_progress, 1, i, false);
                    if (i == 1) {
                        views.setViewVisibility(R.id.pull_wjf_progress, 8);
                        views.setViewVisibility(R.id.widget_bottom_4, 0);
                    }
                    manager.updateAppWidget(new ComponentName(context, EStockWidget.class), views);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        } else {
            service.loading = true;
            StringBuffer stringbuffer = new StringBuffer("\u6B63\u5728\u5237\u65B0.");

            // The text starts as the initial string with one dot and gains one more dot per tick,
            // so it ends with three.
            for (int j = 0; j < 2; j++) {
                try {
                    sleep(800L);
                    UpdateService.showStatusText(views, stringbuffer.append(".").toString());
                    manager.updateAppWidget(new ComponentName(context, EStockWidget.class), views);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
            }

        }
        UpdateService.fillPage(context, startId, views, widgetId);
        // The page indicator and the arrows are set only on the main layout.
        if (service.layoutId == R.layout.app_widget_provider) {
            UpdateService.showPageIndicatorFor(service, views);
            UpdateService.setArrowImagesFor(service, views);
        }
        UpdateService.updateLineVisibilityFor(service, views);
        UpdateService.showStatusText(views, "");
        UpdateService.bindClickIntentsFor(service, views);
        manager.updateAppWidget(new ComponentName(context, EStockWidget.class), views);
        service.loading = false;
    }
}
