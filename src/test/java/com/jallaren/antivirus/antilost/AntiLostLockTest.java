package com.jallaren.antivirus.antilost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.EditText;

import com.MYAndroidProtection43ML30_20.R;
import com.jallaren.antivirus.AntiVirusMain;
import com.jallaren.antivirus.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The lock screen a lock command shows: AntiLostLock. */
@RunWith(RobolectricTestRunner.class)
public class AntiLostLockTest {
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        TestHost.registerSms();
        prefs = app.getSharedPreferences("antilost", 0);
        // Every test starts with password 123456 set and the phone marked locked.
        prefs.edit().putString("password", "123456").putBoolean("lock", true).commit();
    }

    @Test
    public void wrongPasswordIsRefusedAndTheRightOneUnlocksAndStopsTheAlarm() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app,
                Uri.parse("android.resource://" + app.getPackageName() + "/" + R.raw.antilost)),
                new ShadowMediaPlayer.MediaInfo(500, 0));
        // A start with smstype 3 leaves the service with a playing alarm, which is what the unlock
        // must stop.
        AntiLostService service = Robolectric.buildService(AntiLostService.class,
                new Intent().putExtra("smstype", 3)).create().startCommand(0, 1).get();
        MediaPlayer alarm = service.mediaPlayer;
        AntiLostLock lock = Robolectric.buildActivity(AntiLostLock.class).setup().get();
        EditText password = lock.findViewById(R.id.antilost_lock_password);
        password.setText("654321");
        lock.findViewById(R.id.antilost_lock_ok).performClick();
        assertEquals(app.getString(R.string.PASSWORD_ERROR), ShadowToast.getTextOfLatestToast());
        assertFalse(lock.isFinishing());
        assertTrue(alarm.isPlaying());

        password.setText("123456");
        lock.findViewById(R.id.antilost_lock_ok).performClick();
        assertFalse(prefs.getBoolean("lock", true));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(alarm).getState());
        // A right password ends the service's player and clears its field; the wrong one above
        // leaves both alone.
        assertNull(service.mediaPlayer);
        assertTrue(lock.isFinishing());
        assertEquals(AntiVirusMain.class.getName(), shadowOf(lock).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void keysAreSwallowedAndLeavingBringsItBack() {
        ActivityController<AntiLostLock> controller = Robolectric.buildActivity(AntiLostLock.class,
                new Intent().putExtra("usermsg", "call me")).setup();
        AntiLostLock lock = controller.get();
        // Back, search and volume must all be consumed on both down and up, or the lock could be
        // dismissed.
        for (int key : new int[] {KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_SEARCH, KeyEvent.KEYCODE_VOLUME_DOWN}) {
            assertTrue(lock.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key)));
            assertTrue(lock.onKeyUp(key, new KeyEvent(KeyEvent.ACTION_UP, key)));
        }
        assertFalse(lock.isFinishing());
        // Pausing restarts the lock with the same user message and finishes this instance.
        controller.pause();
        Intent again = shadowOf(lock).getNextStartedActivity();
        assertEquals(AntiLostLock.class.getName(), again.getComponent().getClassName());
        assertEquals("call me", again.getStringExtra("usermsg"));
        assertTrue(lock.isFinishing());
    }
}
