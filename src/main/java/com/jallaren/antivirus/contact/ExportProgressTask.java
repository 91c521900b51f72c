/*
 * Writes "exported/total" into the export progress dialog's right-hand text, for example "3/10".
 * exportedCount is read when this runs, so it may already be past the count at posting time.
 */
package com.jallaren.antivirus.contact;

class ExportProgressTask implements Runnable {

    final VcardExportThread exportTask;
    private final int total;

    ExportProgressTask(VcardExportThread thread, int totalCount) {
        super();
        exportTask = thread;
        total = totalCount;
    }

    public void run() {
        exportTask.progressView.getRightView().setText(exportTask.exportedCount + "/" + total);
    }
}
