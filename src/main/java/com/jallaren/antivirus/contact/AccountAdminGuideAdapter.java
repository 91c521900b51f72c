/*
 * Fills a list with one row per resource id in guide.labels, each row showing that string and
 * taking the id as its view id. Inflated rows keep a GuideViewHolder in their tag, so recycled
 * rows skip the view lookup. The change-password row is drawn grey while guide.loginUser is empty
 * and white otherwise.
 */
package com.jallaren.antivirus.contact;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.MYAndroidProtection43ML30_20.R;

class AccountAdminGuideAdapter extends BaseAdapter {

    private Context context;
    final AccountAdminGuide guide;
    private LayoutInflater inflater;

    public AccountAdminGuideAdapter(AccountAdminGuide accountadminguide, Context context) {
        super();
        guide = accountadminguide;
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    public int getCount() {
        return guide.labels.length;
    }

    public Object getItem(int i) {
        // The position is both the item and the id; the label itself is reached through the view
        // id set in getView.
        return i;
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(int i, View view, ViewGroup viewgroup) {
        View itemView;
        GuideViewHolder viewholder;
        if (view == null) {
            itemView = inflater.inflate(R.layout.account_admin_guide_item,
                    null);
            viewholder = new GuideViewHolder(guide);
            viewholder.text = itemView.findViewById(R.id.account_admin_guide_item_title);
            itemView.setTag(viewholder);
        } else {
            itemView = view;
            viewholder = (GuideViewHolder) view.getTag();
        }
        viewholder.text.setText(guide.labels[i]);
        itemView.setId(guide.labels[i]);
        // Colour is set on every bind, not only for the password row, because a recycled view
        // keeps the grey from whatever row it showed before.
        if (itemView.getId() == R.string.label_change_password) {
            if (TextUtils.isEmpty(guide.loginUser)) {
                viewholder.text.setTextColor(Color.GRAY);
            } else {
                viewholder.text.setTextColor(Color.WHITE);
            }
        } else {
            viewholder.text.setTextColor(Color.WHITE);
        }
        return itemView;
    }
}
