/*
 * Caches a result row's icon, name and status views, and keeps the result screen reference
 * alongside them.
 */
package com.jallaren.antivirus.antivirus;

import android.widget.ImageView;
import android.widget.TextView;

class ScanResultViewHolder
{
	final AntiVirusScanResult result;
	ImageView icon;
	TextView name;
	TextView status;
	
	ScanResultViewHolder(AntiVirusScanResult p_result)
	{
		result = p_result;
	}
}
