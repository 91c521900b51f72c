/*
 * Background runnable for the path launched with the "update" extra: it fetches the UpdateService
 * instance and starts checkUpdate, whose results reach the activity's handler.
 */
package com.jallaren.antivirus.softupdate;

import com.jallaren.antivirus.net.update.UpdateService;

class DownloadStartTask implements Runnable {

    final SoftwareUpdate activity;

    DownloadStartTask(SoftwareUpdate activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.updater = UpdateService.getInstance (activity);
        activity.updater.checkUpdate (activity.handler, activity.updateParams);
    }

}
