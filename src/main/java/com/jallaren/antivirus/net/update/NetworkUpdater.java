package com.jallaren.antivirus.net.update;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Xml;

import com.MYAndroidProtection43ML30_20.R;
import com.jallaren.antivirus.Logger;
import com.jallaren.antivirus.NetUtils;
import com.jallaren.antivirus.ResponseData;
import com.jallaren.antivirus.common.CommonUtils;
import com.jallaren.antivirus.http.HttpConnector;
import com.jallaren.antivirus.response.CommandHandler;
import com.jallaren.antivirus.response.ReplyParseException;
import com.jallaren.antivirus.net.update.request.UpdateRequestBuilder;
import com.jallaren.antivirus.net.update.response.PromptResponseHandler;
import com.jallaren.antivirus.xml.response.ErrorResponseHandler;

import java.io.FileOutputStream;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.util.Vector;

import org.xml.sax.SAXException;

/**
 * Runs one update check and reports to an optional Handler. Every message uses what = 12 with the
 * kind in arg1. Each step returns an int state code. UpdateService and SilentUpdateService create
 * a new instance for every check.
 */
public class NetworkUpdater {
    /**
     * Package-private so ProgressReporter can poll the bytes read and the completion of this same
     * connector.
     */
    HttpConnector connector;

    private int updateType;

    private boolean waiting = false;

    private boolean confirmed = false;

    /**
     * Package-private so ProgressReporter can stop polling once the check is cancelled.
     */
    boolean cancelled = false;

    private Context context;

    public NetworkUpdater(Context context) {
        this.context = context;
        connector = new HttpConnector();
    }

    /**
     * Downloads from AppUpdateSrc into the app's files directory under AppUpdateFileName. Returns
     * 10 on success and 8 when there is no source, the URL is malformed or the response is null.
     * Returns 17 when the file cannot be written. AppUpdateFileLength must be present and numeric,
     * or Integer.valueOf throws before any message is sent.
     */
    private int downloadAppUpdate(ContentValues attrs, Handler handler) {
        int total = Integer.valueOf(attrs.getAsString("AppUpdateFileLength"));
        int state = 8;

        if (handler != null) {
            Message msg = new Message();
            msg.what = 12;
            msg.arg1 = 21; // download started, arg2 holds the file length
            msg.arg2 = total;
            handler.sendMessage(msg);
        }

        if(attrs.containsKey("AppUpdateSrc")) {
            URL url;
            try {
                url = new URL(attrs.getAsString("AppUpdateSrc"));
            } catch (MalformedURLException e) {
                return state;
            }

            connector.download(url);

            // Report download progress while the response is read.
            new Thread(new ProgressReporter(this, total, handler)).start();

            byte[] buf = connector.getResponse();

            if (buf == null) {
                state = reportSendError(handler, 6);
            } else {
                try {
                    // Any failure while opening, writing or closing lands in the catch and returns
                    // 17, and AppUpdateSuccess is not set. The finally closes the stream even when
                    // the write fails.
                    FileOutputStream fos = context.openFileOutput(attrs
                            .getAsString("AppUpdateFileName"), Context.MODE_WORLD_READABLE);
                    try {
                        fos.write(buf);
                        fos.flush();
                    } finally {
                        fos.close();
                    }
                } catch (Exception e) {
                    state = reportFileStoreError(handler, 6);
                    return state;
                }
                state = 10;
                attrs.put("AppUpdateSuccess", "1");
                if (handler != null) {
                    Message msg = new Message();
                    msg.what = 12;
                    msg.arg1 = 22; // download finished
                    handler.sendMessage(msg);
                }
            }
        }
        return state;
    }

    /**
     * After a cancel the error message is not sent, so a cancelled transfer is not reported as a
     * send error. It returns 8 either way.
     */
    private int reportSendError(Handler handler, int updateDataType) {
        if (handler != null && !cancelled) {
            Vector<String> messages = new Vector<String>();
            messages.add(context.getString(R.string.SEND_RECEIVE_ERROR));
            Message msg = new Message();
            msg.what = 12;
            msg.arg1 = 28;
            msg.obj = messages;
            handler.sendMessage(msg);
        }

        return 8;
    }

