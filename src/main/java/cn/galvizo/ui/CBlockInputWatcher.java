/*
 * Watches a stock-code edit box. After every change it copies the text, cut to its first six
 * characters, into the search text shared by blocks. On each change it calls clickOk on the box
 * when the input looks complete.
 */
package cn.galvizo.ui;

import android.text.Editable;
import android.text.TextWatcher;

import cn.galvizo.StockUtils;
import cn.galvizo.ctrl.ymEditBox;

final class CBlockInputWatcher implements TextWatcher {
    final CBlock owner;
    private final ymEditBox editBox;

    CBlockInputWatcher(CBlock block, ymEditBox box) {
        owner = block;
        editBox = box;
    }

    public final void afterTextChanged(Editable s) {
        String text = s.toString();
        // Only the first six characters are kept, e.g. "6005191" stores "600519".
        if (text != null && text.length() > 6) {
            CBlock.searchText = text.substring(0, 6);
        } else {
            CBlock.searchText = s.toString();
        }
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Submits at length 4 if StockUtils.isAlphabetic accepts the text and at length 6 if isNumeric
     * does. Longer text submits when its first six characters pass isNumeric. Lengths 1–3 and 5
     * never submit.
     */
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.toString() != null && s.toString().length() == 4) {
            if (StockUtils.isAlphabetic(s.toString())) {
                editBox.clickOk();
                return;
            }
            return;
        }
        if (s.toString() != null && s.toString().length() == 6) {
            if (StockUtils.isNumeric(s.toString())) {
                editBox.clickOk();
                return;
            }
            return;
        }
        if (s.toString() != null && s.toString().length() > 6) {
            if (StockUtils.isNumeric(s.toString().substring(0, 6))) {
                editBox.clickOk();
            }
        }
    }
}
