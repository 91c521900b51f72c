package com.jallaren.antivirus.virusdbupdate;

class VersionInfoRunnable implements Runnable {
    final VirusDBUpdate activity;

    VersionInfoRunnable(VirusDBUpdate virusdbupdate) {
        activity = virusdbupdate;
    }

    @Override
    public void run() {
        activity.requestUpdateInfo();
    }
}
