/*
 * Caches the icon and title views of one restore guide row, so recycled rows skip findViewById.
 */
package com.jallaren.antivirus.contact;

import android.widget.ImageView;
import android.widget.TextView;

class RestoreGuideViewHolder {

    ImageView icon;
    TextView title;
    final ContactRestoreGuide guide;

    RestoreGuideViewHolder(ContactRestoreGuide restoreGuide) {
        super();
        guide = restoreGuide;
    }
}
