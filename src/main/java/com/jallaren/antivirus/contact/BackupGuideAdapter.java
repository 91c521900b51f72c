/*
 * List adapter for the backup guide screen that builds one row per entry of the guide's titleIds
 * array, showing the icon from iconIds and the title at the same position. Recycled rows get their
 * views back from a ContactBackupGuideHolder stored as the view tag.
 */
package com.jallaren.antivirus.contact;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.MYAndroidProtection43ML30_20.R;

class BackupGuideAdapter extends BaseAdapter
{

	final ContactBackupGuide guide;
	private Context context;
	private LayoutInflater inflater;

	public BackupGuideAdapter(ContactBackupGuide backupGuide, Context ctx)
	{
		super();
		guide = backupGuide;
		this.context = ctx;
		inflater = LayoutInflater.from(this.context);
	}

	public int getCount()
	{
		// iconIds must be at least as long as titleIds, since getView indexes both arrays with the
		// same position.
		return guide.titleIds.length;
	}

	public Object getItem(int position)
	{
		return position;
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view = null;
		ContactBackupGuideHolder item = null;
		// A new row is inflated and its icon and title views are looked up once; a recycled row
		// supplies them through its tag instead.
		if (convertView == null)
		{
			view = inflater.inflate(R.layout.contact_backup_guide_item, null);
			item = new ContactBackupGuideHolder(guide);
			item.icon = (ImageView) view
					.findViewById(R.id.contact_backup_guide_item_icon);
			item.label = (TextView) view
					.findViewById(R.id.contact_backup_guide_item_title);
			view.setTag(item);
		} else
		{
			view = convertView;
			item = (ContactBackupGuideHolder) view.getTag();
		}
		item.icon.setBackgroundResource(guide.iconIds[position]);
		item.label.setText(guide.titleIds[position]);
		// The row's id becomes the title's resource id, so code that receives the row view can
		// tell rows apart by id.
		view.setId(guide.titleIds[position]);
		return view;
	}
}
