package com.jallaren.antivirus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.MYAndroidProtection43ML30_20.R;
import com.jallaren.antivirus.antivirus.AntiVirusScanGuide;
import com.jallaren.antivirus.help.Help;
import com.jallaren.antivirus.log.Log;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public final TestHost.Stub stub = new TestHost.Stub();

    @Test
    public void splashOpensMainWhoseRowsOpenTheirScreens() {
        AntiVirusSplash splash = Robolectric.buildActivity(AntiVirusSplash.class).setup().get();
        TestHost.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null, 5000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(AntiVirusMain.class.getName(), next.getComponent().getClassName());

        AntiVirusMain main = Robolectric.buildActivity(AntiVirusMain.class, next).setup().get();
        assertEquals(main, AntiVirusMain.instance);
        int[] rows = { R.string.label_main_antivirus, R.string.label_main_log, R.string.label_main_help };
        Class<?>[] screens = { AntiVirusScanGuide.class, Log.class, Help.class };
        for (int i = 0; i < screens.length; i++) {
            TestHost.clickMainRow(main, rows[i]);
            assertEquals(screens[i].getName(),
                    shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
