package com.jallaren.antivirus.contact;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;

import com.MYAndroidProtection43ML30_20.R;
import com.jallaren.antivirus.TestHost;
import com.jallaren.antivirus.common.CommonUtils;
import com.jallaren.antivirus.network.account.AccountStore;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Logs in before each test, because the server backup and restore screens work with the saved
 * login.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkBackupRestoreTest {
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final TestHost.Stub stub = new TestHost.Stub();

    @Before
    public void setUp() throws Exception {
        TestHost.registerContacts();
        registerAndLogIn(app, "ann@example.com", "secret1");
    }

    @After
    public void tearDown() {
        // The username is static, so it is cleared to keep one test's login out of the next.
        AccountSession.username = null;
    }

    /** Registers the user with the user centre and keeps the login, as the create-account screens do. */
    static void registerAndLogIn(Application app, String user, String password) {
        ContentValues values = new ContentValues();
        values.put("Username", user);
        values.put("Password", password);
        values.put("Email", user);
        // The request fills the same values with the reply. Code "0" means the registration was
        // accepted.
        assertEquals(10, AccountStore.getInstance(app).sendRequest(null, values, 1));
        assertEquals("0", values.getAsString("Code"));
        // Saved under the "contact" preferences, where the screens look for the login.
        CommonUtils.saveString(app, "contact", "user", user);
        CommonUtils.saveString(app, "contact", "password", password);
        AccountSession.username = user;
    }

    private static String restore() {
        ContactRestoreGuide guide = Robolectric.buildActivity(ContactRestoreGuide.class).setup().get();
        CardBackupRestoreTest.openFromRow(guide, R.id.contact_restore_guide_listview, R.string.text_restore_from_server,
                NetworkRestoreDoing.class);
        return CardBackupRestoreTest.message(CardBackupRestoreTest.confirmAndWait());
    }

    @Test
    public void contactsBackedUpToTheServerComeBackIntoAnEmptiedPhone() {
        ContentResolver resolver = app.getContentResolver();
        CardBackupRestoreTest.addContact(resolver, "Ann", "Lee", "5550100001", "ann@example.com");
        CardBackupRestoreTest.addContact(resolver, "Bob", "Stone", "+8613812345678", null);
        List<String> before = CardBackupRestoreTest.rows(resolver);

        ContactBackupGuide guide = Robolectric.buildActivity(ContactBackupGuide.class).setup().get();
        NetworkBackupDoing backup = CardBackupRestoreTest.openFromRow(guide, R.id.contact_backup_guide_listview,
                R.string.text_backup_to_server, NetworkBackupDoing.class);
        String result = CardBackupRestoreTest.message(CardBackupRestoreTest.confirmAndWait());
        // The title reaches "100%" only once the upload has finished.
        assertEquals("100%", backup.title);
        // The backup's own message appears inside the success result, and the restore result
        // repeats it.
        assertEquals(app.getString(R.string.text_backup_contact_to_network_succ_result, 2, backup.message), result);
        assertEquals(1, CardBackupRestoreTest.logCount(20));

        // Empties the phone so the restore has to bring both contacts back.
        TestHost.registerContacts();
        assertEquals(app.getString(R.string.text_resotre_network_contact_succ_result_noview, 2, backup.message),
                restore());
        assertEquals(before, CardBackupRestoreTest.rows(resolver));
        assertEquals(1, CardBackupRestoreTest.logCount(23));
    }

    @Test
    public void aRestoreWithNoBackupShowsTheServersMessage() {
        // With no backup, the server's text is shown unchanged.
        assertEquals("There is no backup on the server.", restore());
        assertEquals(1, CardBackupRestoreTest.logCount(24));
    }
}
