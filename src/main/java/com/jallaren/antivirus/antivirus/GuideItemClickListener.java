/*
 * Checkbox click handler on a guide row that asks the guide screen, reached through the adapter,
 * to toggle monitoring.
 */
package com.jallaren.antivirus.antivirus;

import android.view.View;

class GuideItemClickListener implements View.OnClickListener
{
    final ScanGuideAdapter adapter;

    GuideItemClickListener(ScanGuideAdapter p_adapter)
    {
    	adapter = p_adapter;
    }

	@Override
	public void onClick(View v)
	{
		adapter.guide.toggleMonitor();
	}

}
