/*
 * Background loop that animates the progress dialog after a download finished quickly, advancing
 * the shown byte count in steps and then completing the update as a normal finish would.
 */
package com.jallaren.antivirus.virusdbupdate;

import com.jallaren.antivirus.common.CommonUtils;

class ProgressSimulationRunnable implements Runnable {
    final VirusDBUpdate activity;

    ProgressSimulationRunnable(VirusDBUpdate activity) {
        this.activity = activity;
    }

    public void run() {
        while (activity.downloadedBytes < activity.totalBytes && activity.active) {
            // at most 50 steps of 100 ms, so the animation ends within about five seconds
            activity.downloadedBytes += Math.max(10, activity.totalBytes / 50);
            if (activity.downloadedBytes > activity.totalBytes) {
                activity.downloadedBytes = activity.totalBytes;
            }
            // Example: with 1000 total bytes each step adds max(10, 20) = 20, so after 7 steps 140
            // bytes gives 14 percent.
            int percent = (int) ((float) (100 * activity.downloadedBytes) / activity.totalBytes);
            activity.title = percent + "%";
            activity.message = activity.downloadedBytes + "B/" + activity.totalBytes + "B";
            activity.handler.post(new ProgressUpdateRunnable(this));
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Runs even when the loop ended because the activity became inactive, so the database is
        // still applied.
        CommonUtils.sendMessage(activity.handler, 10);
        activity.applyDownloadedDB();
    }
}
