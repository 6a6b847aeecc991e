package cn.galvizo.ui;

import android.view.View;

final class WeiboLongClickListener implements
        View.OnLongClickListener {
    final CTencentBlockWeibo weibo;

    WeiboLongClickListener(CTencentBlockWeibo blockWeibo) {
        this.weibo = blockWeibo;
    }

    /**
     * Returning true consumes long presses, so no further long-click handling runs.
     */
    @Override
    public final boolean onLongClick(View v) {
        return true;
    }
}
