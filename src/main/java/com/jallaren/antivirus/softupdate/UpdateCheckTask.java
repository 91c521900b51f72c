/*
 * Background runnable for the normal launch path: it sends the version request through DBUpdater,
 * saves the user info when the request succeeds, then starts UpdateService.checkUpdate with the
 * same parameters.
 */
package com.jallaren.antivirus.softupdate;

import com.jallaren.antivirus.update.DBUpdater;
import com.jallaren.antivirus.common.CommonUtils;
import com.jallaren.antivirus.net.update.UpdateService;

class UpdateCheckTask implements Runnable {

    final SoftwareUpdate activity;

    UpdateCheckTask(SoftwareUpdate activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.updateChecker = DBUpdater.getInstance(activity);
        // action 15 is the version check; 10 signals success
        if (activity.updateChecker.sendRequest(15, null, activity.updateParams) 
                == 10) {
            CommonUtils.saveUserInfo(activity, activity.updateParams);
        }

        // Runs whether or not the request succeeded, so a failed version request still goes on to
        // the update check.
        activity.updater = UpdateService.getInstance (activity);
        activity.updater.checkUpdate (activity.handler, activity.updateParams);

    }

}
