/*
 * Cursor adapter for the contact picker that keeps each row's checkbox state by position in the
 * checked array. Without it, recycled row views would show another row's tick.
 */
package com.jallaren.antivirus.sms;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.MYAndroidProtection43ML30_20.R;

class ContactCursorAdapter extends SimpleCursorAdapter {

	/** ContactListImport. */
	final ContactListImport activity;

	boolean[] checked;

	public ContactCursorAdapter(ContactListImport activity, Context context,
			int layout, Cursor c, String[] from, int[] to) {
		super(context, layout, c, from, to);
		
		this.activity = activity;
		// One slot per cursor row as counted at construction, all starting unticked.
		this.checked = new boolean[c.getCount()];
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);

		final TextView phoneView = row
				.findViewById(R.id.acontact_list_import_item_phone);
		
		CheckBox checkBox = row
				.findViewById(R.id.contact_list_import_item_check);
		// A new listener is set on each bind to tie the checkbox to the current position and phone
		// view, because a recycled row may have held a different position.
		checkBox.setOnClickListener(new ContactCheckListener(this, position,
				phoneView));
		checkBox.setChecked(this.checked[position]);

		return row;
	}
}
