package com.jallaren.antivirus.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.widget.ListView;

import com.MYAndroidProtection43ML30_20.R;
import com.jallaren.antivirus.TestHost;
import com.jallaren.antivirus.log.LogDatabase;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Runs the card backup and restore screens end to end against a registered contacts provider and a
 * card directory set up before each test.
 */
@RunWith(RobolectricTestRunner.class)
public class CardBackupRestoreTest {
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @Before
    public void setUp() {
        TestHost.sdcard("");
        // Each test starts from a provider with no contacts, so the counts asserted below are
        // exactly the contacts a test adds.
        TestHost.registerContacts();
    }

    /** A contact as the phone's contacts app stores one. */
    public static long addContact(ContentResolver resolver, String given, String family, String phone, String email) {
        // An empty raw contact whose id ties the data rows below to one contact.
        long raw = ContentUris.parseId(resolver.insert(ContactsContract.RawContacts.CONTENT_URI, new ContentValues()));
        // data1 holds the display name, for example "Ann Lee", with data2 the given name and data3
        // the family name.
        addRow(resolver, raw, "vnd.android.cursor.item/name", "data1", given + " " + family, "data2", given, "data3",
                family);
        // Phone type 2 is ContactsContract's mobile type, written to the card as TEL;CELL.
        addRow(resolver, raw, "vnd.android.cursor.item/phone_v2", "data1", phone, "data2", "2");
        // A null email adds no email row, so the contact holds only a name and a phone.
        if (email != null)
            addRow(resolver, raw, "vnd.android.cursor.item/email_v2", "data1", email, "data2", "1");
        return raw;
    }

    static void addRow(ContentResolver resolver, long raw, String mimeType, String... columns) {
        ContentValues values = new ContentValues();
        values.put("raw_contact_id", raw);
        values.put("mimetype", mimeType);
        // Columns come as name and value pairs. An odd count throws on the last name.
        for (int i = 0; i < columns.length; i += 2)
            values.put(columns[i], columns[i + 1]);
        resolver.insert(ContactsContract.Data.CONTENT_URI, values);
    }

    /** Each data row as "mimetype: data1", digits only for phone numbers, in order. */
    static List<String> rows(ContentResolver resolver) {
        List<String> rows = new ArrayList<String>();
        try (Cursor cursor = resolver.query(ContactsContract.Data.CONTENT_URI, new String[] {"mimetype", "data1"},
                null, null, "_id")) {
            while (cursor.moveToNext()) {
                String data = cursor.getString(1);
                // Phone rows keep only digits and '+', so a number restored formatted, such as
                // "+86 138-1234-5678", still equals the stored "+8613812345678".
                rows.add(cursor.getString(0).replace("vnd.android.cursor.item/", "") + ": "
                        + (cursor.getString(0).endsWith("phone_v2") ? data.replaceAll("[^0-9+]", "") : data));
            }
        }
        // Sorting makes the comparison independent of row ids, so a restore that inserts rows in
        // another order still matches.
        rows.sort(null);
        return rows;
    }

