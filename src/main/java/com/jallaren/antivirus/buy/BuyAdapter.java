/*
 * Supplies the rows of the Buy list from its itemLabels array, one text row per label. Each row
 * view is tagged with an ItemViewHolder, so a recycled view reuses its looked-up TextView. Its
 * view id is set to the label resource id, which lets Buy.onItemClick tell the rows apart.
 */
package com.jallaren.antivirus.buy;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.MYAndroidProtection43ML30_20.R;

class BuyAdapter extends BaseAdapter {

	final Buy owner;
    private Context context;
    private LayoutInflater inflater;

    public BuyAdapter(Buy owner, Context context) {
        this.owner = owner;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
	public int getCount() {
        return owner.itemLabels.length;
    }

    @Override
	public Object getItem(int position) {
        // Items carry no data beyond their position.
        return position;
    }

    @Override
	public long getItemId(int position) {
        return position;
    }

    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
    	ItemViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.buy_item, null);
            holder = new ItemViewHolder(owner);
            holder.nameView = convertView.findViewById(R.id.buy_item_name);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        holder.nameView.setText(owner.itemLabels[position]);
        // Set on every bind, including reused views, so a recycled row never keeps an earlier
        // label's id.
        convertView.setId(owner.itemLabels[position]);

        return convertView;
    }
}
