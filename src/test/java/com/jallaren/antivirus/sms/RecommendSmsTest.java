package com.jallaren.antivirus.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.MYAndroidProtection43ML30_20.R;
import com.jallaren.antivirus.TestHost;
import com.jallaren.antivirus.contact.CardBackupRestoreTest;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RecommendSmsTest {
    private RecommendSms screen;

    @Before
    public void setUp() {
        // The SMS service and contacts provider must be in place before the activity is built.
        TestHost.registerSms();
        TestHost.registerContacts();
        // Cleared so a message sent earlier cannot satisfy the assertNull at 337.
        shadowOf(SmsManager.getDefault()).clearLastSentMultipartTextMessageParams();
        screen = Robolectric.buildActivity(RecommendSms.class).setup().get();
    }

    @Test
    public void sendGoesToTheNumbersWithTheLink() {
        // Numbers are comma-separated with no spaces, and each gets its own SMS.
        screen.phoneInput.setText("5550100001,5550100002");
        screen.findViewById(R.id.recommendsms_send).performClick();
        assertTrue(TestHost.idleUntil(screen::isFinishing, 5000));
        // The message is the body followed by the English link. The parts are joined because a
        // long text goes out as a multipart SMS.
        String text = screen.getString(R.string.text_recommend_sms_body)
                + screen.getString(R.string.text_recommend_sms_link_en);
        // ShadowSmsManager keeps the last SMS: the second number's
        ShadowSmsManager.TextMultipartParams last = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
        assertEquals("5550100002", last.getDestinationAddress());
        assertEquals(text, String.join("", last.getParts()));
        // The success toast shows only after the sends.
        assertEquals(screen.getString(R.string.text_succ_sms_send), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyNumberFieldSendsNothing() {
        screen.findViewById(R.id.recommendsms_send).performClick();
        // With an empty field, a dialog appears and is dismissed. Nothing is sent and the screen
        // stays open.
        assertTrue(TestHost.idleUntil(
                () -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing(), 5000));
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void pickerReturnsTheCheckedNumbers() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // The adapter may order the rows in its own way, so the test reads each checked row's
        // number instead of assuming it.
        CardBackupRestoreTest.addContact(resolver, "Ann", "Lee", "5550100001", null);
        CardBackupRestoreTest.addContact(resolver, "Bob", "Stone", "5550100002", null);
        CardBackupRestoreTest.addContact(resolver, "Cy", "Ng", "5550100003", null);
        ShadowActivity.IntentForResult next = openPicker();
        ContactListImport picker = Robolectric.buildActivity(ContactListImport.class, next.intent).setup().get();
        ListView list = (ListView) picker.findViewById(R.id.conatct_list_import_listview);
        assertEquals(3, list.getAdapter().getCount());
        Set<String> checked = new HashSet<String>();
        for (int row : new int[] {0, 2}) {
            // A null convertView builds a fresh row each time, so the click must change the
            // adapter's state, not just this view.
            View view = list.getAdapter().getView(row, null, list);
            view.findViewById(R.id.contact_list_import_item_check).performClick();
            checked.add(((TextView) view.findViewById(R.id.acontact_list_import_item_phone)).getText().toString());
        }
        picker.findViewById(R.id.conatct_list_import_ok).performClick();
        // Robolectric does not deliver activity results on its own; the picker's result is handed
        // to the screen here.
        shadowOf(screen).receiveResult(next.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The field must hold exactly the checked numbers, comma-separated.
        assertEquals(checked, new HashSet<String>(Arrays.asList(screen.phoneInput.getText().toString().split(","))));
        // Rows 0 and 2 must give two different numbers.
        assertEquals(2, checked.size());
        assertTrue(Arrays.asList("5550100001", "5550100002", "5550100003").containsAll(checked));
    }

    @Test
    public void pickerWithoutContactsShowsTheEmptyTextAndNoOk() {
        // No contacts are added here, so the picker's list is empty.
        ContactListImport picker = Robolectric.buildActivity(ContactListImport.class, openPicker().intent).setup().get();
        assertEquals(View.VISIBLE, picker.findViewById(R.id.conatct_list_import_empty).getVisibility());
        assertFalse(picker.findViewById(R.id.conatct_list_import_ok).isEnabled());
    }

    private ShadowActivity.IntentForResult openPicker() {
        screen.findViewById(R.id.recommendsms_contact).performClick();
        // The picker is started for a result, which 358 delivers.
        ShadowActivity.IntentForResult next = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(ContactListImport.class.getName(), next.intent.getComponent().getClassName());
        return next;
    }
}
