/*
 * Contact picker that returns phone numbers to its caller. onCreate queries ContactProvider and,
 * when rows come back, fills the list through ContactCursorAdapter, whose checkbox listeners call
 * updateSelection. With no rows it shows the empty label and disables OK. The OK and cancel
 * listeners call confirmSelection and cancel, and confirmSelection returns the chosen numbers as
 * one comma-separated string.
 */
package com.jallaren.antivirus.sms;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.MYAndroidProtection43ML30_20.R;
import com.jallaren.antivirus.contact.vcard.ContactProvider;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ContactListImport extends Activity {

	private ListAdapter adapter;
	/**
	 * Keyed by the phone text of each ticked row, with the same text as the value; only the keys
	 * are read.
	 */
	public Map selectedContacts;

	private TextView emptyView;
	private Button okButton;
	private ListView listView;

	final void cancel() {
		this.finish();
	}

	final void updateSelection(boolean checked, CharSequence phone) {
		if (checked) {
			this.selectedContacts.put(phone, phone);
		}
		else {
			this.selectedContacts.remove(phone);
		}
	}

	/**
	 * Always returns result code 101, the code RecommendSms checks for. The phone extra is added
	 * only when at least one number is selected. Numbers come out in HashMap key order, not list
	 * order, so ticking A and then B may give "B,A".
	 */
	final void confirmSelection() {
		Intent intent = new Intent();

		if (this.selectedContacts.size() > 0) {
			StringBuilder builder = new StringBuilder();
			boolean first = true;

			Iterator phones = this.selectedContacts.keySet().iterator();
			while (phones.hasNext()) {
				// The first flag puts commas only between numbers: one number gives no comma, and
				// two give "A,B".
				if (first) {
					first = false;
				}
				else {
					builder.append(",");
				}

				builder.append((CharSequence) phones.next());
			}

			intent.putExtra("phone", builder.toString());
		}

		this.setResult(101, intent);
		this.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.contact_list_import);

		this.selectedContacts = new HashMap();

		this.emptyView = this
				.findViewById(R.id.conatct_list_import_empty);

		this.listView = this
				.findViewById(R.id.conatct_list_import_listview);
		this.listView.setCacheColorHint(0);
		this.listView.setItemsCanFocus(false);
		// Selection is read from the adapter's checked array and selectedContacts, not from the
		// ListView's own checked-item state.
		this.listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

		this.okButton = this
				.findViewById(R.id.conatct_list_import_ok);
		this.okButton.setOnClickListener(new ContactOkListener(this));

		Button cancelButton = this
				.findViewById(R.id.conatct_list_import_cancel);
		cancelButton.setOnClickListener(new ContactCancelListener(this));

		Cursor people = this.getContentResolver().query(
				ContactProvider.CONTENT_URI, ContactProvider.PROJECTION, null,
				null, null);
		// The activity manages the cursor across its lifecycle, so it is not closed here.
		this.startManagingCursor(people);

		if (people != null && people.getCount() > 0) {
			this.emptyView.setVisibility(View.INVISIBLE);
			this.okButton.setEnabled(true);

			this.adapter = new ContactCursorAdapter(
					this,
					this,
					R.layout.contact_list_import_item,
					people,
					new String[] { ContactProvider.PROJECTION[1],
							ContactProvider.PROJECTION[2] },
					new int[] { R.id.contact_list_import_item_people,
							R.id.acontact_list_import_item_phone });

			this.listView.setAdapter(this.adapter);
		}
		else {
			this.emptyView.setVisibility(View.VISIBLE);
			this.okButton.setEnabled(false);
		}
	}
}
