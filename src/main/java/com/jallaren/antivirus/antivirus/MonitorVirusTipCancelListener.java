/*
 * Dialog button handler that closes the virus tip screen without acting on the flagged package.
 */
package com.jallaren.antivirus.antivirus;

import android.content.DialogInterface;

class MonitorVirusTipCancelListener implements DialogInterface.OnClickListener
{
    final MonitorVirusTip tip;
    
    MonitorVirusTipCancelListener(MonitorVirusTip p_tip)
    {
    	tip = p_tip;
    }

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		tip.closeTip();
	}
}
