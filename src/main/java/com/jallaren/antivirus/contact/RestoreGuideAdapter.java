/*
 * Fills the restore guide list with one row per entry of guide.titleIds, each showing the icon at
 * the same index of guide.iconIds and the matching title. Rows are recycled through a
 * RestoreGuideViewHolder kept in the view tag.
 */
package com.jallaren.antivirus.contact;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.MYAndroidProtection43ML30_20.R;

class RestoreGuideAdapter extends BaseAdapter {

    private Context context;
    final ContactRestoreGuide guide;
    private LayoutInflater inflater;

    public RestoreGuideAdapter(ContactRestoreGuide contacts, Context context) {
        super();
        guide = contacts;
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    public int getCount() {
        // iconIds must be at least as long as titleIds, since getView indexes both arrays with the
        // same position.
        return guide.titleIds.length;
    }

    public Object getItem(int i) {
        return i;
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(int i, View view, ViewGroup viewgroup) {
        RestoreGuideViewHolder holder = null;
        View itemView;
        if (view == null) {
            itemView = inflater.inflate(R.layout.contact_restore_guide_item, null);
            holder = new RestoreGuideViewHolder(guide);
            holder.icon = itemView.findViewById(R.id.contact_restore_guide_item_icon);
            holder.title = itemView.findViewById(R.id.contact_restore_guide_item_title);
            itemView.setTag(holder);
        } else {
            itemView = view;
            holder = (RestoreGuideViewHolder) view.getTag();
        }
        holder.icon.setBackgroundResource(guide.iconIds[i]);
        holder.title.setText(guide.titleIds[i]);
        // The title resource id becomes the view id, so a row can be identified by its title
        // rather than its position.
        itemView.setId(guide.titleIds[i]);
        return itemView;
    }

}
