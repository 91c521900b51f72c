/*
 * Holds a Buy list row's label view and is stored as that row's tag.
 */
package com.jallaren.antivirus.buy;

import android.widget.TextView;

class ItemViewHolder {
    final Buy owner;
    TextView nameView;

    ItemViewHolder(Buy owner) {
        this.owner = owner;
    }
}
