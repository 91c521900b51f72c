package com.jallaren.antivirus.buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.MYAndroidProtection43ML30_20.R;
import com.jallaren.antivirus.AntiVirusMain;
import com.jallaren.antivirus.PrefsStore;
import com.jallaren.antivirus.TestHost;
import com.jallaren.antivirus.antivirus.MonitorService;
import com.jallaren.antivirus.common.CommonUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BuyTest {
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final TestHost.Stub stub = new TestHost.Stub();
    private String uid;

    /** The main screen reports the device (it gets a UID), then its buy row opens the buy screen. */
    private Buy openBuyFromMain() {
        AntiVirusMain main = Robolectric.buildActivity(AntiVirusMain.class).setup().get();
        // The UID stays "0" until the device report returns; wait up to 5 s for it.
        assertTrue(TestHost.idleUntil(() -> !CommonUtils.getUid(main).equals("0"), 5000));
        uid = CommonUtils.getUid(main);
        TestHost.clickMainRow(main, R.string.label_main_buy);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(Buy.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(Buy.class, next).setup().get();
    }

    /** The game-card row, a card number typed in and OK; returns once the server's message shows. */
    private BuyGameCard sendCard(Buy buy, String number) {
        shadowOf((ListView) buy.findViewById(R.id.buy_listview)).performItemClick(0);
        Intent next = shadowOf(buy).getNextStartedActivity();
        assertEquals(BuyGameCard.class.getName(), next.getComponent().getClassName());
        BuyGameCard card = Robolectric.buildActivity(BuyGameCard.class, next).setup().get();
        Button ok = (Button) card.findViewById(R.id.buy_gamecard_ok);
        // OK stays disabled until a card number is typed.
        assertFalse(ok.isEnabled());
        ((EditText) card.findViewById(R.id.buy_gamecard_card)).setText(number);
        assertTrue(ok.isEnabled());
        ok.performClick();
        // past the "Working…" progress dialog, itself an AlertDialog
        assertTrue(TestHost.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog), 5000));
        return card;
    }

    private static String latestMessage() {
        // String.valueOf turns a missing message into "null" for the comparison instead of
        // throwing.
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    private static void pressLatest(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Lets the click's pending work run before the caller checks its effects.
        TestHost.idleUntil(() -> true, 0);
    }

    @Test
    public void refusedCardShowsTheServersMessageAndLeavesTheAccountUnpaid() {
        BuyGameCard card = sendCard(openBuyFromMain(), "1111");
        // The stub server refuses any unregistered card; the text shown is the server's own.
        assertEquals("The card 1111 is not valid or has been used.", latestMessage());
        pressLatest(DialogInterface.BUTTON_POSITIVE);
        assertNull(shadowOf(card).getNextStartedActivity());
        // Both the server account and the local "jallaren" preferences still say expired.
        assertEquals("Y", stub.server.account(uid).get("IsExpired"));
        assertEquals("Y", CommonUtils.getString(app, "jallaren", "isexpired", "N"));
    }

    @Test
    public void registeredCardMakesTheAccountPaidAndTheBuyScreenShowsItsExpiry() {
        // Registered first, so the server accepts this card.
        stub.server.registerCard("2222");
        BuyGameCard card = sendCard(openBuyFromMain(), "2222");
        // The expiry the server set; both the message and the saved "date" must equal it.
        String date = stub.server.account(uid).get("ExpiredTime");
        assertEquals("Card accepted. Your service runs until " + date + ".", latestMessage());
        pressLatest(DialogInterface.BUTTON_POSITIVE);
        assertEquals(AntiVirusMain.class.getName(),
                shadowOf(card).getNextStartedActivity().getComponent().getClassName());
        assertEquals(date, CommonUtils.getString(app, "jallaren", "date", ""));

        // A fresh Buy screen reads the saved date and shows the expiry row.
        Buy buy = Robolectric.buildActivity(Buy.class).setup().get();
        assertEquals(View.VISIBLE, buy.findViewById(R.id.buy_expire_time_layout).getVisibility());
        assertTrue(((TextView) buy.findViewById(R.id.buy_expire_time)).getText().toString().endsWith(date));
        // The UID text carries a leading space.
        assertEquals(" " + uid, ((TextView) buy.findViewById(R.id.buy_user_uid)).getText().toString());
        shadowOf((ListView) buy.findViewById(R.id.buy_listview)).performItemClick(1);
        Intent browser = shadowOf(buy).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(app.getString(R.string.text_label_buy_link), browser.getDataString());
    }

    @Test
    public void freshStartGetsTheLicenceDialogWhoseBuyScreenSyncStopsTheMonitor() {
        // The device report saves the new, unpaid account's expiry; the main screen then shows the dialog
        AntiVirusMain main = Robolectric.buildActivity(AntiVirusMain.class).setup().get();
        assertTrue(TestHost.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5000));
        assertEquals(app.getString(R.string.text_service_expired), latestMessage());
        pressLatest(DialogInterface.BUTTON_POSITIVE);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(Buy.class.getName(), next.getComponent().getClassName());

        Buy buy = Robolectric.buildActivity(Buy.class, next).setup().get();
        // Marked running so the sync can be seen to stop it.
        new PrefsStore(app).setMonitorRunning(true);
        shadowOf((ListView) buy.findViewById(R.id.buy_listview)).performItemClick(2);
        String synced = app.getString(R.string.text_succ_sync_account_info);
        assertTrue(TestHost.idleUntil(() -> synced.equals(latestMessage()), 5000));
        // Syncing the still-unpaid account clears the monitor flag and stops MonitorService.
        assertFalse(new PrefsStore(app).isMonitorRunning());
        assertEquals(MonitorService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }
}
