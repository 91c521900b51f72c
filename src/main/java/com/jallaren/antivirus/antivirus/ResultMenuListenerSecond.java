package com.jallaren.antivirus.antivirus;

import android.view.MenuItem;

class ResultMenuListenerSecond implements MenuItem.OnMenuItemClickListener
{
    final AntiVirusScanResult result;

    ResultMenuListenerSecond(AntiVirusScanResult p_result)
    {
    	result = p_result;
    }

	@Override
	public boolean onMenuItemClick(MenuItem item)
	{
		// Removes the row stored in selectedIndex; false leaves further handling enabled.
		result.removeVirusAt(result.selectedIndex);
		return false;
	}
}
