/*
 * Row holder that keeps a row's TextView, tied to the AccountAdminGuide that created it.
 */
package com.jallaren.antivirus.contact;

import android.widget.TextView;

class GuideViewHolder
{

	final AccountAdminGuide aaGuide;
	TextView text;

	GuideViewHolder(AccountAdminGuide accountAdminGuide)
	{
		aaGuide = accountAdminGuide;
	}
}
