/*
 * Dialog button handler that asks the tip screen to uninstall the flagged package, passing the
 * name held in its virus record.
 */
package com.jallaren.antivirus.antivirus;

import android.content.DialogInterface;

class MonitorVirusTipActionListener implements DialogInterface.OnClickListener
{
    final MonitorVirusTip tip;
    
    MonitorVirusTipActionListener(MonitorVirusTip p_tip)
    {
    	tip = p_tip;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        tip.uninstallVirus(tip.virus.name);
    }
}
