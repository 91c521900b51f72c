package com.jallaren.antivirus.log;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.MYAndroidProtection43ML30_20.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LogTest {
    private static String rowText(Log log, int position) {
        ListView list = log.getListView();
        return ((TextView) list.getAdapter().getView(position, null, list)
                .findViewById(R.id.log_name)).getText().toString();
    }

    @Test
    public void listsNewestLogsAndCleansThem() {
        LogDatabase db = new LogDatabase();
        db.open(RuntimeEnvironment.getApplication().getFilesDir().getPath());
        // Two entries of different types go in before the screen opens.
        db.addLog(LogDatabase.SCAN_BEGIN, "");
        db.addLog(LogDatabase.VIRUS_FOUND, "Eicar-Test-Signature");
        db.close();

        Log log = Robolectric.buildActivity(Log.class).setup().get();
        assertEquals(2, log.getListView().getAdapter().getCount());
        // The rows are joined because only their presence is checked, not their order.
        String all = rowText(log, 0) + "|" + rowText(log, 1);
        assertEquals(true, all.contains(log.getString(R.string.text_log_virus_found, "Eicar-Test-Signature")));
        assertEquals(true, all.contains(log.getString(R.string.text_log_scan_begin)));

        shadowOf(log).clickMenuItem(R.id.log_menuitem_clean);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The clean runs after the confirm, so the main looper is drained before checking.
        shadowOf(Looper.getMainLooper()).idle();

        // An empty log still shows one row holding the "none" text.
        assertEquals(1, log.getListView().getAdapter().getCount());
        assertEquals(log.getString(R.string.text_log_none), rowText(log, 0));
        db.open(log.getFilesDir().getPath());
        // The clean removes the entries from the database too, not only from the list.
        assertEquals(0, db.queryLogs(1).size());
        db.close();
    }
}