    /**
     * The raw response is appended to the error text. Always returns 16.
     */
    private int reportParseError(Handler handler, int updateDataType, String response) {
        if (handler != null) {
            Vector<String> messages = new Vector<String>();
            messages.add(context.getString(R.string.PARSE_XML_ERROR) + response);
            Message msg = new Message();
            msg.what = 12;
            msg.arg1 = 28;
            msg.obj = messages;
            handler.sendMessage(msg);
        }
        return 16;
    }

    /**
     * Parses the reply twice. CommandHandler reads the command code, then a command-specific
     * handler fills attrs. Command 1 forwards the server messages and returns 10, command 6
     * handles a prompt or download, and any other code returns 14.
     */
    synchronized private int parseResponse(String response, int updateDataType,
            ContentValues attrs, Handler handler) {

        int state = 14;

        CommandHandler commandHandler = new CommandHandler();

        CommonUtils.logDebug("jallaren", "AppUpdate(Response):\n"+response);
        try {
            // A ReplyParseException is not treated as a failure, and the command code read up to
            // that point is used.
            Xml.parse(response, commandHandler);
        } catch (SAXException e) {
            if (!(e instanceof ReplyParseException)) {
                state = reportParseError(handler, 1, response);
                return state;
            }
        }

        int command = commandHandler.getCommandCode();

        switch (command) {
            case 1:
                try {
                    Xml.parse(response, new ErrorResponseHandler(
                            attrs));
                } catch (SAXException e) {
                    state = reportParseError(handler, 1, response);
                    return state;
                }

                sendServerMessages(attrs, handler, 1);
                state = 10;
                break;
            case 6:
                // The silent check (20010) only parses the prompt into attrs and returns 7890.
                // Nothing is shown or downloaded.
                if (updateDataType == 20010) {
                    try {
                        // A bare '&' inside the src URL would make the XML parser fail, so the URL
                        // is escaped first.
                        Xml.parse(escapeSrcUrl(response), new PromptResponseHandler(
                                attrs));
                    } catch (SAXException e) {
                        state = reportParseError(handler, 6, response);
                        return state;
                    }
                    state = 7890;
                } else {
                    try {
                        Xml.parse(escapeSrcUrl(response), new PromptResponseHandler(
                                attrs));
                    } catch (SAXException e) {
                        state = reportParseError(handler, 6, response);
                        return state;
                    }

                    // With a Prompt this thread blocks until confirm() or reject(). A rejection
                    // (0) and an interrupt (-1) both return 16.
                    if (attrs.containsKey("Prompt")) {
                        sendPromptMessage(attrs, handler, updateDataType);
                        state = waitForConfirm() == 1 ? downloadAppUpdate(attrs, handler)
                                : 16;
                        return state;
                    } else {
                        state = downloadAppUpdate(attrs, handler);
                        return state;
                    }
                }
                break;
            default:
                state = 14;
                break;
        }

        return state;
    }

    // Escapes '&' inside the quoted value that follows the first "src".
    private String escapeSrcUrl(String xmlCommand) {
        StringBuilder escaped = new StringBuilder();
        int src,length;
        src=xmlCommand.indexOf("src");
        if (src < 0)
            return xmlCommand; // no src: nothing to escape
        escaped.append(xmlCommand.substring(0, xmlCommand.indexOf("src")));

        length = xmlCommand.length();

        boolean inQuotes= false;

        for(int i=src;i<length; i++) {
            if(xmlCommand.charAt(i)=='"') {
                if(!inQuotes)
                {
                    escaped.append(xmlCommand.charAt(i));
                    inQuotes = true;
                }
                else if(inQuotes)
                {
                    // The closing quote and everything after it are copied verbatim, so only the
                    // first quoted value is changed.
                    escaped.append(xmlCommand.substring(i));
                    break;
                }
            } else if(xmlCommand.charAt(i)=='&'&&inQuotes) {
                escaped.append(xmlCommand.charAt(i)+"amp;");
            } else {
                escaped.append(xmlCommand.charAt(i));
            }
        }
        return escaped.toString();
    }

