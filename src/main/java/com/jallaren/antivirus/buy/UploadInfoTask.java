/*
 * Collects the device id, subscriber id, virus database version and uid into one ContentValues and
 * sends them as request type 19 through the DBUpdater instance. It then sends message code 4 to
 * the owner's handler and posts an ActivateResultTask holding the returned error number and the
 * same ContentValues object, which acts on the outcome.
 */
package com.jallaren.antivirus.buy;

import android.content.ContentValues;

import com.jallaren.antivirus.PrefsStore;
import com.jallaren.antivirus.update.DBUpdater;
import com.jallaren.antivirus.common.CommonUtils;

class UploadInfoTask implements Runnable
{
    UploadInfoTask(Buy owner)
    {
        this.owner = owner;
    }

    public void run()
    {
        ContentValues vals = new ContentValues();
        vals.put("IMEI", 
            CommonUtils.getDeviceId(owner));
        vals.put("IMSI", 
            CommonUtils.getSubscriberId(owner));
        vals.put("ClientVersion",
            new PrefsStore(owner).getVirusDbVersion());
        vals.put("UID", 
            CommonUtils.getUid(owner));

        int errno = DBUpdater.getInstance(owner)
            .sendRequest(19, null, vals);

        CommonUtils.sendMessage(owner.handler, 4);

        owner.handler.post(
            new ActivateResultTask(this, errno, vals));
    }
    final Buy owner;
}
