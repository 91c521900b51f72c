/*
 * Menu-item handler that uninstalls the package behind the result screen's selected entry and
 * returns false, so the click is not consumed.
 */
package com.jallaren.antivirus.antivirus;

import android.view.MenuItem;

class UninstallMenuListener implements MenuItem.OnMenuItemClickListener
{
    final AntiVirusScanResult result;

    UninstallMenuListener(AntiVirusScanResult p_result)
    {
    	result = p_result;
    }

	@Override
	public boolean onMenuItemClick(MenuItem item)
	{
		result.uninstallVirusAt(result.selectedIndex);
		return false;
	}

}
