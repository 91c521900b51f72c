/*
 * Holds one row's label and icon views, which are assigned after construction, together with the
 * ContactBackupGuide that owns them.
 */
package com.jallaren.antivirus.contact;

import android.widget.ImageView;
import android.widget.TextView;

class ContactBackupGuideHolder
{
	TextView label;
	ImageView icon;
	
	final ContactBackupGuide guide;
	
	ContactBackupGuideHolder(ContactBackupGuide guide)
	{
		this.guide = guide;
	}
}
