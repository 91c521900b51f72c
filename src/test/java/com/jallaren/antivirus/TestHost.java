package com.jallaren.antivirus;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import java.io.File;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubs.ContactsStubProvider;

/** The host's part, as a phone would give it: the SD card folder, Wi-Fi, a running main looper. */
public final class TestHost {
    private TestHost() {
    }

    /** Creates /sdcard when missing, and a folder of the caller's own in it. */
    public static File sdcard(String folder) {
        File dir = new File("/sdcard", folder);
        dir.mkdirs();
        return dir;
    }

    public static void wifiConnected() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setActiveNetworkInfo(wifi);
    }

    /** The phone's contacts provider (stubs.ContactsStubProvider), empty. */
    public static void registerContacts() {
        Robolectric.setupContentProvider(ContactsStubProvider.class, "com.android.contacts");
    }

    /** Runs the main looper until the condition holds or the time is up; true when it held. */
    public static boolean idleUntil(java.util.function.BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return true;
            if (System.currentTimeMillis() > end)
                return false;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }
}
