package com.jallaren.antivirus;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.MYAndroidProtection43ML30_20.R;
import com.jallaren.antivirus.net.update.SilentUpdateService;
import com.jallaren.antivirus.net.update.UpdateService;
import com.jallaren.antivirus.network.NetworkManager;
import com.jallaren.antivirus.network.account.AccountStore;
import com.jallaren.antivirus.update.DBUpdater;
import com.jallaren.antivirus.update.UpdateManager;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubs.ContactsStubProvider;
import stubs.SmsServiceStub;
import stubs.SmsStubProvider;
import stubs.StubServer;

/** The host's part, as a phone would give it: the SD card folder, Wi-Fi, a running main looper. */
public final class TestHost {
    /**
     * Static helpers only; no instances.
     */
    private TestHost() {
    }

    /** Creates /sdcard when missing, and a folder of the caller's own in it. */
    public static File sdcard(String folder) {
        File dir = new File("/sdcard", folder);
        dir.mkdirs();
        return dir;
    }

    /**
     * Sets both the per-type entry and the active network, so code that asks for the Wi-Fi network
     * by type and code that asks for the active network both see Wi-Fi as connected.
     */
    public static void wifiConnected() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setActiveNetworkInfo(wifi);
    }

    /**
     * Starts a stub server and points AppConfig's server URLs at it. Clears DBUpdater's singleton
     * too, which would keep the context of an earlier test's app, as a new phone process does.
     */
    public static StubServer startStubServer() throws IOException, ReflectiveOperationException {
        StubServer server = new StubServer();
        AppConfig.contentServerUrl = server.url(StubServer.CONTENT_PATH);
        AppConfig.userCenterUrl = server.url("/uc");
        AppConfig.comComUrl = server.url("/comcon");
        AppConfig.userServletUrl = server.url("/us");
        // Each lookup below throws NoSuchFieldException if a class renames its static "instance"
        // field, and every test using Stub then fails in setup.
        Field instance = DBUpdater.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // and the other updaters' singletons, for the same reason
        for (Class<?> c : new Class<?>[] { UpdateManager.class, UpdateService.class, SilentUpdateService.class,
                AccountStore.class, NetworkManager.class }) {
            instance = c.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        return server;
    }

    /**
     * A test's phone on Wi-Fi with the phone-state permission granted, and its own stub server that
     * the app's server URLs point at; the server stops after the test.
     */
    public static final class Stub extends ExternalResource {
        public StubServer server;

        @Override
        protected void before() throws Throwable {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
            wifiConnected();
            server = startStubServer();
        }

        @Override
        protected void after() {
            server.stop();
        }
    }

    /** Taps the main screen's row with the given title, as a user finds it. */
    public static void clickMainRow(AntiVirusMain main, int titleId) {
        android.widget.ListView rows = (android.widget.ListView) main.findViewById(R.id.main_listview);
        // Each row's view is built fresh from the adapter and matched on its displayed text. Every
        // matching row is clicked; with no match nothing is clicked, and a later check for a
        // started screen fails.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            android.widget.TextView title = (android.widget.TextView) rows.getAdapter().getView(i, null, rows)
                    .findViewById(R.id.main_item_title);
            if (title.getText().toString().equals(main.getString(titleId)))
                shadowOf(rows).performItemClick(i);
        }
    }

    /** The phone's contacts provider (stubs.ContactsStubProvider), empty. */
    public static void registerContacts() {
        Robolectric.setupContentProvider(ContactsStubProvider.class, "com.android.contacts");
    }

    /**
     * The phone's SMS and MMS store (stubs.SmsStubProvider), empty, and its SMS service (stubs.SmsServiceStub).
     */
    public static void registerSms() {
        Robolectric.setupContentProvider(SmsStubProvider.class, "sms");
        Robolectric.setupContentProvider(SmsStubProvider.class, "mms");
        SmsServiceStub.register();
    }

    /** Runs the main looper until the condition holds or the time is up; true when it held. */
    public static boolean idleUntil(java.util.function.BooleanSupplier condition, long millis) {
        // The condition is checked after each idle, so even a zero time gets one try. Between
        // tries it sleeps 20 ms of real time, and an interrupt counts as a timeout.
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
