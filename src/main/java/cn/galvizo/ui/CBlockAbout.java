/*
 * Fills the about page once: initViews adds one text view, holding the build string, version and
 * license text, to the layout's scroll view, and onRefresh sets the title.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.galvizo.StockUtils;

import com.zygj.stock.R;

/**
 * The about page: build, version and the software description (raw rjsm).
 */
public class CBlockAbout extends CBlock {
    public CBlockAbout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initViews() {
        super.initViews();
        ScrollView scroll = (ScrollView) findViewById(R.id.e_scrolltextview);
        // The child-count check keeps repeated initViews calls from stacking a second copy of the
        // text.
        if (scroll != null && scroll.getChildCount() == 0) {
            TextView text = new TextView(getContext());
            text.setTextSize(16.0F);
            text.setTextColor(StockUtils.whiteColor);
            text.setText(StockUtils.buildInfo + "\n版本: " + getAppVersion() + "\n\n" + readLicenseText());
            scroll.addView(text);
        }
    }

    @Override
    public void onRefresh() {
        setTitleText("关于本软件");
    }
}
