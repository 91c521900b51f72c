/*
 * Advances a ContactProgressListener's progress bar by one and sets its right-hand text to
 * "progress/max", for example "4/20" after the fourth call with a max of 20. It does nothing while
 * the listener has no progressView.
 */
package com.jallaren.antivirus.contact;

import android.widget.ProgressBar;

class VcardProgressUpdateTask implements Runnable {

    final ContactProgressListener progressListener;
    private com.jallaren.antivirus.contact.vcard.VcardRecord record;

    public VcardProgressUpdateTask(ContactProgressListener listener,
                                   com.jallaren.antivirus.contact.vcard.VcardRecord vcardrecord) {
        progressListener = listener;
        record = vcardrecord;
    }

    public void run() {
        if (progressListener.progressView != null) {
            ProgressBar progressbar = progressListener.progressView.getProgressBar();
            progressbar.incrementProgressBy(1);
            // The text is read back from the bar after the increment, so it matches the bar even
            // once the bar is clamped at its max.
            progressListener.progressView.getRightView().setText(progressbar.getProgress() + "/" + progressbar.getMax());
        }
    }
}
