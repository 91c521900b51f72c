package com.jallaren.antivirus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.MYAndroidProtection43ML30_20.R;
import com.jallaren.antivirus.antivirus.AntiVirusScanGuide;
import com.jallaren.antivirus.antivirus.MonitorService;
import com.jallaren.antivirus.help.Help;
import com.jallaren.antivirus.log.Log;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public final TestHost.Stub stub = new TestHost.Stub();

    @Test
    public void splashOpensMainWhoseRowsOpenTheirScreens() {
        AntiVirusSplash splash = Robolectric.buildActivity(AntiVirusSplash.class).setup().get();
        // Waits up to 5 s; the assertions below fail if the splash never starts the main screen.
        TestHost.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null, 5000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(AntiVirusMain.class.getName(), next.getComponent().getClassName());

        AntiVirusMain main = Robolectric.buildActivity(AntiVirusMain.class, next).setup().get();
        // Creating the main screen makes it the static instance.
        assertEquals(main, AntiVirusMain.instance);
        // rows and screens pair by index: each row must open the screen at the same position.
        int[] rows = { R.string.label_main_antivirus, R.string.label_main_log, R.string.label_main_help };
        Class<?>[] screens = { AntiVirusScanGuide.class, Log.class, Help.class };
        for (int i = 0; i < screens.length; i++) {
            TestHost.clickMainRow(main, rows[i]);
            // getNextStartedActivity also removes the intent, so each click is checked on its own.
            assertEquals(screens[i].getName(),
                    shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void monitorLeftOnRestartsOnlyWhenTheAccountIsNotExpired() {
        Application app = RuntimeEnvironment.getApplication();
        // The monitor is left on, so each start must decide whether to restart it.
        new PrefsStore(app).setMonitorRunning(true);
        // N first: the start's device report may store the stub's expired account afterwards
        for (String expired : new String[] { "N", "Y" }) {
            // commit writes synchronously, so the activity created next reads the new value.
            app.getSharedPreferences("jallaren", 0).edit().putString("isexpired", expired).commit();
            // Clears earlier starts so that only this start's services are counted.
            shadowOf(app).clearStartedServices();
            Robolectric.buildActivity(AntiVirusMain.class).create();
            boolean monitor = false;
            for (Intent started : shadowOf(app).getAllStartedServices())
                monitor |= MonitorService.class.getName().equals(started.getComponent().getClassName());
            // The monitor must start for N and not for Y.
            assertEquals(expired, "N".equals(expired), monitor);
        }
        // An expired account does not switch off the stored monitor setting.
        assertTrue(new PrefsStore(app).isMonitorRunning());
    }
}
