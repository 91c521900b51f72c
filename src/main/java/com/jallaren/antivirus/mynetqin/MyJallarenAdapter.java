package com.jallaren.antivirus.mynetqin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.MYAndroidProtection43ML30_20.R;

/**
 * Rows come straight from the activity's parallel textIds and iconIds arrays; item and id are just
 * the position.
 */
class MyJallarenAdapter extends BaseAdapter {

	/** Main activity. */
	final MyJallaren activity;

	private Context context;
	private LayoutInflater inflater;

	public MyJallarenAdapter(MyJallaren activity, Context context) {
		this.activity = activity;
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		// Row count follows textIds only; iconIds must be at least as long or getView throws
		// ArrayIndexOutOfBoundsException.
		return this.activity.textIds.length;
	}

	@Override
	public Object getItem(int index) {
		return index;
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int index, View view, ViewGroup viewGroup) {
		MyJallarenViewHolder holder;
		if (view == null) {
			view = this.inflater.inflate(R.layout.mynetqin_item, null);

			holder = new MyJallarenViewHolder(this.activity);
			holder.icon = view
					.findViewById(R.id.mynetqin_item_icon);
			holder.title = view
					.findViewById(R.id.mynetqin_item_title);

			view.setTag(holder);
		}
		else {
			// Recycled views were inflated here and always carry a MyJallarenViewHolder tag.
			holder = (MyJallarenViewHolder) view.getTag();
		}

		holder.icon.setImageResource(this.activity.iconIds[index]);
		holder.title.setText(this.activity.textIds[index]);

		// The row id is what MyJallaren.onItemClick switches on; it is reset on every bind because
		// rows are recycled across positions.
		view.setId(this.activity.textIds[index]);
		return view;
	}
}
