/*
 * Confirms a stock-code search from the input dialog. A click on a layout whose close text
 * contains "收起" only closes the dialog. Otherwise the input is capped at six characters and a
 * non-empty code goes to the current block as a command. The shared search text is then cleared
 * and the input mode saved, and the dialog closes unless the code is "000000".
 */
package cn.galvizo.ui;

import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.galvizo.level2.CStock;

import com.zygj.stock.R;

final class CBlockSearchConfirmClickListener implements View.OnClickListener {
    final CBlock owner;
    private final EditText input;

    CBlockSearchConfirmClickListener(CBlock block, EditText edit) {
        owner = block;
        input = edit;
    }

    public final void onClick(View v) {
        if (v instanceof LinearLayout) {
            TextView closeText = (TextView) v.findViewById(R.id.edt_close_Text);
            if (closeText != null && closeText.getText().toString().contains("收起")) {
	            if (owner.inputDialog != null) {
	                if (owner.inputDialog.isShowing()) {
	                    owner.inputDialog.dismiss();
	                }
	                owner.inputDialog = null;
	            }
	            return;
            }
        }
        // The length filter only limits later typing; text already longer than six characters is
        // cut by hand just below.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        String code = input.getText().toString();
        if (code.length() > 6) {
            code = code.substring(0, 6);
        }
        // A non-empty code runs as a search command (a shortcut or a code search) on the current
        // block.
        if (CStock.blockNavigator != null && code != null && code.length() > 0 && CStock.blockNavigator.currentBlock != null) {
            CStock.blockNavigator.currentBlock.handleCommand(code);
        }
        CBlock.searchText = "";
        if (owner.dialogInputBox != null) {
            CBlock.searchMode = owner.dialogInputBox.getMode();
        }
        // "000000" counts as a failed match: a toast asks for re-entry and the dialog stays open
        // for another try.
        if (code.equals("000000")) {
            Toast.makeText(owner.getContext(), "匹配不成功请重新输入。", Toast.LENGTH_LONG).show();
        } else if (owner.inputDialog != null) {
            if (owner.inputDialog.isShowing()) {
                owner.inputDialog.dismiss();
            }
            owner.inputDialog = null;
        }
    }
}
