package cn.galvizo.widget;

import cn.galvizo.widget.goods.WidgetGoodsData;

import com.zygj.stock.R;

/**
 * Rotates rows on layouts other than the main one. Every 200 ms pageSize gains 200, so after 25
 * ticks (about 5 s) rowStart advances. The loop ends once the main layout is shown, the service
 * is cancelled or another thread has become its worker.
 */
final class CycleThread extends Thread {
    final UpdateService service;

    CycleThread(UpdateService svc) {
        super();
        service = svc;
    }

    @Override
    public final void run() {
        do {
            if (service.layoutId == R.layout.app_widget_provider || service.cancelled || service.workerThread != this) {
                break;
            }
            try {
                sleep(200L);
                if (service.pageSize < 5000) {
                    service.pageSize = service.pageSize + 200;
                    continue;
                }
                service.pageSize = 0;
                service.rowStart = service.rowStart + 1;
                int i = UpdateService.rows != null ? UpdateService.rows.size() : 0;
                // Wraps to row 0 past the end or at a row with an empty name; the get only runs
                // after the size checks pass.
                if (service.rowStart >= i || UpdateService.rows == null || UpdateService.rows.size() <= 0 || ((WidgetGoodsData) UpdateService.rows.get(service.rowStart)).hasEmptyName()) {
                    service.rowStart = 0;
                }
                service.refreshCurrentLayout();
            } catch (InterruptedException interruptedexception) {
                interruptedexception.printStackTrace();
            }
        } while (true);
    }
}
