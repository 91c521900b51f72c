package com.jallaren.antivirus.softupdate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;

import com.MYAndroidProtection43ML30_20.R;
import com.jallaren.antivirus.AntiVirusMain;
import com.jallaren.antivirus.AppConfig;
import com.jallaren.antivirus.TestHost;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SoftwareUpdateTest {
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final TestHost.Stub stub = new TestHost.Stub();

    private boolean shows(String text) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // getMessage gives a CharSequence. A null message becomes "null" and never matches.
        return dialog != null && dialog.isShowing() && text.equals(String.valueOf(shadowOf(dialog).getMessage()));
    }

    private void clickOk() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestHost.idleUntil(() -> true, 0);
    }

    @Test
    public void offeredUpdateIsDownloadedAndHandedToTheInstaller() throws Exception {
        AntiVirusMain main = Robolectric.buildActivity(AntiVirusMain.class).setup().get();
        TestHost.clickMainRow(main, R.string.label_main_softupdate);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SoftwareUpdate.class.getName(), intent.getComponent().getClassName());
        // The static previousActivity must be the main screen that opened the update.
        assertSame(main, SoftwareUpdate.previousActivity);

        // 2600 / 1024 = 2.54, shown as "2KB": the size is cut down to whole kilobytes.
        SoftwareUpdate update = Robolectric.buildActivity(SoftwareUpdate.class, intent).setup().get();
        // The stub's placeholder update is 2600 bytes
        assertTrue(TestHost.idleUntil(() -> shows(app.getString(R.string.text_version_may_update, "2KB")), 5000));
        clickOk();
        assertTrue(TestHost.idleUntil(() -> shadowOf(update).peekNextStartedActivity() != null, 5000));
        Intent install = shadowOf(update).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is saved in the app's files dir, and the installer intent points at that file.
        File apk = new File(app.getFilesDir(), "appupdate.apk");
        assertEquals(apk.getPath(), install.getData().getPath());
        try (InputStream in = StubServer.class.getResourceAsStream("/appupdate.apk")) {
            // The saved bytes must equal the resource the stub serves.
            assertArrayEquals(in.readAllBytes(), Files.readAllBytes(apk.toPath()));
        }
        assertTrue(update.isFinishing());
    }

    @Test
    public void anOfferThatCameWhilePausedShowsOnReturnAndOnlyOnce() {
        ActivityController<SoftwareUpdate> controller;
        synchronized (stub.server) { // the server answers once the screen is left
            controller = Robolectric.buildActivity(SoftwareUpdate.class).setup().pause();
        }
        SoftwareUpdate update = controller.get();
        // The offer has arrived while the screen is paused (state 31), yet no dialog may show
        // until resume.
        assertTrue(TestHost.idleUntil(() -> update.state == 31, 5000));
        String offer = app.getString(R.string.text_version_may_update, "2KB");
        assertFalse(shows(offer));
        controller.resume();
        assertTrue(TestHost.idleUntil(() -> shows(offer), 5000));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A second pause and resume must not build a new dialog; the same one stays latest.
        controller.pause().resume();
        TestHost.idleUntil(() -> true, 0);
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void noUpdateForTheCurrentVersionSaysUpToDateAndReturnsToMain() {
        // The server offers the version already installed, so there is nothing newer.
        stub.server.setAppUpdateVersion(AppConfig.sharedVersion);
        SoftwareUpdate update = Robolectric.buildActivity(SoftwareUpdate.class).setup().get();
        assertTrue(TestHost.idleUntil(() -> shows(app.getString(R.string.text_version_is_uptodate)), 5000));
        clickOk();
        assertEquals(AntiVirusMain.class.getName(),
                shadowOf(update).getNextStartedActivity().getComponent().getClassName());
        // The flag the main screen reads is reset to "0".
        assertEquals("0", app.getSharedPreferences("jallaren", 0).getString("softwareupdateneeded", null));
        assertTrue(update.isFinishing());
    }
}
