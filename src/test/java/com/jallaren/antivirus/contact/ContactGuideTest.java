package com.jallaren.antivirus.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.MYAndroidProtection43ML30_20.R;
import com.jallaren.antivirus.AntiVirusMain;
import com.jallaren.antivirus.TestHost;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.ContactsStubProvider;

@RunWith(RobolectricTestRunner.class)
public class ContactGuideTest {
    @Rule
    public final TestHost.Stub stub = new TestHost.Stub();

    /** The contacts provider, keeping each cursor it hands out. */
    public static class Provider extends ContactsStubProvider {
        static final List<Cursor> cursors = new ArrayList<Cursor>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            Cursor cursor = super.query(uri, projection, selection, args, order);
            cursors.add(cursor);
            return cursor;
        }
    }

    private static String text(ContactGuide hub, int id) {
        return ((TextView) hub.findViewById(id)).getText().toString();
    }

    private static ContactGuide openHub() {
        AntiVirusMain main = Robolectric.buildActivity(AntiVirusMain.class).setup().get();
        return CardBackupRestoreTest.openFromRow(main, R.id.main_listview, R.string.label_main_contact,
                ContactGuide.class);
    }

    @Test
    public void hubCountsThePhonesContactsAndItsBackups() {
        TestHost.sdcard("");
        // Registered under the contacts authority, so every query the hub makes goes through this
        // provider.
        Robolectric.setupContentProvider(Provider.class, "com.android.contacts");
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        long ann = CardBackupRestoreTest.addContact(resolver, "Ann", "Lee", "5550100001", null);
        CardBackupRestoreTest.addContact(resolver, "Bob", "Stone", "5550100002", null);
        // a second number counts no second contact
        CardBackupRestoreTest.addRow(resolver, ann, "vnd.android.cursor.item/phone_v2", "data1", "5550100003");

        ContactGuide hub = openHub();
        // Counts contacts, not phone rows: three numbers across two contacts give "2".
        assertEquals("2", text(hub, R.id.contact_guide_contact_mobile));
        // Every cursor the hub opened must be closed by the time it is shown.
        for (Cursor cursor : Provider.cursors)
            assertTrue(cursor.isClosed());
        assertEquals(View.VISIBLE, hub.findViewById(R.id.contact_guide_note).getVisibility());
        assertEquals(View.GONE, hub.findViewById(R.id.contact_guide_layout3).getVisibility());
        ListView rows = (ListView) hub.findViewById(R.id.contact_guide_listview);
        // The third row is the log-off row.
        assertEquals(3, rows.getAdapter().getCount());
        assertEquals(hub.getString(R.string.text_account_admin_logoff),
                ((TextView) rows.getAdapter().getView(2, null, rows).findViewById(R.id.contact_guide_item_title))
                        .getText().toString());

        // backUp asserts a count of 2, which holds only because exactly two contacts were added
        // above.
        File backup = new File(CardBackupRestoreTest.backUp());
        try {
            // The hub is opened again so it reads the counts after the backup.
            hub = openHub();
            assertEquals(View.GONE, hub.findViewById(R.id.contact_guide_note).getVisibility());
            assertEquals("2", text(hub, R.id.contact_guide_contact_storage_card));
            assertEquals("0", text(hub, R.id.contact_guide_contact_network));
            // The last backup time shows only the date.
            assertTrue(text(hub, R.id.contact_guide_last_backup_time).matches("\\d{4}-\\d{2}-\\d{2}"));
        } finally {
            backup.delete();
        }
    }
}
