package com.jallaren.antivirus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;

import com.jallaren.antivirus.common.CommonUtils;
import com.jallaren.antivirus.update.DBUpdater;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DeviceReportTest {
    @Rule
    public final TestHost.Stub stub = new TestHost.Stub();

    @Test
    public void mainScreenReportsTheDeviceAndStoresItsAccount() {
        AntiVirusMain main = Robolectric.buildActivity(AntiVirusMain.class).setup().get();
        // the stub's new account is unpaid: expired until a card pays it
        assertTrue(TestHost.idleUntil(() -> !CommonUtils.getUid(main).equals("0")
                && "Y".equals(CommonUtils.getString(main, "jallaren", "isexpired")), 5000));
        String uid = CommonUtils.getUid(main);
        // The stub server keeps the account under the same UID the app stored.
        assertEquals(uid, stub.server.account(uid).get("UID"));
    }

    @Test
    public void serverErrorReplyIsShownOnTheMainScreen() {
        AntiVirusMain main = Robolectric.buildActivity(AntiVirusMain.class).setup().get();
        // the start's own report ends with the licence dialog first
        assertTrue(TestHost.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5000));
        // The server answers a command it does not know with Command -1, ErrorCode and ErrorMsg.
        assertEquals(10, DBUpdater.getInstance(main).sendRequest(31, main.handler, new ContentValues()));
        // Waits for the error dialog to become the latest one, in place of the licence dialog.
        assertTrue(TestHost.idleUntil(() -> "Unknown command 31".equals(
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()), 2000));
    }
}
