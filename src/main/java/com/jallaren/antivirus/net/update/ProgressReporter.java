package com.jallaren.antivirus.net.update;

import android.os.Handler;
import android.os.Message;

/**
 * Every 500 ms, sends arg1 = 29 with the bytes read, capped at the expected length. Stops on
 * cancel, when the connector is done, or after one report once the bytes read exceed the expected
 * length.
 */
class ProgressReporter implements Runnable {

    private final int maxProgress;

    private final Handler handler;

    final NetworkUpdater updater;

    ProgressReporter(NetworkUpdater updater, int total, Handler handler) {
        this.updater = updater;
        maxProgress = total;
        this.handler = handler;
    }

    @Override
    public void run() {
        int progress = 0;
        while (!updater.cancelled && progress <= maxProgress && !updater.connector.isDone()) {
            progress = updater.connector.getBytesRead();
            if (handler != null) {
                Message msg = new Message();
                msg.what = 12;
                msg.arg1 = 29;
                if (progress < maxProgress) {
                    msg.arg2 = progress;
                } else {
                    msg.arg2 = maxProgress;
                }
                handler.sendMessage(msg);
            }
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
