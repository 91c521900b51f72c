package com.jallaren.antivirus.antivirus;

import android.view.MenuItem;

class ResultMenuListenerThird implements MenuItem.OnMenuItemClickListener
{
    final AntiVirusScanResult result;

    ResultMenuListenerThird(AntiVirusScanResult p_result)
    {
    	result = p_result;
    }

	@Override
	public boolean onMenuItemClick(MenuItem item)
	{
		// Marks the row stored in selectedIndex; returning false lets other handlers still see the
		// click.
		result.selectVirusForDeletion(result.selectedIndex);
		return false;
	}

}
