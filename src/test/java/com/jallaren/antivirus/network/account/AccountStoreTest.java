package com.jallaren.antivirus.network.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jallaren.antivirus.AppConfig;
import com.jallaren.antivirus.TestHost;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AccountStoreTest {
    @Rule
    public final TestHost.Stub stub = new TestHost.Stub();
    private AccountStore store;

    @Before
    public void setUp() throws Exception {
        store = AccountStore.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void noReplyIs8AndAReplyThatIsNotXmlIs16() {
        ContentValues values = new ContentValues();
        values.put("Username", "ann@example.com");
        AppConfig.userCenterUrl = stub.server.url("/none");
        // Command 5 with only a username; with no reply from /none the result is 8.
        assertEquals(8, store.sendRequest(null, values, 5));
        // A file the stub serves is a reply, but not XML, so the result is 16.
        AppConfig.userCenterUrl = stub.server.url(StubServer.FILES_PATH + "avupdate.z");
        assertEquals(16, store.sendRequest(null, values, 5));
    }

    @Test
    public void theReplysMessagesGoToTheHandlerAs400() {
        List<Message> received = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Copied, because the looper recycles the message once handleMessage returns.
                received.add(Message.obtain(msg));
            }
        };
        ContentValues values = new ContentValues();
        // A request without a username still gives 10. The reply's code, "-1", is written back
        // into values.
        assertEquals(10, store.sendRequest(handler, values, 5));
        assertEquals("-1", values.getAsString("Code"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, received.size());
        // The reply's messages go out in one message: what 400, arg2 0, obj a Vector of strings.
        assertEquals(400, received.get(0).what);
        assertEquals(0, received.get(0).arg2);
        assertEquals(new Vector<>(List.of("The request has no username.")), received.get(0).obj);
    }
}
