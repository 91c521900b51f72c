/*
 * Builds the scan guide list rows from the guide screen's title and icon arrays, and reuses
 * recycled rows through a cached view holder. Row content is chosen by position. Row 0 shows the
 * last scan time, row 1 shows monitor state with a checkbox that toggles it, and row 2 shows the
 * virus database version. Any later row shows only its title and icon.
 */
package com.jallaren.antivirus.antivirus;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.MYAndroidProtection43ML30_20.R;
import com.jallaren.antivirus.PrefsStore;

class ScanGuideAdapter extends BaseAdapter
{
	final AntiVirusScanGuide guide;
	private LayoutInflater inflater;
	private Context context;

	public ScanGuideAdapter(AntiVirusScanGuide p_guide, Context context) {
		super();
		guide = p_guide;

		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		// Row count follows menuTitles, so menuIcons must have at least as many entries.
		return guide.menuTitles.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		GuideItemViewHolder holder;

		// A new row is inflated and its views are cached in a holder stored as the tag; a recycled
		// row reuses that holder.
		if(convertView == null)
		{
			view = inflater.inflate(R.layout.antivirus_scan_guide_item, null);
			holder = new GuideItemViewHolder(guide);
			holder.icon = view.findViewById(R.id.antivirus_scan_guide_item_icon);
			holder.title = view.findViewById(R.id.antivirus_scan_guide_item_title);
			holder.desc = view.findViewById(R.id.antivirus_scan_guide_item_desc);
			holder.check = view.findViewById(R.id.antivirus_scan_guide_item_check);

			view.setTag(holder);
		}
		else
		{
			view = convertView;
			holder = (GuideItemViewHolder)view.getTag();
		}

		holder.icon.setImageResource(guide.menuIcons[position]);
		holder.title.setText(guide.menuTitles[position]);

		PrefsStore prefs = new PrefsStore(guide);

		switch(position)
		{
		case 0:
			String time = prefs.getLastScan();
			// A missing time, or one shorter than three characters, counts as never scanned.
			if(time == null || time.length() < 3)
			{
				holder.desc.setText(R.string.text_no_scan);
			}
			else
			{
				time = context.getString(R.string.text_last_scan_time)+" "+time;
				holder.desc.setText(time);
			}
			holder.desc.setTextColor(Color.LTGRAY);
			holder.check.setVisibility(View.GONE);
			break;

		case 1:
			if(guide.monitorEnabled)
			{
				holder.desc.setText(R.string.label_start);
				holder.desc.setTextColor(Color.LTGRAY);
			}
			else
			{
				holder.desc.setText(R.string.label_close);
				holder.desc.setTextColor(Color.RED);
			}
			holder.check.setVisibility(View.VISIBLE);
			// A fresh listener is attached on every bind, replacing the one a recycled row had.
			holder.check.setOnClickListener(new GuideItemClickListener(this));
			holder.check.setChecked(guide.monitorEnabled);
			break;

		case 2:
			holder.desc.setTextColor(Color.LTGRAY);
			String ver = prefs.getVirusDbVersion();
			// Versions longer than eight characters are cut, so abcdefghij becomes abcdefgh; the
			// stored value must be non-null here.
			if(ver.length() > 8)
				ver = ver.substring(0, 8);
			ver = context.getString(R.string.text_virus_libver)+" "+ver;
			holder.desc.setText(ver);
			holder.check.setVisibility(View.GONE);
			break;

		default:
			holder.desc.setTextColor(Color.LTGRAY);
			holder.check.setVisibility(View.GONE);
			break;
		}

		return view;
	}

}
