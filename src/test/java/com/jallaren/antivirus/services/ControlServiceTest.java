package com.jallaren.antivirus.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.jallaren.antivirus.AntiVirusMain;
import com.jallaren.antivirus.NetUtils;
import com.jallaren.antivirus.PrefsStore;
import com.jallaren.antivirus.TestHost;
import com.jallaren.antivirus.common.CommonUtils;
import com.jallaren.antivirus.softupdate.SoftwareUpdate;

import java.time.Duration;
import java.util.Calendar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ControlServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final TestHost.Stub stub = new TestHost.Stub();

    @Test
    public void silentCheckLeadsMainToTheUpdateAndPeriodicCheckAppliesTheDatabaseUpdate() {
        AntiVirusMain main = Robolectric.buildActivity(AntiVirusMain.class).setup().get();
        // The main screen asks for ControlService with "start" set; the test builds the service
        // from that same intent.
        Intent start = shadowOf(main).getNextStartedService();
        assertTrue(start.getBooleanExtra("start", false));
        ServiceController<ControlService> controller = Robolectric.buildService(ControlService.class, start).create();
        ControlService service = controller.get();

        // First run: the silent check stores the offered app update, which the main screen acts on
        SharedPreferences prefs = app.getSharedPreferences("jallaren", 0);
        assertTrue(TestHost.idleUntil(() -> !service.isFirstRun(), 5000));
        assertEquals("1", prefs.getString("softwareupdateneeded", null));
        // 2600 is the stub's update size, kept as a string.
        assertEquals("2600", prefs.getString("appSize", null));
        main = Robolectric.buildActivity(AntiVirusMain.class).setup().get();
        Intent update = shadowOf(main).getNextStartedActivity();
        assertEquals(SoftwareUpdate.class.getName(), update.getComponent().getClassName());
        assertTrue(update.getBooleanExtra("update", false));

        // The check time has come: the next check, a minute on, sends 16 and applies the update,
        // off the main thread, which goes on while the server is slow to answer
        Calendar past = Calendar.getInstance();
        // An hour back, so the next check is already due.
        past.add(Calendar.HOUR_OF_DAY, -1);
        CommonUtils.saveNextCheckTime(service, past);
        // While this block holds the server's lock, its answer is held back; the minute of idling
        // must still end within 10 s.
        synchronized (stub.server) {
            long begin = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
            assertTrue(System.currentTimeMillis() - begin < 10000);
        }
        assertTrue(TestHost.idleUntil(
                () -> StubServer.VIRUS_DB_VERSION.equals(new PrefsStore(service).getVirusDbVersion()), 5000));
        // compareTo on strings is lexicographic, so this holds only while stamps are fixed-width
        // and ordered like times.
        assertTrue(TestHost.idleUntil(
                () -> CommonUtils.getNextCheckTime(service).compareTo(NetUtils.getCurrentHourStamp()) > 0, 5000));

        // A destroyed service checks no more
        controller.destroy();
        // Made due again; a live service would move it forward.
        CommonUtils.saveNextCheckTime(service, past);
        String due = CommonUtils.getNextCheckTime(service);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        // Ten minutes on, the time must still be unchanged after 2 s more.
        assertFalse(TestHost.idleUntil(() -> !due.equals(CommonUtils.getNextCheckTime(service)), 2000));
    }
}
