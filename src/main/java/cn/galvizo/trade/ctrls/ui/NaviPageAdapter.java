/*
 * List adapter for the navigation menu that renders each page map as a padded TextView showing its
 * PageName. Each label has a right-arrow icon, and its text settings are read from the menu's
 * configuration.
 */
package cn.galvizo.trade.ctrls.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zygj.stock.R;

import java.util.HashMap;
import java.util.List;

import cn.galvizo.trade.ctrls.event.ControlKeys;

final class NaviPageAdapter extends BaseAdapter {

    final EmClassNaviMenu menu;
    List items = null;

    public NaviPageAdapter(EmClassNaviMenu menu, List itemsList) {
        super();
        this.menu = menu;
        this.items = itemsList;
    }

    public final int getCount() {
        return this.items.size();
    }

    /**
     * Returns the position itself, boxed as an Integer, rather than the page map.
     */
    public final Object getItem(int position) {
        return position;
    }

    public final long getItemId(int position) {
        return (long) position;
    }

    /**
     * Builds a new label on each call. Padding, gravity, size and color come from the menu's
     * settings, with defaults of 0 padding, gravity 17 (Gravity.CENTER), size 18 and ARGB color
     * 0xFFE0E0E0.
     */
    public final View getView(int position, View convertView, ViewGroup parent) {
        TextView label = new TextView(this.menu.getContext());
        HashMap<String, Object> map = (HashMap) this.items.get(position);
        int topPadding = this.menu.getIntSetting(ControlKeys.PADDING_TOP, 0);
        int bottomPadding = this.menu.getIntSetting(ControlKeys.PADDING_BOTTOM, 0);
        label.setPadding(this.menu.getIntSetting(ControlKeys.PADDING_LEFT, 0), topPadding, this.menu.getIntSetting(ControlKeys.PADDING_RIGHT, 0), bottomPadding);
        // String.valueOf turns a missing PageName into the text null.
        label.setText(String.valueOf(map.get("PageName")));
        label.setGravity(this.menu.getIntValue(ControlKeys.TEXT_GRAVITY, 17));
        label.setTextSize((float) this.menu.getIntSetting(ControlKeys.TEXT_SIZE, 18));
        label.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ctrade_list_arrow_right, 0);
        label.setTextColor(this.menu.getColorConfig(ControlKeys.TEXT_COLOR, -2039584));
        return label;
    }
}
