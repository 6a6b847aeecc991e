/*
 * Builds a connection-diagnosis text from the quote, info and login server settings held in
 * StockUtils, plus the current network state. initViews fills the text; onRefresh only resets the
 * title, so a refresh does not update the text.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.galvizo.StockUtils;

import com.zygj.stock.R;

/**
 * The connection diagnosis page: the servers in use and the state of the network.
 */
public class CBlockDiagnose extends CBlock {
    public CBlockDiagnose(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initViews() {
        super.initViews();
        TextView text = (TextView) findViewById(R.id.e_diagnose_text);
        // The text view is looked up by id and may be absent from the layout, so filling is
        // skipped then.
        if (text != null) {
            // Network state is read once here, when the views are built.
            text.setText("行情服务器: " + StockUtils.quoteServerAddr + "\n资讯服务器: " + StockUtils.serverUrl
                    + "\n登录服务器: " + StockUtils.proxyList + "\n网络: "
                    + (isNetworkConnected() ? "已连接" : "未连接"));
        }
    }

    @Override
    public void onRefresh() {
        setTitleText("网络诊断");
    }
}
