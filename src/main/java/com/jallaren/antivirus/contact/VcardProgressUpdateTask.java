package com.jallaren.antivirus.contact;

import android.widget.ProgressBar;

class VcardProgressUpdateTask implements Runnable {

    final ContactProgressListener exporter;
    private com.jallaren.antivirus.contact.vcard.VcardRecord record;

    public VcardProgressUpdateTask(ContactProgressListener listener,
                                   com.jallaren.antivirus.contact.vcard.VcardRecord vcardrecord) {
        exporter = listener;
        record = vcardrecord;
    }

    public void run() {
        if (exporter.progressView != null) {
            ProgressBar progressbar = exporter.progressView.getProgressBar();
            progressbar.incrementProgressBy(1);
            exporter.progressView.getRightView().setText(new StringBuilder(String.valueOf(progressbar.getProgress()))
                    .append("/").append(progressbar.getMax()).toString());
        }
    }
}
