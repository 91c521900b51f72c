package com.jallaren.antivirus.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import com.MYAndroidProtection43ML30_20.R;
import com.jallaren.antivirus.AntiVirusMain;
import com.jallaren.antivirus.TestHost;
import com.jallaren.antivirus.common.CommonUtils;
import com.jallaren.antivirus.network.account.AccountStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    @Rule
    public final TestHost.Stub stub = new TestHost.Stub();

    @Before
    public void setUp() throws Exception {
        // username is static and outlives each test; it is cleared before and after so no login
        // carries over.
        AccountSession.username = "";
    }

    @After
    public void tearDown() {
        AccountSession.username = "";
    }

    /** The accounts hub, from the main screen's contacts row and the contacts hub's account row. */
    private static AccountAdminGuide openAccountHub() {
        AntiVirusMain main = Robolectric.buildActivity(AntiVirusMain.class).setup().get();
        TestHost.clickMainRow(main, R.string.label_main_contact);
        ContactGuide hub = Robolectric.buildActivity(ContactGuide.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
        // The hub's row shows the logged-off label when no one is logged in and the logged-in
        // label otherwise, so the row is found by the matching text.
        return CardBackupRestoreTest.openFromRow(hub, R.id.contact_guide_listview,
                TextUtils.isEmpty(AccountSession.username) ? R.string.text_account_admin_logoff
                        : R.string.text_account_admin_login, AccountAdminGuide.class);
    }

    private static <T extends Activity> T open(AccountAdminGuide hub, int row, Class<T> screen) {
        return CardBackupRestoreTest.openFromRow(hub, R.id.account_admin_guide_listview, row, screen);
    }

    /** The screen the activity starts next (from its worker thread too). */
    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        // Waits up to 5 s, since the next screen may be started from a worker thread.
        assertTrue(TestHost.idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null, 5000));
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    private static void assertShows(Activity screen, int message) {
        String expected = screen.getString(message);
        assertTrue(expected, TestHost.idleUntil(() -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // Only a dialog still showing with exactly this message counts, so an older dialog
            // with other text does not satisfy the wait.
            return dialog != null && dialog.isShowing() && expected.equals(String.valueOf(shadowOf(dialog).getMessage()));
        }, 5000));
    }

    /** Logs in from the hub's login row with the name and password it shows, or those given. */
    private static ContactAccountLogin logIn(String user, String password) {
        ContactAccountLogin login = open(openAccountHub(), R.string.label_login_backup_account,
                ContactAccountLogin.class);
        // With a null user nothing is typed, so the fields keep what the screen filled in itself.
        if (user != null) {
            type(login, R.id.contact_account_login_user, user);
            type(login, R.id.contact_account_login_pwd, password);
        }
        click(login, R.id.contact_account_login_ok);
        return login;
    }

    private static void register(String user, String password) {
        ContentValues values = new ContentValues();
        values.put("Username", user);
        values.put("Password", password);
        // The email is the user name, since names must be email addresses.
        values.put("Email", user);
        // The reply is written back into values, so Code is read from them after the call.
        assertEquals(10, AccountStore.getInstance(RuntimeEnvironment.getApplication()).sendRequest(null, values, 1));
        assertEquals("0", values.getAsString("Code"));
    }

    @Test
    public void createAnAccountThenLogInWithIt() {
        // Account creation starts from the backup hub's backup-to-server row.
        ContactBackupGuide backup = Robolectric.buildActivity(ContactBackupGuide.class).setup().get();
        ContactUserGuide guide = CardBackupRestoreTest.openFromRow(backup, R.id.contact_backup_guide_listview,
                R.string.text_backup_to_server, ContactUserGuide.class);
        click(guide, R.id.contact_user_guide_create);
        ContactUserName name = next(guide, ContactUserName.class);
        type(name, R.id.contact_user_name_account, "ann@example.com");
        click(name, R.id.contact_user_name_next);
        ContactUserSetPwd setPwd = next(name, ContactUserSetPwd.class);
        type(setPwd, R.id.contact_user_setpwd_pwdnew, "secret99");
        type(setPwd, R.id.contact_user_setpwd_pwdcfm, "secret99");
        click(setPwd, R.id.contact_network_create_create);
        ContactUserComplete done = next(setPwd, ContactUserComplete.class);
        assertTrue(stub.server.checkUser("ann@example.com", "secret99"));
        // Creating the account also logs in with it.
        assertEquals("ann@example.com", AccountSession.username);
        click(done, R.id.contact_user_complete_complete);
        // Completing also finishes the earlier screens of the guide.
        assertTrue(guide.isFinishing() && name.isFinishing());

        AccountSession.username = "";  // the app starts anew: the remembered account is filled in
        ContactAccountLogin login = logIn(null, null);
        assertTrue(TestHost.idleUntil(login::isFinishing, 5000));
        assertEquals("ann@example.com", AccountSession.username);
    }

    @Test
    public void aNameMustBeAFreeEmailAddressAndThePasswordTypedTwice() {
        register("bob@example.com", "secret99");
        ContactUserName name = open(openAccountHub(), R.string.label_create_backup_account, ContactUserName.class);
        // A name that is not an email address is refused first; a valid but registered one is
        // refused next.
        type(name, R.id.contact_user_name_account, "bob");
        click(name, R.id.contact_user_name_next);
        assertShows(name, R.string.text_account_invalid);
        type(name, R.id.contact_user_name_account, "bob@example.com");
        click(name, R.id.contact_user_name_next);
        assertShows(name, R.string.text_user_already_exist);

        // Built directly with the name the screen expects as an extra.
        Intent intent = new Intent().putExtra("username", "cy@example.com");
        ContactUserSetPwd setPwd = Robolectric.buildActivity(ContactUserSetPwd.class, intent).setup().get();
        type(setPwd, R.id.contact_user_setpwd_pwdnew, "secret99");
        type(setPwd, R.id.contact_user_setpwd_pwdcfm, "secret98");
        click(setPwd, R.id.contact_network_create_create);
        assertTrue(setPwd.findViewById(R.id.contact_user_setpwd_tip).isShown());
        // A mismatch shows the tip and clears the confirmation field, and nothing is registered.
        assertEquals("", ((EditText) setPwd.findViewById(R.id.contact_user_setpwd_pwdcfm)).getText().toString());
        assertTrue(!stub.server.checkUser("cy@example.com", "secret99"));
    }

    @Test
    public void aWrongPasswordOrAnUnknownUserIsRefused() {
        register("bob@example.com", "secret99");
        ContactAccountLogin login = logIn("bob@example.com", "secret98");
        assertShows(login, R.string.PASSWORD_ERROR);
        login = logIn("dan@example.com", "secret99");
        assertShows(login, R.string.USERNAME_NOT_EXIST);
        // Failed logins leave no one logged in.
        assertEquals("", AccountSession.username);
    }

    @Test
    public void switchToAnotherAccount() {
        register("ann@example.com", "secret99");
        register("bob@example.com", "other123");
        // logIn runs when the method reference is built; the wait then watches that login screen.
        assertTrue(TestHost.idleUntil(logIn("ann@example.com", "secret99")::isFinishing, 5000));

        ContactAccountSwitch other = open(openAccountHub(), R.string.text_swtich_backup_account,
                ContactAccountSwitch.class);
        type(other, R.id.contact_account_switch_user, "bob@example.com");
        type(other, R.id.contact_account_switch_pwd, "other123");
        click(other, R.id.contact_account_switch_ok);
        assertTrue(TestHost.idleUntil(other::isFinishing, 5000));
        assertEquals("bob@example.com", AccountSession.username);
        // Switching also saves the new name in the "contact" preferences under "user".
        assertEquals("bob@example.com", CommonUtils.getString(other, "contact", "user"));
    }

    @Test
    public void changeThePasswordThenLogInWithTheNewOne() {
        register("ann@example.com", "secret99");
        assertTrue(TestHost.idleUntil(logIn("ann@example.com", "secret99")::isFinishing, 5000));

        ContactAccountChange change = open(openAccountHub(), R.string.label_change_password,
                ContactAccountChange.class);
        type(change, R.id.contact_account_change_pwdorg, "secret99");
        type(change, R.id.contact_account_change_pwdnew, "better77");
        type(change, R.id.contact_account_change_pwdcfm, "better77");
        click(change, R.id.contact_account_change_ok);
        assertTrue(TestHost.idleUntil(change::isFinishing, 5000));
        assertTrue(stub.server.checkUser("ann@example.com", "better77"));

        // The login screen fills in the remembered account, which must now work with the new
        // password.
        AccountSession.username = "";
        assertTrue(TestHost.idleUntil(logIn(null, null)::isFinishing, 5000));
        assertEquals("ann@example.com", AccountSession.username);
    }
}