    /** Answers OK to the screen's question and waits for its result; the result dialog. */
    static AlertDialog confirmAndWait() {
        // The condition never holds, so this idles for the whole wait of 100 and lets the screen
        // show its question before it is read.
        TestHost.idleUntil(() -> false, 100);
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Fails if no new dialog replaces the question within 20000, that is, if the work never
        // reports a result.
        assertTrue(TestHost.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != question, 20000));
        AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(question, result);
        return result;
    }

    static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    /** Opens the screen of a guide's row, as a tap on the row does. */
    static <T extends Activity> T openFromRow(Activity guide, int listId, int row, Class<T> screen) {
        shadowOf((ListView) guide.findViewById(listId)).clickFirstItemContainingText(guide.getString(row));
        Intent next = shadowOf(guide).getNextStartedActivity();
        // Checking the started screen first makes a row that opens the wrong screen fail here, not
        // inside setup.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Backs up to the card from the backup guide; the backup's path. */
    static String backUp() {
        ContactBackupGuide guide = Robolectric.buildActivity(ContactBackupGuide.class).setup().get();
        CardBackupDoing screen = openFromRow(guide, R.id.contact_backup_guide_listview, R.string.text_bckup_to_card,
                CardBackupDoing.class);
        AlertDialog result = confirmAndWait();
        // The backup records the file it wrote under "bpfile_card", and restore reads the same
        // preference.
        String path = screen.getSharedPreferences("contact", 0).getString("bpfile_card", "");
        // The 2 is the contact count. Every caller adds exactly two contacts before backing up.
        assertEquals(screen.getString(R.string.text_backup_contact_to_card_succ_result, 2, path), message(result));
        return path;
    }

    private static String restore() {
        ContactRestoreGuide guide = Robolectric.buildActivity(ContactRestoreGuide.class).setup().get();
        openFromRow(guide, R.id.contact_restore_guide_listview, R.string.text_restore_from_card, CardRestoreDoing.class);
        return message(confirmAndWait());
    }

    static int logCount(int type) {
        LogDatabase log = new LogDatabase();
        // Opens the same log database under the app's files directory that the screens write to.
        log.open(RuntimeEnvironment.getApplication().getFilesDir().getPath());
        int count = log.queryLogs(type).size();
        log.close();
        return count;
    }

    @Test
    public void backupWritesEveryContactToADatedVcfOnTheCard() throws Exception {
        addContact(resolver, "Ann", "Lee", "5550100001", "ann@example.com");
        addContact(resolver, "Bob", "Stone", "+8613812345678", null);

        File file = new File(backUp());
        try {
            // Eight digits, an underscore, then six digits.
            assertTrue(file.getName().matches("contacts_\\d{8}_\\d{6}\\.vcf"));
            String vcf = new String(Files.readAllBytes(file.toPath()), "UTF-8");
            // Splitting on the marker gives one piece more than there are cards: two cards give
            // three pieces.
            assertEquals(2, vcf.split("BEGIN:VCARD").length - 1);
            // vCard 2.1 puts the family name first in N.
            assertTrue(vcf.contains("VERSION:2.1\r\nN:Lee;Ann;;;\r\nFN:Ann Lee\r\n"));
            assertTrue(vcf.contains("TEL;CELL:+8613812345678"));
            assertTrue(vcf.contains("EMAIL;HOME:ann@example.com"));
            // The card's contact count is kept as a string.
            assertEquals("2", RuntimeEnvironment.getApplication().getSharedPreferences("contact", 0)
                    .getString("contacts_storagecard", ""));
            // One log entry of type 14 per successful card backup.
            assertEquals(1, logCount(14));
        } finally {
            file.delete();
        }
    }

    @Test
    public void restoreAddsNoContactToTheUnchangedPhoneAndBringsThemBackIntoAnEmptyOne() throws Exception {
        // numbers stored unformatted: the card holds them formatted, and they still match
        addContact(resolver, "Ann", "Lee", "5550100001", "ann@example.com");
        addContact(resolver, "Bob", "Stone", "+8613812345678", null);
        List<String> before = rows(resolver);
        File file = new File(backUp());
        try {
            // A restore into the unchanged phone must add nothing, so the rows stay equal.
            restore();
            assertEquals(before, rows(resolver));

            // Registering the provider again empties the phone before the second restore.
            TestHost.registerContacts();
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.text_resotre_contact_succ_result_noview, 2),
                    restore());
            assertEquals(before, rows(resolver));
            // Both restores log one type 17 entry each.
            assertEquals(2, logCount(17));
        } finally {
            file.delete();
        }
    }

    @Test
    public void backupWithoutContactsFailsAndLogsACardFailure() {
        ContactBackupGuide guide = Robolectric.buildActivity(ContactBackupGuide.class).setup().get();
        CardBackupDoing screen = openFromRow(guide, R.id.contact_backup_guide_listview, R.string.text_bckup_to_card,
                CardBackupDoing.class);
        assertEquals(screen.getString(R.string.text_error_no_exportable_contact), message(confirmAndWait()));
        // The failure adds one type 15 entry and no type 21 entry.
        assertEquals(1, logCount(15));
        assertEquals(0, logCount(21));
    }

    @Test
    public void restoreOfAMissingBackupSaysWhichFile() {
        // The file is never written, so the restore must report the path held in the preference.
        String missing = TestHost.sdcard("i7-contacts") + "/gone.vcf";
        RuntimeEnvironment.getApplication().getSharedPreferences("contact", 0).edit()
                .putString("bpfile_card", missing).commit();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.text_contact_not_exist, missing), restore());
    }
}
