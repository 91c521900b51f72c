/*
 * Holds one row's label and icon views, which are assigned after construction, together with the
 * owning ContactGuide.
 */
package com.jallaren.antivirus.contact;

import android.widget.ImageView;
import android.widget.TextView;

class ContactGuideHolder
{
	TextView label;
	ImageView icon;
	
	final ContactGuide guide;
	
	ContactGuideHolder(ContactGuide guide)
	{
		this.guide = guide;
	}
}
