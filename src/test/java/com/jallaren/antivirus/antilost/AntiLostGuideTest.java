package com.jallaren.antivirus.antilost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.MYAndroidProtection43ML30_20.R;
import com.jallaren.antivirus.AntiVirusMain;
import com.jallaren.antivirus.TestHost;
import com.jallaren.antivirus.log.LogDatabase;

import java.util.Collections;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The anti-theft setup guide, reached from the main screen's row, and its try-outs. */
@RunWith(RobolectricTestRunner.class)
public class AntiLostGuideTest {
    private Application app;
    private SharedPreferences prefs;
    @Rule
    public final TestHost.Stub stub = new TestHost.Stub();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("antilost", 0);
    }

    /** The screen the activity started last, created from its intent. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        // Null here, when nothing was started, fails on the next line. The started intent is
        // consumed, so each start can be taken only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Built from the started intent, so its extras reach the new screen.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // Idles so dialogs and starts posted by the click exist before the test looks for them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * No idle: the page-check test reads the Next button's state right after typing, so any
     * enabling must happen synchronously on text change.
     */
    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static String lastMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens its own LogDatabase in the app's files folder and closes it again, counting the
     * entries of the given type.
     */
    static int logs(Context context, int type) {
        LogDatabase db = new LogDatabase();
        db.open(context.getFilesDir().getPath());
        int count = db.queryLogs(type).size();
        db.close();
        return count;
    }

    @Test
    public void guideFromTheMainRowSetsUpAndTurnsProtectionOn() {
        AntiVirusMain main = Robolectric.buildActivity(AntiVirusMain.class).setup().get();
        TestHost.clickMainRow(main, R.string.label_main_antilost);
        AntiLostGuide guide = next(main, AntiLostGuide.class);
        assertTrue(prefs.getBoolean("first_temp", false));
        click(guide, R.id.antilost_guide_next);

        AntiLostGuideSetPassword password = next(guide, AntiLostGuideSetPassword.class);
        // Seven pages counted from here: password, SMS notice, security number, GPS, remote
        // commands, try-out, done; the last shows "7/7".
        assertEquals("1/7", text(password, R.id.antilost_guide_page));
        type(password, R.id.antilost_setpassword_pwdnew, "123456");
        type(password, R.id.antilost_setpassword_pwdcfm, "123456");
        click(password, R.id.antilost_guide_next);
        assertEquals("123456", prefs.getString("password", ""));

        AntiLostGuideSMSNotify notify = next(password, AntiLostGuideSMSNotify.class);
        click(notify, R.id.antilost_guide_next);
        AntiLostGuideSetSecurityNum number = next(notify, AntiLostGuideSetSecurityNum.class);
        type(number, R.id.antilost_guide_setsecuritynum_edit, "13800138000");
        click(number, R.id.antilost_guide_next);
        // The number page asks for confirmation in a dialog before saving the number.
        confirm();
        assertEquals("13800138000", prefs.getString("securitynum", ""));

        AntiLostGuideGPS gps = next(number, AntiLostGuideGPS.class);
        click(gps, R.id.antilost_guide_next);
        AntiLostGuideRemoteCommand command = next(gps, AntiLostGuideRemoteCommand.class);
        click(command, R.id.antilost_guide_next);
        AntiLostGuideTry tryOut = next(command, AntiLostGuideTry.class);
        click(tryOut, R.id.antilost_guide_next);
        AntiLostGuideDone done = next(tryOut, AntiLostGuideDone.class);
        assertEquals("7/7", text(done, R.id.antilost_guide_page));

        // Drops services started before this point, so the next check sees only what the start
        // button started.
        shadowOf(app).clearStartedServices();
        click(done, R.id.antilost_guide_start);
        assertTrue(prefs.getBoolean("running", false));
        assertEquals(AntiLostService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(1, logs(app, 11));
        next(done, AntiLostSwitch.class);
    }

    @Test
    public void guidePagesCheckThePasswordAndTheNumber() {
        AntiLostGuideSetPassword password = Robolectric.buildActivity(AntiLostGuideSetPassword.class).setup().get();
        // Five characters keep Next disabled; seven mismatched characters enable it. Length gates
        // the button, and the match is only checked on the click.
        type(password, R.id.antilost_setpassword_pwdnew, "12345");
        type(password, R.id.antilost_setpassword_pwdcfm, "12345");
        assertFalse(password.findViewById(R.id.antilost_guide_next).isEnabled());
        type(password, R.id.antilost_setpassword_pwdnew, "1234567");
        type(password, R.id.antilost_setpassword_pwdcfm, "7654321");
        assertTrue(password.findViewById(R.id.antilost_guide_next).isEnabled());
        click(password, R.id.antilost_guide_next);
        assertEquals(app.getString(R.string.text_antilost_setpassword_diff), lastMessage());
        assertEquals("", text(password, R.id.antilost_setpassword_pwdcfm));
        assertFalse(prefs.contains("password"));

        AntiLostGuideSetSecurityNum number = Robolectric.buildActivity(AntiLostGuideSetSecurityNum.class).setup().get();
        type(number, R.id.antilost_guide_setsecuritynum_edit, "555-CALL");
        click(number, R.id.antilost_guide_next);
        assertEquals(app.getString(R.string.text_antilost_securitynum_wrong), lastMessage());
        assertFalse(prefs.contains("securitynum"));
        assertFalse(number.isFinishing());
    }

    @Test
    public void alarmTryOutPlaysTheToneAndEndsByItself() {
        DataSource tone = DataSource.toDataSource(app,
                Uri.parse("android.resource://" + app.getPackageName() + "/" + R.raw.antilost));
        // Without registered media info the shadow player cannot open this source; 500 is the
        // tone's length in ms and 0 the preparation delay.
        ShadowMediaPlayer.addMediaInfo(tone, new ShadowMediaPlayer.MediaInfo(500, 0));
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(app, AntiLostLockExample.class);
        // Puts the example lock screen on top of the task list, so a top-task lookup finds it.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));

        AntiLostGuideTry tryOut = Robolectric.buildActivity(AntiLostGuideTry.class).setup().get();
        click(tryOut, R.id.antilost_guide_try_button_2);
        confirm();
        Intent lock = shadowOf(tryOut).getNextStartedActivity();
        assertEquals(5, lock.getIntExtra("second", 0));
        AntiLostLockExampleServise service = Robolectric.buildService(AntiLostLockExampleServise.class,
                shadowOf(tryOut).getNextStartedService()).create().startCommand(0, 1).get();
        MediaPlayer player = service.mediaPlayer;
        assertTrue(player.isPlaying());
        assertEquals(tone, shadowOf(player).getDataSource());

        AntiLostLockExample example = Robolectric.buildActivity(AntiLostLockExample.class, lock).setup().get();
        // Polls in real time until the example ends by itself; 9000 ms leaves room over the 5
        // passed in "second".
        assertTrue(TestHost.idleUntil(example::isFinishing, 9000));
        assertFalse(prefs.getBoolean("alarm_example", true));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertFalse(AntiLostLockExampleServise.lockEnabled);
    }
}
