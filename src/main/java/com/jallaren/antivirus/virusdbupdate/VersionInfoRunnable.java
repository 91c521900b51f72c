/*
 * Background task that runs the activity's update-info request off the UI thread; it is started
 * from onCreate.
 */
package com.jallaren.antivirus.virusdbupdate;

class VersionInfoRunnable implements Runnable {
    final VirusDBUpdate activity;

    VersionInfoRunnable(VirusDBUpdate activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.requestUpdateInfo();
    }
}