    /**
     * Builds a ResponseData from Prompt, the first system message and every ADMessage entry.
     * ADMessage keys are removed from attrs as they are read. The count keys must parse as
     * integers.
     */
    private void sendPromptMessage(ContentValues attrs,
            Handler handler, int updateDataType) {
        ResponseData responseData = new ResponseData();

        if (attrs.containsKey("Prompt")) {
            responseData.message = attrs.getAsString("Prompt");
        }

        if (attrs.containsKey("AppUpdateSystemMsgCount")) {
            int num = Integer.valueOf(attrs
                    .getAsString("AppUpdateSystemMsgCount"));
            if (num > 0) {
                responseData.content = attrs.getAsString("SystemMessage1");
            }
        }

        if (attrs.containsKey("AppUpdateADMessageCount")) {
            int num = Integer.valueOf(attrs
                    .getAsString("AppUpdateADMessageCount"));
            if (num > 0) {
                responseData.items = new Vector<String>();
                for (int i = 0; i < num; i++) {
                    responseData.items.add(attrs.getAsString("ADMessage"
                            + (i + 1)));
                    attrs.remove("ADMessage" + (i + 1));
                }
            }
        }

        if (handler != null) {
            Logger.log("message", "send Message");
            Message msg = new Message();
            msg.what = 12;
            msg.arg1 = 31;
            msg.obj = responseData;
            handler.sendMessage(msg);
        }
    }

    private int reportFileStoreError(Handler handler, int updateDataType) {
        if (handler != null) {
            Vector<String> messages = new Vector<String>();
            messages.add(context.getString(R.string.FILE_STORE_ERROR));
            Message msg = new Message();
            msg.what = 12;
            msg.arg1 = 28;
            msg.obj = messages;
            handler.sendMessage(msg);
        }

        return 17;
    }

    /**
     * Collects Message1..MessageN into one list and removes those keys from attrs. With a count of
     * zero no message is sent.
     */
    private void sendServerMessages(ContentValues attrs, Handler handler,
            int updateDataType) {
        if (attrs.containsKey("MessageCount")) {
            int num = Integer.valueOf(attrs.getAsString("MessageCount"));
            Vector<String> messages = new Vector<String>();
            for (int i = 0; i < num; i++) {
                messages.add(attrs.getAsString("Message" + (i + 1)));
                attrs.remove("Message" + (i + 1));
            }

            if (messages.size() != 0 && handler != null) {
                Message msg = new Message();
                msg.what = 12;
                msg.arg1 = 28;
                msg.obj = messages;
                handler.sendMessage(msg);
            }

        }
    }

    /**
     * Called while parseResponse holds the monitor. wait() releases it so that confirm() or
     * reject() can enter and notify. Returns 1 for confirm, 0 for reject and -1 on interrupt.
     * UpdateService.cancel() checks waiting to choose reject over cancel.
     */
    synchronized private int waitForConfirm() {
        waiting = true;
        try {
            wait();

        } catch (InterruptedException e) {
            waiting = false;
            return -1;
        }
        waiting = false;

        return confirmed ? 1 : 0;
    }

    /**
     * Works from the connector's buffered response. A null response gives 8 through
     * reportSendError.
     */
    public int fetchResponse(int status, int updateDataType, ContentValues attrs,
            Handler handler) {

        byte[] buf = connector.getResponse();

        if (buf == null) {
            return reportSendError(handler, updateDataType);
        } else {
            return parseResponse(new String(buf), updateDataType, attrs,
                    handler);
        }
    }

    /**
     * The connector is reused, so before each post it takes the system proxy or clears an earlier
     * one. Only types 6 and 20010 are sent. Any other type returns 15 without network access.
     */
    synchronized public int requestUpdate(int updateDataType, Handler handler,
            ContentValues attrs) {

        UpdateRequestBuilder builder;
        Proxy proxy = NetUtils.getProxy(context);
        if (proxy != null) {
            connector.setProxy(proxy);
        }
        else {
            connector.resetProxy();
        }

        switch (updateDataType) {
            case 6:
                builder = new UpdateRequestBuilder(attrs);
                return fetchResponse(connector.post(builder.buildRequest()), 6,
                        attrs, handler);
            case 20010:
                builder = new UpdateRequestBuilder(attrs);
                return fetchResponse(connector.post(builder.buildRequest()), 20010,
                        attrs, handler);
            default:
                return 15;
        }
    }

    /**
     * confirmed is set before notify, so waitForConfirm reads the decision after it wakes.
     */
    synchronized public void confirm() {
        confirmed = true;
        notify();
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    /**
     * Also passed to the connector so a running transfer can stop. ProgressReporter reads the
     * field directly.
     */
    public void setCancelled(boolean value) {
        cancelled = value;
        connector.cancel(cancelled);
    }

    synchronized public void reject() {
        confirmed = false;
        notify();
    }

    public boolean isWaiting() {
        return waiting;
    }

}
