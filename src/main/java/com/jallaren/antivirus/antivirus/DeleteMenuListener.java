/*
 * Menu-item handler that deletes the result screen's currently selected entry and returns false,
 * so the click is not consumed.
 */
package com.jallaren.antivirus.antivirus;

import android.view.MenuItem;

class DeleteMenuListener implements MenuItem.OnMenuItemClickListener
{
    final AntiVirusScanResult result;

    DeleteMenuListener(AntiVirusScanResult p_result)
    {
    	result = p_result;
    }

	@Override
	public boolean onMenuItemClick(MenuItem item)
	{
		result.deleteVirusAt(result.selectedIndex);
		return false;
	}
}
