/*
 * Checkbox handler for one contact row. It stores the box's new state in the adapter's checked
 * array at the position it was built for, then adds or removes that row's phone text in the
 * activity's selection.
 */
package com.jallaren.antivirus.sms;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

class ContactCheckListener implements View.OnClickListener {

	final ContactCursorAdapter adapter;

	private final int position;
	private final TextView phoneView;

	ContactCheckListener(ContactCursorAdapter adapter, int position,
			TextView phoneView) {
		this.adapter = adapter;
		this.position = position;
		this.phoneView = phoneView;
	}

	@Override
	public void onClick(View view) {
		CheckBox check = (CheckBox) view;
		this.adapter.checked[this.position] = check.isChecked();

		this.adapter.activity.updateSelection(
				this.adapter.checked[this.position], this.phoneView.getText());
	}
}
