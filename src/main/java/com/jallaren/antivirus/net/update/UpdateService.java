package com.jallaren.antivirus.net.update;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;

import com.jallaren.antivirus.Logger;

public class UpdateService {
    private static UpdateService instance = null;

    private NetworkUpdater updater;

    private Context context;

    private UpdateService(Context context) {
        this.context = context;
    }

    public static synchronized UpdateService getInstance(Context context) {
        if (instance == null) {
            instance = new UpdateService(context);
        }

        return instance;
    }

    /**
     * Synchronized, so only one check runs at a time. updater is set only for the duration of the
     * check so that cancel, confirm and reject can reach it.
     */
    public synchronized int checkUpdate(Handler handler, ContentValues attrs) {

        updater = new NetworkUpdater(context);
        updater.setUpdateType(6);
        updater.setCancelled(false);
        int state = updater.requestUpdate(6, handler, attrs);

        updater = null;

        return state;
    }

    /**
     * Not synchronized, so it can run while checkUpdate blocks. A pending prompt is rejected.
     * Otherwise the transfer is cancelled.
     */
    public void cancel() {
        Logger.log("cancel", "cancel");
        if (updater != null) {
            if (updater.isWaiting()) {
                updater.reject();
            } else {
                updater.setCancelled(true);
            }
        }
    }

    /**
     * updater is null outside checkUpdate, so confirm and reject are only valid while a check
     * runs.
     */
    public void confirm() {
        updater.confirm();
    }

    public void reject() {
        updater.reject();
    }
}
