package com.jallaren.antivirus.contact;

class ExportProgressTask implements Runnable {

    final VcardExportThread exportTask;
    private final int total;

    ExportProgressTask(VcardExportThread vcardexportthread, int i) {
        super();
        exportTask = vcardexportthread;
        total = i;
    }

    public void run() {
        exportTask.progressView.getRightView().setText((new StringBuilder(String
                .valueOf(exportTask.exportedCount))).append("/")
                .append(total).toString());
    }
}
