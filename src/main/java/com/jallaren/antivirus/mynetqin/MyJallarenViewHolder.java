/*
 * Caches a list row's icon and title views in the row's tag, so recycled rows are rebound without
 * fresh view lookups.
 */
package com.jallaren.antivirus.mynetqin;

import android.widget.ImageView;
import android.widget.TextView;

class MyJallarenViewHolder {

	/** Main activity. */
	final MyJallaren activity;

	ImageView icon;
	TextView title;

	MyJallarenViewHolder(MyJallaren activity) {
		this.activity = activity;
	}
}
