/*
 * Menu-item handler that opens the detail view for the result screen's selected entry and returns
 * false, leaving the click unconsumed.
 */
package com.jallaren.antivirus.antivirus;

import android.view.MenuItem;

class ViewDetailMenuListener implements MenuItem.OnMenuItemClickListener
{
    final AntiVirusScanResult result;

    ViewDetailMenuListener(AntiVirusScanResult p_result)
    {
    	result = p_result;
    }
    
	@Override
	public boolean onMenuItemClick(MenuItem item)
	{
		result.openVirusDetail(result.selectedIndex);
		return false;
	}
}
