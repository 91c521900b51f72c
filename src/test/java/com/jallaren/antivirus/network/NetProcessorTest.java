package com.jallaren.antivirus.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jallaren.antivirus.AppConfig;
import com.jallaren.antivirus.TestHost;
import com.jallaren.antivirus.XorCipher;
import com.sun.net.httpserver.HttpServer;
import com.jallaren.antivirus.network.account.AccountStore;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The contacts server's transfer rules: 901 uploads in 20 KiB chunks, 902 downloads in ranges. */
@RunWith(RobolectricTestRunner.class)
public class NetProcessorTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Integer> codes = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Messages arrive on the main looper, so codes only fills once that looper idles, as
            // at 95 and 120.
            codes.add(msg.arg1);
        }
    };
    /** Three chunks: 20 KiB, 20 KiB and the rest. */
    private final byte[] backup = new byte[45000];
    @Rule
    public final TestHost.Stub stub = new TestHost.Stub();

    @Before
    public void setUp() throws Exception {
        ContentValues user = new ContentValues();
        user.put("Username", "bob@example.com");
        user.put("Password", "secret2");
        // Command 1 sets up the account the transfers log in with; 10 is the success result
        // throughout these tests.
        assertEquals(10, AccountStore.getInstance(app).sendRequest(null, user, 1));
        // Seed 9 gives the same bytes every run. 45000 = 2 × 20480 + 4040, so the last chunk is
        // 4040 bytes.
        new Random(9).nextBytes(backup);
    }

    private int send(int command) throws Exception {
        File file = new File(app.getFilesDir(), "upload.bin");
        // The file is rewritten on each call, so every upload sends the same backup.
        Files.write(file.toPath(), backup);
        ContentValues values = new ContentValues();
        values.put("Username", "bob@example.com");
        values.put("Password", "secret2");
        values.put("ContentType", "AV_VCARD");
        values.put("UploadFileName", file.getPath());
        // Gives the command's own result: 10 on success, 8 on failure in these tests.
        return NetworkManager.getInstance(app).execute(handler, values, command);
    }

    private byte[] downloaded() throws Exception {
        // Command 902 writes what it downloads to this file in the app's files dir.
        return Files.readAllBytes(app.getFileStreamPath("jallaren_network_down.vcf").toPath());
    }

    @Test
    public void anUploadEndsOnItsLastChunkAndComesBackWhole() throws Exception {
        assertEquals(10, send(901));
        assertEquals(10, send(902));
        assertArrayEquals(backup, downloaded());
    }

    @Test
    public void aRefusedChunkIsSentAgainButAFourthRefusalFailsTheUpload() throws Exception {
        // One refusal costs one resend, which is within the limit, so the upload still succeeds
        // whole.
        stub.server.refuseChunks(1);
        assertEquals(10, send(901));
        assertEquals(10, send(902));
        assertArrayEquals(backup, downloaded());

        // Four refusals are one more than three resends allow: the command gives 8 and posts 36.
        stub.server.refuseChunks(4);
        assertEquals(8, send(901));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(codes.contains(36));
    }

    @Test
    public void anUploadReplyThatIsNotXmlIsRetriedThreeTimesThenFails() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String url = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", exchange -> {
            // The request body is read in full before the reply is sent.
            exchange.getRequestBody().readAllBytes();
            // Every chunk POST gets a reply that is not XML. The first request gets an encrypted
            // 901 reply that points uploads at /chunk.
            byte[] reply = exchange.getRequestURI().getPath().equals("/chunk") ? "Bad Gateway".getBytes()
                    : XorCipher.xorEncrypt(("<Reply><Command>901</Command><UploadUrl>" + url
                            + "/chunk</UploadUrl></Reply>").getBytes());
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        AppConfig.comComUrl = url + "/comcon";
        // Run off the test thread with a 20 s limit, so a hang fails the test instead of blocking
        // it.
        Future<Integer> upload = Executors.newSingleThreadExecutor().submit(() -> send(901));
        try {
            assertEquals(8, (int) upload.get(20, TimeUnit.SECONDS));
        } finally {
            // Stops the server even when the assertion above fails.
            server.stop(0);
        }
        shadowOf(Looper.getMainLooper()).idle();
        // 27 is posted once per attempt: the first try plus three retries makes 4.
        assertEquals(4, Collections.frequency(codes, 27));
        assertTrue(codes.contains(36));
    }
}
