/*
 * Draws the three rows of AntiLostSetting; the row count comes from its optionTitles. Each getView
 * call reuses the holder stored in the view tag and sets the title. It then reads "securitynum",
 * "changesim_sendsms" and "password" from the "antilost" preferences again, so
 * notifyDataSetChanged always shows the stored values. Row 0 shows set or unset, row 1 shows the
 * number or unset, and row 2 shows a checkbox that mirrors the SIM-change flag.
 */
package com.jallaren.antivirus.antilost;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.MYAndroidProtection43ML30_20.R;

class SettingListAdapter extends BaseAdapter {

	final AntiLostSetting setting;
	private LayoutInflater inflater;
	private Context context;
	
	public SettingListAdapter(AntiLostSetting setting, Context context){
		super();
		this.setting = setting;
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}
	
	public int getCount() {
		return setting.optionTitles.length;
	}

	public Object getItem(int position) {
		// There is no data list behind the rows; each item is its own position.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View view;
		AntiLostSettingViewHolder holder;
		// A layout is inflated only when there is no recycled view, and the holder keeps the
		// lookups so later binds skip findViewById.
		if(convertView == null) {
			view = inflater.inflate(R.layout.antilost_setting_item, null);
			holder = new AntiLostSettingViewHolder(setting);
			holder.titleView = view.findViewById(R.id.antilost_setting_item_title);
			holder.summaryView = view.findViewById(R.id.antilost_setting_item_desc);
			holder.checkBox = view.findViewById(R.id.antilost_setting_item_check);
			view.setTag(holder);			
		}else{
			view = convertView;
			holder = (AntiLostSettingViewHolder)view.getTag();
		}
		
		holder.titleView.setText(setting.optionTitles[position]);
		SharedPreferences sharedPreferences = setting.getSharedPreferences("antilost", Context.MODE_PRIVATE);
		String securitynum = sharedPreferences.getString("securitynum", "");
		boolean sendsms = sharedPreferences.getBoolean("changesim_sendsms", false);
		String password = sharedPreferences.getString("password", "");
		switch(position) {
		case 0:
			// More than 5 characters shows "set": 6 characters shows set, and 5 or an empty string
			// shows unset.
			if(password != null && password.length() > 5) {
				holder.summaryView.setText(R.string.label_set);
			}else{
				holder.summaryView.setText(R.string.label_unset);				
			}
			// Recycled views can come from row 2 with the checkbox showing, so every case sets the
			// checkbox and summary visibility again.
			holder.checkBox.setVisibility(View.GONE);
			holder.summaryView.setVisibility(View.VISIBLE);
			holder.summaryView.setTextColor(Color.LTGRAY);
			break;
		case 1:
			// A number longer than 3 characters is shown as it is; anything shorter shows unset.
			if(securitynum != null && securitynum.length() > 3) {
				holder.summaryView.setText(securitynum); 
			}
			else {
				holder.summaryView.setText(R.string.label_unset);
			}
			holder.checkBox.setVisibility(View.GONE);
			holder.summaryView.setVisibility(View.VISIBLE);
			holder.summaryView.setTextColor(Color.LTGRAY);
			break;
		case 2:
			holder.checkBox.setVisibility(View.VISIBLE);
			holder.summaryView.setText(R.string.label_antilost_changesim_sendsms_desc);
			holder.summaryView.setVisibility(View.VISIBLE);		
			// A new listener is attached on every bind. setChecked after it does not fire the
			// click listener, so drawing the row never toggles the flag.
			holder.checkBox.setOnClickListener(new ChangeSimCheckBoxListener(SettingListAdapter.this));
			holder.checkBox.setChecked(sendsms);
			break;
		// Not reached while optionTitles has three entries.
		default:
			holder.checkBox.setVisibility(View.GONE);
			holder.summaryView.setTextColor(Color.LTGRAY);
			holder.summaryView.setVisibility(View.VISIBLE);
		}
		return view;
	}
}
