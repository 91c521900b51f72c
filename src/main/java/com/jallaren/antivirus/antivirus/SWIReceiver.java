package com.jallaren.antivirus.antivirus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands package install, update and removal broadcasts to the package monitor.
 */
class SWIReceiver extends BroadcastReceiver
{
    final PackageEventListener listener;

    SWIReceiver(PackageEventListener packageEventListener)
    {
        this.listener = packageEventListener;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Broadcasts without a data URI carry no package name and are ignored.
        if (intent.getData() == null)
            return;
        // For "package:com.example.app" this gives "com.example.app".
        String packageName = intent.getData().getSchemeSpecificPart();
        String action = intent.getAction();
        // Any other action is dropped without reaching the listener.
        if (Intent.ACTION_PACKAGE_ADDED.equals(action))
            this.listener.onPackageAdded(packageName);
        else if (Intent.ACTION_PACKAGE_REPLACED.equals(action))
            this.listener.onPackageReplaced(packageName);
        else if (Intent.ACTION_PACKAGE_REMOVED.equals(action))
            this.listener.onPackageRemoved(packageName);
    }
}
