/*
 * Background task that sends the database download command to the activity's updater, passing its
 * handler and request parameters.
 */
package com.jallaren.antivirus.virusdbupdate;

class DownloadRunnable implements Runnable
{
    final VirusDBUpdate activity;

    DownloadRunnable(VirusDBUpdate activity)
    {
        this.activity = activity;
    }

    public void run()
    {
        activity.updater.sendRequest(201 /* AV_DB_UPDATE_DOWNLOAD_VDB_CMD */, activity.handler,
                activity.params);
    }
}
