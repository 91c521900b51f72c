/*
 * Groups one menu row's icon, title and summary views with the adapter that was passed in.
 */
package com.jallaren.antivirus;

import android.widget.ImageView;
import android.widget.TextView;

class ItemViewHolder
{
	final MainMenuAdapter adapter;
	ImageView icon;
	TextView title;
	TextView summary;

	ItemViewHolder(final MainMenuAdapter mainMenuAdapter)
	{
		this.adapter = mainMenuAdapter;
	}
}
