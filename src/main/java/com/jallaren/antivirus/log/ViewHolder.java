/*
 * Caches one list row's icon, message and time views between reuses.
 */
package com.jallaren.antivirus.log;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
	final Log log;

	ImageView icon;
	TextView name;
	TextView time;
	
	ViewHolder(final Log log){
		this.log = log;
	}
}
