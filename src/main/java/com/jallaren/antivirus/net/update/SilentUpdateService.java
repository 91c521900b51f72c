package com.jallaren.antivirus.net.update;

import android.content.ContentValues;
import android.content.Context;

public class SilentUpdateService {

    private static SilentUpdateService instance = null;

    private NetworkUpdater updater;

    private Context context;

    private SilentUpdateService(Context context) {
        this.context = context;
    }

    /**
     * Singleton: the Context from the first call is kept for every later call.
     */
    public static synchronized SilentUpdateService getInstance(Context context) {
        if (instance == null) {
            instance = new SilentUpdateService(context);
        }

        return instance;

    }

    /**
     * Runs a 20010 check with no Handler, so nothing is reported or prompted. Synchronized, so
     * only one check runs at a time. The updater is dropped afterwards.
     */
    public synchronized int checkSilentUpdate(ContentValues attrs) {

        updater = new NetworkUpdater(context);
        updater.setUpdateType(20010);
        updater.setCancelled(false);
        int state = updater.requestUpdate(20010,
                null, attrs);

        updater = null;

        return state;
    }

}
