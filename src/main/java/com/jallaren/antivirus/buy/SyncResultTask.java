/*
 * Posted to the Buy handler by SyncAccountTask, it reaches Buy through owner.owner, refreshes the
 * expiry information first, then shows the success or failure sync dialog picked by the stored
 * result.
 */
package com.jallaren.antivirus.buy;

import com.MYAndroidProtection43ML30_20.R;

class SyncResultTask implements Runnable
{
    SyncResultTask(SyncAccountTask owner, boolean succ)
    {
        this.owner = owner;
        this.success = succ;
    }
    public void run()
    {
        owner.owner.refreshExpireInfo();
        if (success)
            owner.owner.showDialog(R.string.text_succ_sync_account_info);
        else
            owner.owner.showDialog(R.string.text_fail_sync_account_info);
    }
    final SyncAccountTask owner;
    private final boolean success;
}
