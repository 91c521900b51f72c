// Stand-in for the vendor's servers: an in-process HTTP server on 127.0.0.1 that answers the app's commands from in-memory state.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.DeflaterOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * One server for all the app's addresses: {@link #CONTENT_PATH} is the content server (XML, XORed
 * with 0x6E, or plain when the body starts with '<') and {@link #FILES_PATH} serves the files it
 * builds, {@link #USER_CENTER_PATH} is the user centre (plain XML), {@link #COMCON_PATH} the contacts
 * server (XOR) with its transfer addresses below it. Each instance keeps its own state.
 */
public class StubServer {
    public static final String CONTENT_PATH = "/cs";
    public static final String FILES_PATH = "/files/";
    public static final String USER_CENTER_PATH = "/uc";
    public static final String COMCON_PATH = "/comcon";
    /** Version of the virus-database update it holds (stubs/resources/virusdb-update.txt). */
    public static final String VIRUS_DB_VERSION = "2011060101";
    private static final String VIRUS_DB_FILE = "avupdate.z";
    /** The app update it holds (stubs/resources/appupdate.apk, placeholder bytes) and its version. */
    private static final String APP_UPDATE_FILE = "appupdate.apk";
    private String appUpdateVersion = "4.2.20.1";

    private final HttpServer http;
    private final Map<String, Map<String, String>> accounts = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private int lastUid = 100000;
    /** Game-card numbers registered by a test's own call and not used yet. */
    private final Set<String> cards = new HashSet<>();
    /** The user centre's users: username to SHA-1 hex of the password. */
    private final Map<String, String> users = new HashMap<>();
    /** The contacts server's backups: username to the blob last uploaded whole. */
    private final Map<String, byte[]> backups = new HashMap<>();
    /** Upload and download addresses handed out: token to username; uploads: token to bytes so far. */
    private final Map<String, String> transfers = new HashMap<>();
    private final Map<String, ByteArrayOutputStream> uploads = new HashMap<>();
    private int lastTransfer = 0;
    /** Upload chunks still to refuse, set by a test as a damaged packet would. */
    private int chunksToRefuse = 0;

    public StubServer() throws IOException {
        files.put(VIRUS_DB_FILE, deflate(resource("/virusdb-update.txt")));
        files.put(APP_UPDATE_FILE, resource("/" + APP_UPDATE_FILE));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + http.getAddress().getPort() + path;
    }

    public void stop() {
        http.stop(0);
    }

    /** The account the server keeps for a UID (reply field name to value), or null. */
    public synchronized Map<String, String> account(String uid) {
        return accounts.get(uid);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = exchange.getRequestBody().readAllBytes();
        byte[] reply = null;
        if (path.startsWith(FILES_PATH)) {
            reply = files.get(path.substring(FILES_PATH.length()));
        } else if (path.equals(CONTENT_PATH)) {
            boolean plain = body.length > 0 && body[0] == '<';
            reply = content(parse(plain ? body : xor(body))).getBytes(StandardCharsets.UTF_8);
            if (!plain)
                reply = xor(reply);
        } else if (path.equals(USER_CENTER_PATH)) {
            reply = userCenter(parse(body)).getBytes(StandardCharsets.UTF_8);
        } else if (path.equals(COMCON_PATH)) {
            reply = xor(comCon(parse(xor(body))).getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith(COMCON_PATH + "/")) {
            reply = comConTransfer(path.substring(COMCON_PATH.length() + 1),
                    exchange.getRequestHeaders().getFirst("Range"), body);
        }
        if (reply == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        }
        exchange.close();
    }

    /** The content server: one case and one small method a command. */
    private String content(Document request) {
        int command;
        try {
            command = Integer.parseInt(text(request, "Command"));
        } catch (NumberFormatException e) {
            return error("Bad command");
        }
        switch (command) {
        case 15:
        case 19:
            return deviceReport(request);
        case 16:
            return clientVersion(request);
        case 6:
        case 20010:
            return softwareUpdate(request);
        case 11:
            return virusUpdate(request);
        case 2:
            return gameCard(request);
        default:
            return error("Unknown command " + command);
        }
    }

    /**
     * 19 and 15: a known UID gets its account; a new device gets a new UID and an unpaid account
     * that expired yesterday, until a card registered by a test's own call pays it.
     */
    private String deviceReport(Document request) {
        Map<String, String> account = accounts.get(text(request, "UID"));
        if (account == null) {
            account = new LinkedHashMap<>();
            account.put("UID", String.valueOf(++lastUid));
            account.put("UserType", "0");
            account.put("LevelName", "Free");
            account.put("RegStatus", "0");
            account.put("Balance", "0");
            account.put("ExpiredTime", LocalDate.now().minusDays(1).toString());
            account.put("IsExpired", "Y");
            account.put("NextConnectInterval", "24");
            accounts.put(account.get("UID"), account);
        }
        StringBuilder xml = start(Integer.parseInt(text(request, "Command")));
        for (Map.Entry<String, String> field : account.entrySet())
            element(xml, field.getKey(), field.getValue());
        return end(xml);
    }

    /** Test-only: a game card of this number will be accepted once. */
    public synchronized void registerCard(String number) {
        cards.add(number);
    }

    /**
     * 2: a registered card is used up and makes the UID's account paid for a year; any other card
     * is refused (Command -1 with the reason).
     */
    private String gameCard(Document request) {
        Map<String, String> account = accounts.get(text(request, "UID"));
        String number = text(request, "SerialNumber");
        if (account == null)
            return error("This device is not registered yet.");
        if (!cards.remove(number))
            return error("The card " + number + " is not valid or has been used.");
        account.put("UserType", "2");
        account.put("LevelName", "Premium");
        account.put("ExpiredTime", LocalDate.now().plusYears(1).toString());
        account.put("IsExpired", "N");
        StringBuilder xml = start(2);
        for (Map.Entry<String, String> field : account.entrySet())
            element(xml, field.getKey(), field.getValue());
        element(xml, "Message", "Card accepted. Your service runs until " + account.get("ExpiredTime") + ".");
        return end(xml);
    }

    /** True when the user exists and the SHA-1 hex of the plain password is the one stored. */
    public synchronized boolean checkUser(String username, String plainPassword) {
        return sha1Hex(plainPassword).equals(users.get(username));
    }

    /**
     * The user centre: 5 name check (0 free, -2 taken), 1 register (0, -2 taken), 2 log in (0, -2 no
     * such user, -3 wrong password), 3 change password (0, -2, -3); passwords arrive as SHA-1 hex. A
     * request without a username, or of another command, is a system error (-1) with its reason.
     */
    private String userCenter(Document request) {
        String command = text(request, "Command");
        String username = property(request, "username");
        String stored = users.get(username);
        String code;
        if (username.isEmpty() || !command.matches("[1235]"))
            code = "-1";
        else if (command.equals("5") || command.equals("1"))
            code = stored == null ? "0" : "-2";
        else
            code = stored == null ? "-2" : stored.equals(property(request, "password")) ? "0" : "-3";
        if (code.equals("0") && command.equals("1"))
            users.put(username, property(request, "password"));
        if (code.equals("0") && command.equals("3"))
            users.put(username, property(request, "newPassword"));
        StringBuilder xml = start(command.matches("-?\\d{1,9}") ? Integer.parseInt(command) : -1);
        element(xml, "Code", code);
        if (code.equals("-1"))
            element(xml, "Message", username.isEmpty() ? "The request has no username." : "Unknown command " + command);
        return end(xml);
    }

    /** Text of the request's Property of that name, or "". */
    private static String property(Document request, String name) {
        NodeList nodes = request.getElementsByTagName("Property");
        for (int i = 0; i < nodes.getLength(); i++)
            if (name.equals(((Element) nodes.item(i)).getAttribute("name")))
                return nodes.item(i).getTextContent().trim();
        return "";
    }

    private static String sha1Hex(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8)))
                hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The contacts server (ComCon, XOR): 901 an upload address, 902 the download address and length
     * of the user's backup; 909 with the reason when the user or password is wrong or there is no
     * backup. Users are the user centre's.
     */
    private String comCon(Document request) {
        String username = text(request, "Username");
        if (!checkUser(username, text(request, "Password")))
            return comConError("The user name or password is wrong.");
        switch (text(request, "Command")) {
        case "901":
            return uploadUrl(username);
        case "902":
            return downloadUrl(username);
        default:
            return comConError("Unknown command " + text(request, "Command"));
        }
    }

    private String uploadUrl(String username) {
        String token = "t" + (++lastTransfer);
        transfers.put(token, username);
        uploads.put(token, new ByteArrayOutputStream());
        StringBuilder xml = start(901);
        element(xml, "UploadUrl", url(COMCON_PATH + "/" + token));
        return end(xml);
    }

    private String downloadUrl(String username) {
        byte[] backup = backups.get(username);
        if (backup == null)
            return comConError("There is no backup on the server.");
        String token = "t" + (++lastTransfer);
        transfers.put(token, username);
        StringBuilder xml = start(902);
        xml.append("<DownloadUrl fileLength=\"").append(backup.length).append("\">")
                .append(url(COMCON_PATH + "/" + token)).append("</DownloadUrl>");
        return end(xml);
    }

    /**
     * At a transfer address: an upload chunk (Range "bytes S-E/T") gets its 903 reply (XOR); a
     * download (Range "bytes=S-E", on GET or POST) gets exactly those bytes of the backup.
     */
    private byte[] comConTransfer(String token, String range, byte[] body) {
        String username = transfers.get(token);
        Matcher chunk = Pattern.compile("bytes (\\d+)-(\\d+)/(\\d+)").matcher(range == null ? "" : range.trim());
        Matcher asked = Pattern.compile("bytes=(\\d+)-(\\d+)").matcher(range == null ? "" : range.trim());
        if (uploads.containsKey(token) && chunk.matches())
            return xor(uploadChunk(token, Integer.parseInt(chunk.group(1)), Integer.parseInt(chunk.group(2)),
                    Integer.parseInt(chunk.group(3)), body).getBytes(StandardCharsets.UTF_8));
        if (username == null || uploads.containsKey(token) || !asked.matches())
            return null;
        byte[] backup = backups.get(username);
        int from = Integer.parseInt(asked.group(1));
        return from < backup.length
                ? Arrays.copyOfRange(backup, from, Math.min(Integer.parseInt(asked.group(2)) + 1, backup.length))
                : null;
    }

    /**
     * 903: a chunk that goes on from the bytes so far and is as long as its range is kept
     * (PacketStatus 0), else refused (1); TotalStatus 0 on the last chunk (E + 1 == T), whose upload
     * then becomes the user's backup.
     */
    private String uploadChunk(String token, int from, int to, int total, byte[] body) {
        ByteArrayOutputStream received = uploads.get(token);
        boolean kept = chunksToRefuse == 0 && from == received.size() && body.length == to - from + 1;
        if (chunksToRefuse > 0)
            chunksToRefuse--;
        if (kept)
            received.write(body, 0, body.length);
        boolean last = kept && to + 1 == total;
        if (last) {
            backups.put(transfers.remove(token), received.toByteArray());
            uploads.remove(token);
        }
        StringBuilder xml = start(903);
        element(xml, "PacketStatus", kept ? "0" : "1");
        element(xml, "TotalStatus", last ? "0" : "1");
        return end(xml);
    }

    /** Test-only: the next count upload chunks are refused, as damaged packets would be. */
    public synchronized void refuseChunks(int count) {
        chunksToRefuse = count;
    }

    private String comConError(String message) {
        StringBuilder xml = start(909);
        element(xml, "ErrorCode", "1");
        element(xml, "ErrorMsg", message);
        return end(xml);
    }

    /** 11: the update's download address when its version is newer than the one sent. */
    private String virusUpdate(Document request) {
        StringBuilder xml = start(11);
        xml.append("<VirusUpdate version=\"").append(VIRUS_DB_VERSION).append("\">");
        if (newer(VIRUS_DB_VERSION, text(request, "VirusVersion")))
            xml.append("<DownLoadUrl name=\"").append(VIRUS_DB_FILE).append("\" size=\"")
                    .append(files.get(VIRUS_DB_FILE).length).append("\">")
                    .append(url(FILES_PATH + VIRUS_DB_FILE)).append("</DownLoadUrl>");
        xml.append("</VirusUpdate>");
        return end(xml);
    }

    /** 16: the account as 19 answers it, and IsNeedUpdate = Y when the database sent is older. */
    private String clientVersion(Document request) {
        String need = newer(VIRUS_DB_VERSION, text(request, "ClientVersion")) ? "Y" : "N";
        return deviceReport(request).replace("</Reply>", "<IsNeedUpdate>" + need + "</IsNeedUpdate></Reply>");
    }

    /** 6 and 20010: the app update when its version is newer than the EditionID sent, else 1. */
    private String softwareUpdate(Document request) {
        if (!newerEdition(appUpdateVersion, text(request, "EditionID"))) {
            StringBuilder xml = start(1);
            element(xml, "ErrorCode", "0");
            element(xml, "ErrorMsg", "No new version");
            return end(xml);
        }
        StringBuilder xml = start(6);
        element(xml, "Prompt", "Version " + appUpdateVersion + " is available.");
        xml.append("<AppUpdate src=\"").append(url(FILES_PATH + APP_UPDATE_FILE))
                .append("\" fileLength=\"").append(files.get(APP_UPDATE_FILE).length)
                .append("\" fileName=\"").append(APP_UPDATE_FILE).append("\" necessary=\"0\"/>");
        return end(xml);
    }

    /** Sets the version of the app update it holds. */
    public synchronized void setAppUpdateVersion(String version) {
        appUpdateVersion = version;
    }

    /** Dotted versions such as 4.2.18.36, compared number by number. */
    private static boolean newerEdition(String version, String than) {
        String[] a = version.split("\\."), b = than.split("\\.");
        for (int i = 0; i < a.length && i < b.length; i++)
            if (Integer.parseInt(a[i]) != Integer.parseInt(b[i]))
                return Integer.parseInt(a[i]) > Integer.parseInt(b[i]);
        return a.length > b.length;
    }

    private String error(String message) {
        StringBuilder xml = start(-1);
        element(xml, "ErrorCode", "1");
        element(xml, "ErrorMsg", message);
        return end(xml);
    }

    /** Versions are digit strings such as 2010030801: the longer, or else the greater, is newer. */
    private static boolean newer(String version, String than) {
        if (version.length() != than.length())
            return version.length() > than.length();
        return version.compareTo(than) > 0;
    }

    private static StringBuilder start(int command) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Reply>");
        element(xml, "Protocol", "1.0.0");
        element(xml, "Command", String.valueOf(command));
        return xml;
    }

    private static String end(StringBuilder xml) {
        return xml.append("</Reply>").toString();
    }

    private static void element(StringBuilder xml, String name, String value) {
        xml.append('<').append(name).append('>')
                .append(value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"))
                .append("</").append(name).append('>');
    }

    /** Text of the first element of that name in the request, or "". */
    private static String text(Document request, String name) {
        NodeList nodes = request.getElementsByTagName(name);
        return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent().trim();
    }

    private static Document parse(byte[] xml) throws IOException {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(xml));
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    private static byte[] xor(byte[] data) {
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++)
            out[i] = (byte) (data[i] ^ 0x6E);
        return out;
    }

    private static byte[] resource(String name) throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream(name)) {
            return in.readAllBytes();
        }
    }

    private static byte[] deflate(byte[] data) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (DeflaterOutputStream out = new DeflaterOutputStream(bytes)) {
            out.write(data);
        }
        return bytes.toByteArray();
    }
}
