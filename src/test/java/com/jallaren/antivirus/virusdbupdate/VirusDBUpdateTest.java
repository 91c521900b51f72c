package com.jallaren.antivirus.virusdbupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.MYAndroidProtection43ML30_20.R;
import com.jallaren.antivirus.PrefsStore;
import com.jallaren.antivirus.TestHost;
import com.jallaren.antivirus.antivirus.AntiVirusScanGuide;
import com.jallaren.antivirus.antivirus.VirusScanThread;
import com.jallaren.antivirus.log.LogDatabase;

import java.io.File;
import java.io.FileWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class VirusDBUpdateTest {
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final TestHost.Stub stub = new TestHost.Stub();

    private boolean shows(int text) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && app.getString(text).equals(String.valueOf(shadowOf(dialog).getMessage()));
    }

    private int logs(int type) {
        // Opened and closed on each call, so every count reads what has been written by then.
        LogDatabase log = new LogDatabase();
        log.open(app.getFilesDir().getPath());
        int n = log.queryLogs(type).size();
        log.close();
        return n;
    }

    @Test
    public void updateFromTheHubIsAppliedAndAScanThenFindsItsSignature() throws Exception {
        // A file that only the update's signature (stubs/resources/virusdb-update.txt) matches
        File sample = new File(TestHost.sdcard("test-update"), "update-sample.bin");
        try (FileWriter w = new FileWriter(sample)) {
            w.write("Jallaren virus-database update test file\n");
        }
        VirusScanThread scan = new VirusScanThread(app, null, app.getPackageManager());
        // 0 from initEngine is success. Before the update, no signature matches the sample (null).
        assertEquals(0, scan.initEngine());
        assertNull(scan.scanFile(sample.getPath()));
        scan.releaseEngine();

        AntiVirusScanGuide hub = Robolectric.buildActivity(AntiVirusScanGuide.class).setup().get();
        ListView rows = (ListView) hub.findViewById(R.id.antivirus_scan_guide_listview);
        // Row 2 of the hub opens the database update for a result.
        shadowOf(rows).performItemClick(2);
        Intent intent = shadowOf(hub).getNextStartedActivityForResult().intent;
        Robolectric.buildActivity(VirusDBUpdate.class, intent).setup();
        // The update downloads and applies the database, hence the longer 20 s wait.
        assertTrue(TestHost.idleUntil(() -> shows(R.string.db_update_to_the_latest_version), 20000));

        // Type 9 is logged once for the applied update; 583's failure goes to type 10.
        assertEquals(1, logs(9));
        TextView version = (TextView) rows.getAdapter().getView(2, null, rows)
                .findViewById(R.id.antivirus_scan_guide_item_desc);
        // The hub row ends with the first 8 characters of the new version.
        assertTrue(version.getText().toString().endsWith(StubServer.VIRUS_DB_VERSION.substring(0, 8)));
        // The engine is started again so it loads the updated database.
        assertEquals(0, scan.initEngine());
        assertEquals("Test.Update-Signature", scan.scanFile(sample.getPath()));
        scan.releaseEngine();
    }

    @Test
    public void aFastDownloadOfAFewHundredKilobytesEndsItsProgressWithinSeconds() {
        // The version already stored means no download starts; the test feeds the progress
        // messages itself.
        new PrefsStore(app).setVirusDbVersion(StubServer.VIRUS_DB_VERSION);
        VirusDBUpdate update = Robolectric.buildActivity(VirusDBUpdate.class).setup().get();
        // what the download of a 300 KB database that took under five seconds reports
        update.handler.sendMessage(update.handler.obtainMessage(12, 21, 300 * 1024));
        update.handler.sendMessage(update.handler.obtainMessage(12, 22, 0));
        assertTrue(TestHost.idleUntil(() -> update.downloadedBytes == 300 * 1024, 10000));
    }

    @Test
    public void noUpdateIsOfferedForTheCurrentVersion() {
        new PrefsStore(app).setVirusDbVersion(StubServer.VIRUS_DB_VERSION);
        Robolectric.buildActivity(VirusDBUpdate.class).setup();
        assertTrue(TestHost.idleUntil(() -> shows(R.string.av_db_need_not_update), 5000));
        assertEquals(0, logs(9));
    }

    @Test
    public void unreachableServerShowsTheErrorAndLogsAFailure() {
        // With the server stopped, the update shows SEND_RECEIVE_ERROR and logs one type-10 entry.
        stub.server.stop();
        Robolectric.buildActivity(VirusDBUpdate.class).setup();
        assertTrue(TestHost.idleUntil(() -> shows(R.string.SEND_RECEIVE_ERROR), 5000));
        assertEquals(1, logs(10));
    }
}
