/*
 * Maps each operator radio button to an index from 0 to 5 and stores both that index and the
 * number to send to on the register page. A hard-coded fallback number is written first. It is
 * then replaced by the "number" entry of the matching operators element when the page's list is
 * long enough.
 */
package com.galvizo.ui;

import android.widget.RadioGroup;

import com.zygj.stock.R;

import java.util.HashMap;

final class OperatorCheckedListener implements RadioGroup.OnCheckedChangeListener {
	final SWRegisterPage page;

	OperatorCheckedListener(SWRegisterPage page) {
		this.page = page;
	}

	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		// Unknown ids leave selectedOperator and sel_operator unchanged.
		default:
			break;
		case R.id.sywg_register_operator_cm:
			this.page.selectedOperator = "106500000001";
			if (this.page.operators != null && this.page.operators.size() > 0) {
				// Concatenating with "" turns the map value into a String; a missing "number" key
				// yields the text "null".
				this.page.selectedOperator = ""
						+ ((HashMap) this.page.operators.elementAt(0)).get("number");
			}

			this.page.sel_operator = 0;
			break;
		case R.id.sywg_register_operator_cu:
			this.page.selectedOperator = "106500000000002";
			if (this.page.operators != null && this.page.operators.size() > 1) {
				this.page.selectedOperator = ""
						+ ((HashMap) this.page.operators.elementAt(1)).get("number");
			}

			this.page.sel_operator = 1;
			break;
		case R.id.sywg_register_operator_ct:
			this.page.selectedOperator = "106500000000003";
			// Example: with two operators loaded, choosing ct fails the size() > 2 check, so the
			// fallback stays while sel_operator still becomes 2.
			if (this.page.operators != null && this.page.operators.size() > 2) {
				this.page.selectedOperator = ""
						+ ((HashMap) this.page.operators.elementAt(2)).get("number");
			}

			this.page.sel_operator = 2;
			break;
		case R.id.sywg_register_operator_ct0:
			this.page.selectedOperator = "106500000000003";
			if (this.page.operators != null && this.page.operators.size() > 3) {
				this.page.selectedOperator = ""
						+ ((HashMap) this.page.operators.elementAt(3)).get("number");
			}

			this.page.sel_operator = 3;
			break;
		case R.id.sywg_register_operator_ct1:
			this.page.selectedOperator = "106500000000003";
			if (this.page.operators != null && this.page.operators.size() > 4) {
				this.page.selectedOperator = ""
						+ ((HashMap) this.page.operators.elementAt(4)).get("number");
			}

			this.page.sel_operator = 4;
			break;
		case R.id.sywg_register_operator_ct2:
			this.page.selectedOperator = "106500000000003";
			if (this.page.operators != null && this.page.operators.size() > 5) {
				this.page.selectedOperator = ""
						+ ((HashMap) this.page.operators.elementAt(5)).get("number");
			}

			this.page.sel_operator = 5;
		}

	}
}
