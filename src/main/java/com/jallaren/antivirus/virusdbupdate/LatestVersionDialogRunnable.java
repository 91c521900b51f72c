/*
 * Task posted to the activity's handler after a new database is loaded, showing the up-to-date tip
 * dialog with the given click and key listeners.
 */
package com.jallaren.antivirus.virusdbupdate;

import android.content.DialogInterface;

import com.MYAndroidProtection43ML30_20.R;
import com.jallaren.antivirus.common.CommonUtils;

class LatestVersionDialogRunnable implements Runnable {
    final VirusDBUpdate activity;
    private final DialogInterface.OnClickListener okListener;
    private final DialogInterface.OnKeyListener keyListener;

    LatestVersionDialogRunnable(VirusDBUpdate activity,
            DialogInterface.OnClickListener onClickListener,
            DialogInterface.OnKeyListener onKeyListener) {
        this.activity = activity;
        okListener = onClickListener;
        keyListener = onKeyListener;
    }

    public void run() {
        // Skipped once active has been cleared by pause, cancel or finish, so no dialog is raised
        // for a screen that is no longer in the foreground.
        if (activity.active) {
            CommonUtils.showKeyDialog(activity, R.string.db_update_to_the_latest_version,
                    R.string.label_tip, okListener, keyListener);
        }
    }
}
