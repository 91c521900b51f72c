/*
 * Exports contacts to a vCard file on its own thread while holding a dim-screen wake lock. run
 * opens the file, initializes a VcardExporter writing to it and reports the total as message 8. It
 * then exports entries one at a time, sending message 9 and posting an ExportProgressTask after
 * each. cancel, also reached through a dialog's cancel callback, sets a volatile flag checked
 * before every entry. The finally block terminates the exporter, releases the lock and sends
 * message 12 with a result code in arg1 and the exported count in arg2.
 */
package com.jallaren.antivirus.contact;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;

import com.MYAndroidProtection43ML30_20.R;
import com.jallaren.antivirus.common.CommonUtils;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class VcardExportThread extends Thread
        implements android.content.DialogInterface.OnCancelListener {

    /**
     * The final message maps these states to arg1: all-done 21, cancel 25, complete 30, fail 34.
     */
    private final static int STATE_ALL_DONE = 0;
    private final static int STATE_CANCEL = 1;
    private final static int STATE_COMPLETE = 2;
    private final static int STATE_FAIL = 3;
    private Context context;
    private Handler handler;
    private PowerManager.WakeLock wakeLock;
    /**
     * Written by cancel from outside this thread and polled by run's loop, hence volatile.
     */
    private volatile boolean cancelled;
    private String filePath;
    com.jallaren.antivirus.common.ProgressTextDialog progressView;
    int exportedCount;
    /**
     * It stays STATE_ALL_DONE when run leaves its try block without any branch assigning a state,
     * for example on an unchecked exception, which gives arg1 21.
     */
    private int state;

    /**
     * Instantiates a new vcard export thread.
     *
     * @param fileName     the file name
     * @param contextIn    the context
     * @param handlerIn    the handler
     * @param progressView the progress view
     */
    public VcardExportThread(String fileName, Context contextIn, Handler handlerIn, com.jallaren.antivirus.common.ProgressTextDialog progressView) {
        context = null;
        handler = null;
        cancelled = false;
        this.progressView = null;
        exportedCount = 0;
        state = STATE_ALL_DONE;
        filePath = fileName;
        context = contextIn;
        handler = handlerIn;
        this.progressView = progressView;
        exportedCount = 0;
        // The lock is only created here; run acquires it.
        initWakeLock();
    }

    private void initWakeLock() {
        PowerManager powermanager = (PowerManager) context
                .getSystemService(Context.POWER_SERVICE);
        wakeLock = powermanager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK
                | PowerManager.ON_AFTER_RELEASE, "jallaren");
    }

    /**
     * Cancel.
     */
    public void cancel() {
        // This only raises the flag; run stops before the next entry, so an entry already being
        // written still finishes.
        cancelled = true;
        state = STATE_CANCEL;
    }

    @Override
    public void finalize() {
        if (wakeLock != null && wakeLock.isHeld())
            wakeLock.release();
    }

    public void onCancel(DialogInterface dialoginterface) {
        cancel();
    }

    /* (non-Javadoc)
     * @see java.lang.Thread#run()
     */
    public void run() {
        long currentTimeMillis = System.currentTimeMillis();
        // The lock is acquired before the try, so the release in finally always pairs with a
        // successful acquire.
        wakeLock.acquire();
        String failMsg = new String("");
        com.jallaren.antivirus.contact.vcard.VcardExporter exporter = null;
        // State and count are reset but cancelled is not, so a cancel issued before run starts
        // still stops the loop at its first check.
        state = STATE_ALL_DONE;
        exportedCount = 0;
        //profile exporting
        com.jallaren.antivirus.contact.vcard.VcardExporter.startProfiling();
        // Message 6 goes out before any file work, so the handler hears of the start even when
        // opening the file fails.
        CommonUtils.sendMessage(handler, 6);
        try {
            FileOutputStream outputstream = null;
            try {
                // An unopenable path fails with a message naming it; the return still passes
                // through finally, which sends message 12.
                outputstream = new FileOutputStream(filePath);
            } catch (FileNotFoundException filenotfoundexception) {
                state = STATE_FAIL;
                failMsg = context.getString(
                        R.string.text_fail_open_file, new Object[]{
                                filePath
                        });
                return;
            }
            //init writer
            exporter = new com.jallaren.antivirus.contact.vcard.VcardExporter(context, "default", true);

            exporter.setWriter(new com.jallaren.antivirus.contact.vcard.VcardStreamWriter(
                    exporter, outputstream));
            if (!exporter.init()) {
                state = STATE_FAIL;
                failMsg = exporter.getErrorReason();
                return;
            }
            //total count
            int totalCount = exporter.getCount();
            // Zero contacts is treated as a failure, so an empty export is never reported as
            // complete.
            if (totalCount <= 0) {
                state = STATE_FAIL;
                failMsg = context
                        .getString(R.string.text_error_no_exportable_contact);
                return;
            }
            //start count
            CommonUtils.sendMessage(handler, 8, totalCount);
            //profile exporting result
            currentTimeMillis = System.currentTimeMillis();
            while (true) {
                // End of data is checked before the cancel flag, so a cancel arriving after the
                // last entry still reports STATE_COMPLETE.
                if (exporter.isAfterLast()) {
                    state = STATE_COMPLETE;
                    break;
                }
                if (cancelled) {
                    state = STATE_CANCEL;
                    break;
                }
                //read failed
                if (!exporter.exportOneEntry()) {
                    failMsg = exporter.getErrorReason();
                    state = STATE_FAIL;
                    break;
                }
                //read succeed
                //update UI of exported count
                exportedCount++;
                // For a total of 5, after the third entry message 9 carries 3 and the posted task
                // shows 3/5, unless more entries finish before it runs.
                CommonUtils.sendMessage(handler, 9, exportedCount);
                if (progressView != null) {
                    handler.post(new ExportProgressTask(this, totalCount));
                }
                //profile exported one count
                currentTimeMillis = System.currentTimeMillis();
                System.currentTimeMillis();
            }

        } finally {
            // exporter is still null when the file could not be opened.
            if (exporter != null) {
                exporter.terminate();
            }
            // release wakelock at the end
            wakeLock.release();
            // For example, a cancel after 4 entries sends arg1 25 and arg2 4; only a failure adds
            // its reason as obj.
            Message message = new Message();
            message.what = 12;
            message.arg2 = exportedCount;
            switch (state) {
                case STATE_ALL_DONE:
                    message.arg1 = 21;
                    break;
                case STATE_CANCEL:
                    message.arg1 = 25;
                    break;
                case STATE_COMPLETE:
                    message.arg1 = 30;
                    break;
                case STATE_FAIL:
                    message.arg1 = 34;
                    message.obj = failMsg;
                    break;
                default:
                    message.arg1 = 21;
                    break;
            }
            handler.sendMessage(message);
        }
    }

}
