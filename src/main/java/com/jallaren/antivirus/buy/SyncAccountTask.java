/*
 * Runnable that runs the owner's server sync, sends message code 4 to the owner's handler, then
 * posts a SyncResultTask carrying the boolean result onto that handler.
 */
package com.jallaren.antivirus.buy;

import com.jallaren.antivirus.common.CommonUtils;

class SyncAccountTask implements Runnable
{
    SyncAccountTask(Buy owner)
    {
        this.owner = owner;
    }
    public void run()
    {
        boolean succ = owner.syncWithServer();

        CommonUtils.sendMessage(owner.handler, 4);

        owner.handler.post(new SyncResultTask(this, succ));
    }
    final Buy owner;
}
