/*
 * Caches one guide row's icon, title, description and checkbox views, so a recycled row skips
 * repeated view lookups.
 */
package com.jallaren.antivirus.antivirus;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class GuideItemViewHolder
{
	final AntiVirusScanGuide guide;
	ImageView icon;
	TextView title;
	TextView desc;
	CheckBox check;
	
	GuideItemViewHolder(AntiVirusScanGuide p_guide)
	{
		guide = p_guide;
	}
}
