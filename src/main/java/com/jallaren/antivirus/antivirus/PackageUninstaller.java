/*
 * Opens the system uninstall screen for a package by starting a DELETE intent with a package: URI.
 * The user confirms there, and NEW_TASK lets the intent launch from a non-activity context.
 */
package com.jallaren.antivirus.antivirus;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class PackageUninstaller
{
    private Context context;

    public PackageUninstaller(Context context) {
        this.context = context;
    }

    public void uninstall(String packageName) {
        Intent intent = new Intent("android.intent.action.DELETE");
        intent.setData(Uri.fromParts("package", packageName, null));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
