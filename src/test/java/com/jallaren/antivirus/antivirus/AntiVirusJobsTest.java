package com.jallaren.antivirus.antivirus;

import static com.jallaren.antivirus.antivirus.AntiVirusFuncTest.EICAR;
import static com.jallaren.antivirus.antivirus.AntiVirusFuncTest.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.widget.ListView;

import com.MYAndroidProtection43ML30_20.R;
import com.jallaren.antivirus.TestHost;
import com.jallaren.antivirus.log.LogDatabase;
import com.jallaren.antivirus.log.LogEntry;

import java.io.File;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Scan, delete, monitor and engine-failure flows against fake installed packages whose APKs are
 * the EICAR file and a clean file.
 */
@RunWith(RobolectricTestRunner.class)
public class AntiVirusJobsTest {
    Application app;
    File dir;
    File eicar;
    File clean;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // scanner is static; it is cleared so a thread from an earlier test is not reused.
        AntiVirusScanDoing.scanner = null;
        dir = TestHost.sdcard("test-scan");
        eicar = write(new File(dir, "eicar.com"), EICAR);
        clean = write(new File(dir, "clean.txt"), "hello");
        install("com.example.infected", eicar);
        install("com.example.clean", clean);
    }

    @After
    public void tearDown() throws Exception {
        // Stops a scan still running and waits up to 5 s, so it does not touch files deleted below
        // or spill into the next test.
        if (AntiVirusScanDoing.scanner != null) {
            AntiVirusScanDoing.scanner.setRunning(false);
            AntiVirusScanDoing.scanner.join(5000);
        }
        for (File f : dir.listFiles())
            f.delete();
        dir.delete();
    }

    /**
     * sourceDir points at the given file, so scanning the package scans that file.
     */
    void install(String name, File apk) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        info.applicationInfo.sourceDir = apk.getPath();
        info.applicationInfo.publicSourceDir = apk.getPath();
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    static void clickRow(ListView list, int position) {
        // A freshly built row view is passed, with the position also used as the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void scanFromTheHubFindsTheEicarFileAndTheInfectedPackageOnly() throws Exception {
        AntiVirusScanGuide guide = Robolectric.setupActivity(AntiVirusScanGuide.class);
        clickRow((ListView) guide.findViewById(R.id.antivirus_scan_guide_listview), 0);
        Intent intent = shadowOf(guide).getNextStartedActivity();
        AntiVirusScanDoing doing = Robolectric.buildActivity(AntiVirusScanDoing.class, intent).setup().get();
        // The scan runs on a worker thread; wait up to 2 minutes for it to start the result
        // screen.
        assertTrue(TestHost.idleUntil(() -> shadowOf(doing).peekNextStartedActivity() != null, 120000));
        assertEquals(AntiVirusScanResult.class.getName(),
                shadowOf(doing).getNextStartedActivity().getComponent().getClassName());

        boolean file = false, pkg = false;
        for (Object o : AntiVirusScanDoing.scanner.virusList) {
            VirusInfo v = (VirusInfo) o;
            // Type 1 entries are matched by path and virus name, type 2 entries by package name.
            file |= v.type == 1 && v.path.equals(eicar.getAbsolutePath())
                    && v.virusName.equals("Eicar-Test-Signature");
            pkg |= v.type == 2 && v.name.equals("com.example.infected");
            // Neither the clean file nor the clean package may appear in any entry.
            assertFalse(v.path.equals(clean.getAbsolutePath()) || "com.example.clean".equals(v.name));
        }
        assertTrue(file && pkg);
    }

    @Test
    public void deletingAResultRemovesTheFileAndWritesTheLog() {
        VirusInfo v = new VirusInfo();
        v.name = eicar.getName();
        v.path = eicar.getAbsolutePath();
        v.type = 1;
        v.virusName = "Eicar-Test-Signature";
        // The result screen reads its list from the static scanner; this thread is never started.
        AntiVirusScanDoing.scanner = new VirusScanThread(app, null, app.getPackageManager());
        AntiVirusScanDoing.scanner.virusList = new Vector();
        AntiVirusScanDoing.scanner.virusList.add(v);

        AntiVirusScanResult result = Robolectric.setupActivity(AntiVirusScanResult.class);
        clickRow(result.getListView(), 0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        // Clicking a result opens a menu whose second item is Delete.
        assertEquals(app.getString(R.string.label_delete), menu.getListView().getAdapter().getItem(1).toString());
        shadowOf(menu).clickOnItem(1);
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertFalse(eicar.exists());
        LogDatabase log = new LogDatabase();
        log.open(app.getFilesDir().getPath());
        Vector entries = log.queryLogs(6);
        log.close();
        // Deleting writes a log entry whose description is the virus name.
        assertEquals("Eicar-Test-Signature", ((LogEntry) entries.get(0)).description);
    }

    @Test
    public void monitorOpensTheTipForAnInfectedPackageOnly() {
        AntiVirusScanGuide guide = Robolectric.setupActivity(AntiVirusScanGuide.class);
        clickRow((ListView) guide.findViewById(R.id.antivirus_scan_guide_listview), 1);
        Intent start = shadowOf(guide).getNextStartedService();
        assertEquals(MonitorService.class.getName(), start.getComponent().getClassName());
        // Creating the service registers for package-added broadcasts, which the sends below
        // reach.
        Robolectric.buildService(MonitorService.class, start).create();

        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.fromParts("package", "com.example.clean", null)));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A clean install starts no activity but still posts the notification.
        assertNotNull(shadowOf(nm).getNotification(16616));

        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.fromParts("package", "com.example.infected", null)));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent tipIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(MonitorVirusTip.class.getName(), tipIntent.getComponent().getClassName());

        MonitorVirusTip tip = Robolectric.buildActivity(MonitorVirusTip.class, tipIntent).setup().get();
        // Confirming the tip starts the system uninstall for the infected package.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent uninstall = shadowOf(tip).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.example.infected", uninstall.getDataString());
    }

    @Test
    public void aFailedEngineLoadEndsTheScanAndReleasesTheEngine() throws Exception {
        // A directory where the raw signature copy is expected makes the engine load fail.
        new File(VirusDbFiles.getRawCopyPath(app)).mkdirs();
        AntiVirusScanDoing doing = Robolectric.buildActivity(AntiVirusScanDoing.class).setup().get();
        // The scan thread started on setup; wait up to 10 s for it to end.
        AntiVirusScanDoing.scanner.join(10000);
        assertFalse(AntiVirusScanDoing.scanner.scanning);
        assertFalse(AntiVirusScanDoing.scanner.isEngineLoaded());
        // The failure dialog is posted to the main looper, so the looper is idled before checking.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
