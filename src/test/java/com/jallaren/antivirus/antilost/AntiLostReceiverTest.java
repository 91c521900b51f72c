package com.jallaren.antivirus.antilost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import com.MYAndroidProtection43ML30_20.R;
import com.jallaren.antivirus.TestHost;
import com.jallaren.antivirus.common.CommonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.util.DataSource;

/** Remote commands by SMS and the boot checks: AntiLostReceiver, AntiLostService, AntiLostSmsReportService. */
@RunWith(RobolectricTestRunner.class)
public class AntiLostReceiverTest {
    private static final String OWNER = "13900139000";
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        TestHost.registerSms();
        prefs = app.getSharedPreferences("antilost", 0);
        prefs.edit().putString("password", "123456").putString("securitynum", OWNER).commit();
        // The SMS manager is shared across tests, so the last sent message is cleared; lastSms()
        // is null until this test sends one.
        shadowOf(SmsManager.getDefault()).clearLastSentMultipartTextMessageParams();
    }

    /** An incoming SMS-DELIVER PDU (no SMSC, UCS-2 text). */
    private static byte[] pdu(String from, String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // SMS-DELIVER layout: zero-length SMSC, first octet 4, address length in digits, then
        // address type 0x81.
        out.write(0);
        out.write(4);
        out.write(from.length());
        out.write(0x81);
        // Digits go in swapped pairs, padded with F when odd. "13900139000" has 11 digits, so it
        // becomes 6 octets, the first 0x31.
        String digits = from.length() % 2 == 0 ? from : from + "F";
        for (int i = 0; i < digits.length(); i += 2)
            out.write(Character.digit(digits.charAt(i + 1), 16) << 4 | Character.digit(digits.charAt(i), 16));
        // Protocol id 0 and data coding 8 (UCS-2), then the seven-octet service-centre timestamp.
        out.write(0);
        out.write(8);
        out.writeBytes(new byte[] {0x42, 0x10, 0x10, 0, 0, 0, 0});
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        // The user data length counts octets for UCS-2: "lock*654321*" is 12 characters, so 24
        // bytes. Only the low byte is written, so bodies must stay within one SMS.
        out.write(body.length);
        out.writeBytes(body);
        return out.toByteArray();
    }

    /** Delivers an SMS as the phone does and runs the AntiLostService it starts (null when none). */
    private AntiLostService receive(String from, String text) {
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        sms.putExtra("pdus", new Object[] {pdu(from, text)});
        // Ordered, as the phone sends it, so the receiver may abort it.
        app.sendOrderedBroadcast(sms, null);
        shadowOf(Looper.getMainLooper()).idle();
        return runService();
    }

    private AntiLostService runService() {
        Intent started;
        // Other services started along the way are consumed and skipped; null means no
        // AntiLostService was started.
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            if (started.getComponent().getClassName().equals(AntiLostService.class.getName()))
                return Robolectric.buildService(AntiLostService.class, started).create().startCommand(0, 1).get();
        }
        return null;
    }

    private ShadowSmsManager.TextMultipartParams lastSms() {
        return shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
    }

    @Test
    public void lockCommandShowsTheLockScreenWithTheMessage() {
        receive(OWNER, "LOCK*123456*call me");
        assertTrue(prefs.getBoolean("lock", false));
        Intent lock = shadowOf(app).getNextStartedActivity();
        assertEquals(AntiLostLock.class.getName(), lock.getComponent().getClassName());
        assertEquals("call me", lock.getStringExtra("usermsg"));
    }

    @Test
    public void locateCommandRepliesWithTheLocatorLink() {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.90421);
        here.setLongitude(116.40739);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperator("46000");
        receive(OWNER, "locate*123456*");
        // Truncated, not rounded: 116.40739 gives 116.4073. Operator "46000" gives 460 and 00.
        String q = "460,00,0,0,39.9042,116.4073";
        assertEquals(OWNER, lastSms().getDestinationAddress());
        assertEquals(app.getString(R.string.text_antilost_reply_locate) + "\nhttp://my.locator.example/m/?q=" + q
                + "&ck=" + CommonUtils.getMd5Digits(q), String.join("", lastSms().getParts()));
    }

    @Test
    public void alarmCommandRingsUntilTheAlarmIsCleared() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app,
                Uri.parse("android.resource://" + app.getPackageName() + "/" + R.raw.antilost)),
                new ShadowMediaPlayer.MediaInfo(500, 0));
        AntiLostService service = receive(OWNER, "alarm*123456*");
        assertTrue(prefs.getBoolean("alarm", false));
        MediaPlayer player = service.mediaPlayer;
        assertTrue(player.isPlaying());
        assertTrue(player.isLooping());
        // The service reacts to this preference change by releasing the player.
        prefs.edit().putBoolean("alarm", false).commit();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void deleteCommandWipesContactsAndMessages() {
        TestHost.registerContacts();
        ContentValues contact = new ContentValues();
        contact.put("account_name", "phone");
        app.getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI, contact);
        ContentValues sms = new ContentValues();
        sms.put("body", "hello");
        app.getContentResolver().insert(SmsHelper.SMS_URI, sms);
        ContentValues mms = new ContentValues();
        mms.put("date", 1L);
        app.getContentResolver().insert(SmsHelper.MMS_URI, mms);
        receive(OWNER, "delete*123456*");
        for (Uri uri : new Uri[] {ContactsContract.Contacts.CONTENT_URI, SmsHelper.SMS_URI, SmsHelper.MMS_URI}) {
            Cursor rows = app.getContentResolver().query(uri, null, null, null, null);
            assertEquals(uri.toString(), 0, rows.getCount());
            rows.close();
        }
    }

    @Test
    public void resetClearsThePasswordOnlyFromTheSecurityNumber() {
        // Reset needs no password, but a sender other than the security number is ignored.
        receive("13800138000", "reset*");
        assertEquals("123456", prefs.getString("password", ""));
        prefs.edit().putBoolean("lock", true).commit();
        receive(OWNER, "reset*");
        assertEquals("", prefs.getString("password", ""));
        assertFalse(prefs.getBoolean("lock", true));
    }

    @Test
    public void wrongPasswordGetsTheFailureReply() {
        // The failure reply goes to the sender even when it is not the security number.
        receive("13800138000", "lock*654321*");
        assertFalse(prefs.getBoolean("lock", false));
        assertEquals("13800138000", lastSms().getDestinationAddress());
        assertEquals(app.getString(R.string.text_antilost_reply_lock) + "\n"
                + app.getString(R.string.text_antilost_reply_fail), String.join("", lastSms().getParts()));
    }

    @Test
    public void nothingHappensWithoutAPassword() {
        prefs.edit().putString("password", "").commit();
        assertNull(receive(OWNER, "lock*123456*"));
        assertNull(lastSms());
        assertFalse(prefs.getBoolean("lock", false));
    }

    @Test
    public void bootWithAnotherSimTextsTheSecurityNumberOnce() {
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(tm).setSubscriberId("460002222222222");
        prefs.edit().putBoolean("changesim_sendsms", true).putString("imsi", "460001111111111").commit();
        // The first boot sees a new SIM and texts the owner, storing the new IMSI. The second boot
        // then finds it unchanged and starts nothing.
        for (int boot = 0; boot < 2; boot++) {
            app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(app).getNextStartedService();
            if (boot == 1) {
                assertNull(started);
                break;
            }
            Robolectric.buildService(AntiLostSmsReportService.class, started).create().startCommand(0, 1);
            // Polls because the SMS is not necessarily sent by the time startCommand returns.
            assertTrue(TestHost.idleUntil(() -> lastSms() != null, 5000));
        }
        assertEquals(OWNER, lastSms().getDestinationAddress());
        assertTrue(String.join("", lastSms().getParts()).contains(app.getString(R.string.text_changesim_sms_body_link)));
        assertEquals("460002222222222", prefs.getString("imsi", ""));
    }

    @Test
    public void bootWithProtectionOnLocksALockedPhoneAgain() {
        prefs.edit().putBoolean("start", true).putBoolean("lock", true).commit();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        runService();
        assertEquals(AntiLostLock.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void commandsMatchWithAnySeparatorAndTheWholeText() {
        // Any separator works, and a password with extra words after it still matches ("lock
        // 123456 please…"). Text after the closing separator, a wrong password, non-digit
        // passwords and reset with a password do not.
        assertTrue(CommonUtils.isRemoteCommandFor("123456", "locate#123456#"));
        assertTrue(CommonUtils.isRemoteCommandFor("123456", "lock 123456 please return it"));
        assertFalse(CommonUtils.isRemoteCommandFor("123456", "locate*123456* now"));
        assertFalse(CommonUtils.isRemoteCommandFor("123456", "delete*1234567*"));
        assertTrue(CommonUtils.isRemoteCommandFor("123456", "reset*"));
        assertTrue(CommonUtils.isRemoteCommand("ALARM*999*"));
        assertFalse(CommonUtils.isRemoteCommand("alarm*abc*"));
        assertFalse(CommonUtils.isRemoteCommand("reset*123456*"));
    }
}
