package com.jallaren.antivirus.antilost;

import static com.jallaren.antivirus.antilost.AntiLostGuideTest.click;
import static com.jallaren.antivirus.antilost.AntiLostGuideTest.confirm;
import static com.jallaren.antivirus.antilost.AntiLostGuideTest.lastMessage;
import static com.jallaren.antivirus.antilost.AntiLostGuideTest.logs;
import static com.jallaren.antivirus.antilost.AntiLostGuideTest.next;
import static com.jallaren.antivirus.antilost.AntiLostGuideTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.widget.CheckBox;
import android.widget.ListView;

import com.MYAndroidProtection43ML30_20.R;
import com.jallaren.antivirus.AntiVirusMain;
import com.jallaren.antivirus.TestHost;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;

/** The anti-theft switch, its settings, the password gate and the remote control. */
@RunWith(RobolectricTestRunner.class)
public class AntiLostSwitchTest {
    /**
     * Both fields are reset per test by setUp; the tests read and write the anti-theft preferences
     * directly.
     */
    private Application app;
    private SharedPreferences prefs;
    @Rule
    public final TestHost.Stub stub = new TestHost.Stub();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The file the anti-theft screens use; assertions check its keys ("running", "start",
        // "changesim_sendsms", "password") without going through the screens.
        prefs = app.getSharedPreferences("antilost", 0);
    }

