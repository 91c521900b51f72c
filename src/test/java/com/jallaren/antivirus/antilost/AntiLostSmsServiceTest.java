package com.jallaren.antivirus.antilost;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import com.jallaren.antivirus.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The command SMS cleanup: AntiLostSmsService, SmsObserver, AntiLostSmsHandler. */
@RunWith(RobolectricTestRunner.class)
public class AntiLostSmsServiceTest {
    /**
     * Inserts an inbox message (type 1) and idles so the observer can act, then returns how many
     * messages remain.
     */
    private int arrive(ContentResolver resolver, String body) {
        ContentValues sms = new ContentValues();
        sms.put("body", body);
        sms.put("type", 1);
        sms.put("date", System.currentTimeMillis());
        resolver.insert(SmsHelper.SMS_URI, sms);
        shadowOf(Looper.getMainLooper()).idle();
        Cursor inbox = resolver.query(SmsHelper.SMS_URI, null, null, null, null);
        int count = inbox.getCount();
        inbox.close();
        return count;
    }

    @Test
    public void theCommandSmsLeavesTheInboxAndOthersStay() throws Exception {
        TestHost.registerSms();
        RuntimeEnvironment.getApplication().getSharedPreferences("antilost", 0).edit()
                .putString("password", "123456").commit();
        Robolectric.buildService(AntiLostSmsService.class).create();
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        assertEquals(0, arrive(resolver, "Lock*123456*call me"));
        // Gives the second message a later date than the command, so the two never share a
        // timestamp.
        Thread.sleep(2);
        assertEquals(1, arrive(resolver, "see you at six"));
    }
}
