/*
 * List adapter for the contact guide that takes its row count from the guide's logoutItems array,
 * while each row's icon comes from iconIds and its title from activeItems at the same position.
 * Recycled rows keep their ImageView and TextView in a ContactGuideHolder tag.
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

class GuideAdapter extends BaseAdapter
{

	final ContactGuide guide;
	private Context context;
	private LayoutInflater inflater;

	public GuideAdapter(ContactGuide contactGuide, Context ctx)
	{
		super();
		guide = contactGuide;
		context = ctx;
		inflater = LayoutInflater.from(context);
	}

	public int getCount()
	{
		// iconIds and activeItems need at least as many entries as logoutItems, or getView indexes
		// past their end.
		return guide.logoutItems.length;
	}

	public Object getItem(int pos)
	{
		return pos;
	}

	public long getItemId(int pos)
	{
		return pos;
	}

	public View getView(int pos, View view, ViewGroup parent)
	{
		View convertView = null;
		ContactGuideHolder holder = null;
		if (view == null)
		{

			convertView = inflater.inflate(R.layout.contact_guide_item, null);

			holder = new ContactGuideHolder(guide);

			holder.icon = (ImageView) convertView
					.findViewById(R.id.contact_guide_item_icon);
			holder.label = (TextView) convertView
					.findViewById(R.id.contact_guide_item_title);

			convertView.setTag(holder);
		} else
		{
			convertView = view;
			holder = (ContactGuideHolder) convertView.getTag();
		}
		holder.icon.setBackgroundResource(guide.iconIds[pos]);
		holder.label.setText(guide.activeItems[pos]);
		// The row id is set to the activeItems resource id at that position, so row views can be
		// told apart by id.
		convertView.setId(guide.activeItems[pos]);
		return convertView;
	}
}