    /**
     * Turning protection on needs a password and a security number first; turning it off asks for
     * confirmation and stops AntiLostService.
     */
    @Test
    public void switchAsksForPasswordAndNumberThenTurnsOnAndOff() {
        AntiLostSwitch screen = Robolectric.buildActivity(AntiLostSwitch.class).setup().get();
        ListView rows = (ListView) screen.findViewById(R.id.antilost_switch_listview);
        // Eight rows; row 0 holds the on/off switch.
        assertEquals(8, rows.getAdapter().getCount());
        shadowOf(rows).performItemClick(0);
        AntiLostSetPwd password = next(screen, AntiLostSetPwd.class);
        type(password, R.id.antilost_setpassword_pwdnew, "123456");
        type(password, R.id.antilost_setpassword_pwdcfm, "123456");
        click(password, R.id.antilost_setpwd_ok);
        AntiLostSetSecurityNum number = next(password, AntiLostSetSecurityNum.class);
        type(number, R.id.antilost_guide_setsecuritynum_edit, "13800138000");
        click(number, R.id.antilost_guide_next);
        // Accepts the confirmation that ends the guide; only then is "running" expected to be
        // true.
        confirm();
        assertTrue(number.isFinishing());
        assertTrue(prefs.getBoolean("running", false));
        // Turning on writes exactly one log entry of kind 11, turning off one of kind 12.
        assertEquals(1, logs(app, 11));

        // A fresh row view with no convertView, so its checkbox is bound from the current state.
        CheckBox running = (CheckBox) rows.getAdapter().getView(0, null, rows).findViewById(R.id.antilost_switch_item_check);
        assertTrue(running.isChecked());
        running.performClick();
        confirm();
        assertFalse(prefs.getBoolean("running", true));
        assertEquals(AntiLostService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(1, logs(app, 12));
    }

    /**
     * The SIM-change SMS can only be enabled once "start" is true; before that the fail tip shows
     * and the flag stays false.
     */
    @Test
    public void settingsRefuseSimChangeSmsBeforeProtectionStarts() {
        AntiLostSetting setting = Robolectric.buildActivity(AntiLostSetting.class).setup().get();
        ListView rows = (ListView) setting.findViewById(R.id.antilost_switch_listview);
        shadowOf(rows).performItemClick(2);
        assertEquals(app.getString(R.string.text_antilost_open_fail_tip), lastMessage());
        assertFalse(prefs.getBoolean("changesim_sendsms", false));

        prefs.edit().putBoolean("start", true).commit();
        shadowOf(rows).performItemClick(2);
        assertTrue(prefs.getBoolean("changesim_sendsms", false));
        assertEquals("000000000000000", prefs.getString("imsi", ""));
    }

    @Test
    public void settingsChangeThePasswordWhenTheOldOneIsRight() {
        // The stored password is "123456"; the first old-password attempt is wrong on purpose.
        prefs.edit().putString("password", "123456").commit();
        AntiLostSetting setting = Robolectric.buildActivity(AntiLostSetting.class).setup().get();
        shadowOf((ListView) setting.findViewById(R.id.antilost_switch_listview)).performItemClick(0);
        AntiLostChangePwd change = next(setting, AntiLostChangePwd.class);
        type(change, R.id.antilost_changepwd_input_old, "111111");
        type(change, R.id.antilost_changepwd_input_new, "7654321");
        type(change, R.id.antilost_changepwd_confirm_new, "7654321");
        click(change, R.id.antilost_changepwd_ok);
        // A wrong old password shows the tip and keeps the screen open, so the same screen is
        // retyped and reused.
        assertEquals(app.getString(R.string.text_change_pwd_old_wrong), lastMessage());
        type(change, R.id.antilost_changepwd_input_old, "123456");
        click(change, R.id.antilost_changepwd_ok);
        assertEquals("7654321", prefs.getString("password", ""));
        assertTrue(change.isFinishing());
    }

    @Test
    public void mainRowOpensThePasswordGate() {
        prefs.edit().putString("password", "123456").commit();
        AntiVirusMain main = Robolectric.buildActivity(AntiVirusMain.class).setup().get();
        TestHost.clickMainRow(main, R.string.label_main_antilost);
        AntiLostPassword gate = next(main, AntiLostPassword.class);
        type(gate, R.id.antilost_password_pwd, "654321");
        click(gate, R.id.antilost_password_ok);
        assertEquals(app.getString(R.string.text_antilost_pwd_wrong), lastMessage());
        assertFalse(gate.isFinishing());
        type(gate, R.id.antilost_password_pwd, "123456");
        click(gate, R.id.antilost_password_ok);
        // The right password opens the switch screen and finishes the gate.
        next(gate, AntiLostSwitch.class);
        assertTrue(gate.isFinishing());
    }

    @Test
    public void mainOffersLocationSettingsWhenProtectionRunsWithGpsOff() {
        // Protection running with GPS off makes the main screen ask, on start, to open location
        // settings.
        prefs.edit().putBoolean("running", true).commit();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        AntiVirusMain main = Robolectric.buildActivity(AntiVirusMain.class).setup().get();
        // the first dialog: the licence dialog of the unpaid account may follow it
        AlertDialog gps = (AlertDialog) ShadowDialog.getShownDialogs().get(0);
        assertEquals(app.getString(R.string.text_antilost_opengps_query_1), shadowOf(gps).getMessage().toString());
        gps.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the click's pending work run before the started activity is checked.
        TestHost.idleUntil(() -> true, 0);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void remoteControlSendsTheCommandBySms() {
        TestHost.registerSms();
        AntiLostSwitch screen = Robolectric.buildActivity(AntiLostSwitch.class).setup().get();
        // Row 3 opens remote control through an intro screen.
        shadowOf((ListView) screen.findViewById(R.id.antilost_switch_listview)).performItemClick(3);
        AntiLostRemoteIntro intro = next(screen, AntiLostRemoteIntro.class);
        click(intro, R.id.antilost_remote_2);
        AntiLostRemoteControl control = next(intro, AntiLostRemoteControl.class);
        type(control, R.id.antilost_remote_phone_number, "13900139000");
        type(control, R.id.antilost_remote_password, "123456");
        click(control, R.id.antilost_remote_ok);
        confirm();
        ShadowSmsManager.TextMultipartParams sms = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
        assertEquals("13900139000", sms.getDestinationAddress());
        // The joined multipart text is "locate*<password>*"; the command word comes from the
        // intro's second button.
        assertEquals("locate*123456*", String.join("", sms.getParts()));
        assertTrue(control.isFinishing());
    }
}
