package com.jallaren.antivirus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.MYAndroidProtection43ML30_20.R;

/**
 * Rows of the main screen from the activity's parallel titleIds, summaryIds and iconIds arrays.
 */
class MainMenuAdapter extends BaseAdapter
{
	final AntiVirusMain activity;

	private LayoutInflater inflater;

	MainMenuAdapter(AntiVirusMain activity, Context context)
	{
		this.activity = activity;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount()
	{
		// The row count comes from titleIds alone, so summaryIds and iconIds must be at least as
		// long.
		return this.activity.titleIds.length;
	}

	@Override
	public Object getItem(int index)
	{
		// Items are their positions; the activity maps a position to a title through titleIds.
		return index;
	}

	@Override
	public long getItemId(int index)
	{
		return index;
	}

	@Override
	public View getView(int index, View view, ViewGroup viewGroup)
	{
		ItemViewHolder holder;
		// A recycled row keeps its ItemViewHolder in the tag, so the findViewById lookups run only
		// on first inflate.
		if (view == null)
		{
			view = this.inflater.inflate(R.layout.main_item, null);
			holder = new ItemViewHolder(this);
			holder.icon = view.findViewById(R.id.main_item_icon);
			holder.title = view.findViewById(R.id.main_item_title);
			holder.summary = view.findViewById(R.id.main_item_summary);
			view.setTag(holder);
		}
		else
		{
			holder = (ItemViewHolder) view.getTag();
		}

		holder.icon.setImageResource(this.activity.iconIds[index]);
		holder.title.setText(this.activity.titleIds[index]);
		holder.summary.setText(this.activity.summaryIds[index]);
		return view;
	}
}
