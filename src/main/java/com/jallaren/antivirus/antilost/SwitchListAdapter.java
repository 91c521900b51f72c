package com.jallaren.antivirus.antilost;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.MYAndroidProtection43ML30_20.R;

/**
 * Adapter for the AntiLostSwitch rows. Row 0 has no description but a check box showing "running".
 */
class SwitchListAdapter extends BaseAdapter {

	final AntiLostSwitch switchActivity;
	private LayoutInflater inflater;

	SwitchListAdapter(AntiLostSwitch switchActivity, Context context) {
		this.switchActivity = switchActivity;
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return switchActivity.titleIds.length;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Views are looked up on each bind, since no holder is kept in the tag.
		View view = convertView != null ? convertView : inflater.inflate(R.layout.antilost_switch_item, null);
		((ImageView) view.findViewById(R.id.antilost_switch_item_icon)).setImageResource(switchActivity.iconIds[position]);
		((TextView) view.findViewById(R.id.antilost_switch_item_title)).setText(switchActivity.titleIds[position]);
		TextView desc = view.findViewById(R.id.antilost_switch_item_desc);
		CheckBox checkBox = view.findViewById(R.id.antilost_switch_item_check);
		// descIds has no entry for row 0, so row n reads descIds[n - 1]; iconIds and titleIds are
		// indexed directly.
		if (position == 0) {
			desc.setVisibility(View.GONE);
			checkBox.setVisibility(View.VISIBLE);
			checkBox.setChecked(switchActivity.getSharedPreferences("antilost", Context.MODE_PRIVATE)
					.getBoolean("running", false));
			// Set again on every bind, so a recycled view always carries a listener for this
			// adapter.
			checkBox.setOnClickListener(new RunningCheckBoxListener(this));
		} else {
			desc.setVisibility(View.VISIBLE);
			desc.setText(switchActivity.descIds[position - 1]);
			checkBox.setVisibility(View.GONE);
		}
		return view;
	}
}
