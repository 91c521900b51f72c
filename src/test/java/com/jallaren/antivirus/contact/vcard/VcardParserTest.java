package com.jallaren.antivirus.contact.vcard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;

import com.MYAndroidProtection43ML30_20.R;
import com.jallaren.antivirus.TestHost;
import com.jallaren.antivirus.contact.VCardImportThread;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Cards imported as a restore imports them, read back from the contacts provider. */
@RunWith(RobolectricTestRunner.class)
public class VcardParserTest {
    private Activity activity;

    @Before
    public void setUp() {
        TestHost.registerContacts();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void importCards(String vcf) throws Exception {
        File file = new File(TestHost.sdcard("i7-contacts"), "cards.vcf");
        // ISO-8859-1 writes each character as one byte, so the test text reaches the file byte for
        // byte. Non-ASCII text travels in quoted-printable escapes.
        Files.write(file.toPath(), vcf.getBytes("ISO-8859-1"));
        // Calling run on the test thread finishes the import before the assertions. The idle then
        // shows the dialogs posted to the handler.
        new VCardImportThread(file.getPath(), activity, new Handler(Looper.getMainLooper()), null).run();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The given columns of the data rows of one kind, joined by '|', in row order. */
    private List<String> rows(String mimeType, String... columns) {
        List<String> rows = new ArrayList<String>();
        try (Cursor cursor = activity.getContentResolver().query(ContactsContract.Data.CONTENT_URI, columns,
                "mimetype = ?", new String[] {"vnd.android.cursor.item/" + mimeType}, "_id")) {
            while (cursor.moveToNext()) {
                StringBuilder row = new StringBuilder();
                for (int i = 0; i < columns.length; i++)
                    row.append(i > 0 ? "|" : "").append(cursor.getString(i));
                rows.add(row.toString());
            }
        }
        return rows;
    }

    private String tip() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void readsVersion21AndVersion30Cards() throws Exception {
        importCards("BEGIN:VCARD\r\nVERSION:2.1\r\nN:Lee;Ann;;;\r\nTEL;WORK;FAX:5550100001\r\n"
                + "item1.EMAIL;X-Backup:ann@example.com\r\nADR;HOME:;;1 Main St;Springfield;;12345;\r\n"
                + "X-AIM;PREF:annlee\r\nORG:Acme;Sales\r\nEND:VCARD\r\n");
        importCards("BEGIN:VCARD\r\nVERSION:3.0\r\nN:Stone;Bob;;;\r\nTEL;TYPE=CELL,PREF:555 010 0002\r\n"
                + "NOTE:one\\, two\\nthree\r\nEND:VCARD\r\n");

        assertEquals(List.of("Ann Lee|Ann|Lee", "Bob Stone|Bob|Stone"), rows("name", "data1", "data2", "data3"));
        // WORK;FAX becomes type 4 and CELL becomes type 2. Both numbers come back dash-formatted
        // and marked primary.
        assertEquals(List.of("555-010-0001|4|1", "555-010-0002|2|1"), rows("phone_v2", "data1", "data2", "is_primary"));
        // The "item1." group prefix is dropped. An X- type becomes the custom type 0, with the
        // rest of it as the label.
        assertEquals(List.of("ann@example.com|0|Backup"), rows("email_v2", "data1", "data2", "data3"));
        // Street, city and postcode land in data4, data7 and data9. HOME gives type 1.
        assertEquals(List.of("1 Main St|Springfield|12345|1"), rows("postal-address_v2", "data4", "data7", "data9", "data2"));
        // X-AIM gives protocol 0, and PREF makes the row primary.
        assertEquals(List.of("annlee|0|1"), rows("im", "data1", "data5", "is_primary"));
        assertEquals(List.of("Acme Sales"), rows("organization", "data1"));
        // The 3.0 escapes \, and \n are decoded.
        assertEquals(List.of("one, two\nthree"), rows("note", "data1"));
    }

    @Test
    public void aCardMergedIntoItsContactKeepsItsImProtocol() throws Exception {
        // Both cards carry the same name and number, so the second merges into the first contact
        // rather than adding another.
        importCards("BEGIN:VCARD\r\nVERSION:2.1\r\nN:Lee;Ann;;;\r\nTEL:5550100001\r\nEND:VCARD\r\n");
        importCards("BEGIN:VCARD\r\nVERSION:2.1\r\nN:Lee;Ann;;;\r\nTEL:5550100001\r\nX-MSN:annlee\r\nEND:VCARD\r\n");

        assertEquals(List.of("Ann Lee"), rows("name", "data1"));
        assertEquals(List.of("annlee|1"), rows("im", "data1", "data5"));
    }

    @Test
    public void decodesQuotedPrintableInEachPropertysCharset() throws Exception {
        // Each property decodes in its own charset. A trailing "=" is a soft break that joins the
        // next line.
        importCards("BEGIN:VCARD\r\nVERSION:2.1\r\n"
                + "N;CHARSET=UTF-8;ENCODING=QUOTED-PRINTABLE:=E6=9D=8E;=E5=A4=A7=E5=B1=B1;;;\r\n"
                + "NOTE;ENCODING=QUOTED-PRINTABLE;CHARSET=ISO-8859-1:caf=E9 au lait=0D=0A=\r\nsecond line\r\n"
                + "END:VCARD\r\n");

        // The family name goes to data3 and the given name to data2.
        assertEquals(List.of("\u674e|\u5927\u5c71"), rows("name", "data3", "data2"));
        assertEquals(List.of("caf\u00e9 au lait\r\nsecond line"), rows("note", "data1"));
    }

    @Test
    public void unfoldsFoldedLinesOfVersion30() throws Exception {
        // A line starting with a space or tab continues the previous one, and only that first
        // character is dropped. "  Marie" therefore keeps one space.
        importCards("BEGIN:VCARD\r\nVERSION:3.0\r\nFN:Ann\r\n  Marie Lee\r\nNOTE:a note that goes\r\n\t on\r\n"
                + "END:VCARD\r\n");

        assertEquals(List.of("Ann Marie Lee"), rows("name", "data1"));
        assertEquals(List.of("a note that goes on"), rows("note", "data1"));
    }

    @Test
    public void aVersionNeitherParserReadsFailsTheParse() throws Exception {
        // Version 4.0 fails the parse, and nothing is imported.
        importCards("BEGIN:VCARD\r\nVERSION:4.0\r\nFN:Ann Lee\r\nEND:VCARD\r\n");

        assertEquals(activity.getString(R.string.text_error_fail_vcard_parse), tip());
        assertEquals(List.of(), rows("name", "data1"));
    }

    @Test
    public void aLineWithoutAColonIsNotSupported() throws Exception {
        // One bad line rejects the whole card, including the valid FN before it.
        importCards("BEGIN:VCARD\r\nVERSION:2.1\r\nFN:Ann Lee\r\nthis line has no value\r\nEND:VCARD\r\n");

        assertEquals(activity.getString(R.string.text_error_vcard_not_supported), tip());
        assertEquals(List.of(), rows("name", "data1"));
    }
}
