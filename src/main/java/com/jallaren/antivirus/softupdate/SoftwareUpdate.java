/*
 * Activity that checks for a newer app build, offers it in a dialog, shows download progress and
 * hands the finished file to the installer. onCreate fills updateParams with device fields and
 * starts a background task (UpdateCheckTask, or DownloadStartTask when launched with the "update"
 * extra); results come back as handler messages whose arg1 handleMessage reads as a state code.
 * The listener classes route dialog choices into startDownload, finishAndOpenMain or an app exit.
 * Codes 31 and 28 that arrive while paused are saved in workingMessage and replayed by onResume.
 * Shared preferences record whether an update is needed and whether it is mandatory.
 */
package com.jallaren.antivirus.softupdate;

import java.io.File;
import java.io.IOException;

import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.Window;

import com.MYAndroidProtection43ML30_20.R;
import com.jallaren.antivirus.AntiVirusMain;
import com.jallaren.antivirus.PrefsStore;
import com.jallaren.antivirus.NetUtils;
import com.jallaren.antivirus.ResponseData;
import com.jallaren.antivirus.update.DBUpdater;
import com.jallaren.antivirus.common.CommonUtils;
import com.jallaren.antivirus.common.ProgDlgActivity;
import com.jallaren.antivirus.common.ProgressTextDialog;
import com.jallaren.antivirus.net.update.UpdateService;

public class SoftwareUpdate extends ProgDlgActivity {

    /**
     * Finished together with this activity when leaving to the main screen, then cleared so it is
     * finished at most once.
     */
    public static Activity previousActivity = null;

    /**
     * Parameters shared with the background tasks: the device fields go in, and
     * AppUpdateNecessary, AppUpdateFileLength and AppUpdateFileName are read from it here.
     */
    ContentValues updateParams;
    /**
     * Assigned on a background thread by the task classes, so it can still be null on the exit
     * paths; hence the null checks before cancel.
     */
    UpdateService updater;
    DBUpdater updateChecker;

    ResponseData dialogHolder = null;
    private int totalLength = 0;

    /**
     * Set once a 31 or 28 answer arrives or a download starts; while false, cancelling the
     * progress dialog leaves the screen.
     */
    private boolean update = false;
    /**
     * True after the download finished, so onFinish skips cancelling the updater and reopening the
     * main screen.
     */
    private boolean updateDone = false;
    /**
     * True when AppUpdateNecessary equals "11" ignoring case; the offer dialog then pairs Download
     * with Exit instead of Later.
     */
    private boolean force_update = false;

    /**
     * Set from the "update" extra; when true, code 31 starts the download at once with no offer
     * dialog.
     */
    private boolean fromUpdateIntent = false;

    /**
     * Last arg1 seen by handleMessage; 31 or 28 here makes onResume replay the saved message, so
     * the click paths reset it to 20.
     */
    int state = 20;

    /**
     * Field-by-field copy of a 31 or 28 message received while inactive, sent once from onResume.
     */
    private Message workingMessage = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        active = true;
        update = false;
        updateDone = false;

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        updateParams = new ContentValues();

        progressMessage = (String) getText(R.string.text_getting_software_version);
        progressDialog = CommonUtils.createProgressDialog(this, progressMessage, handler);

        Intent intent = getIntent();
        fromUpdateIntent = intent.getBooleanExtra("update", false);

        // Both branches put the same four device fields before starting a thread; only the task
        // and the extra message 1 differ.
        if (fromUpdateIntent) {
            updateParams.put("IMEI", CommonUtils.getDeviceId(this));
            updateParams.put("IMSI", CommonUtils.getSubscriberId(this));
            updateParams.put("ClientVersion", new PrefsStore(this).getVirusDbVersion());
            updateParams.put("UID", CommonUtils.getUid(this));
            new Thread(new DownloadStartTask(this)).start();
        } else {
            CommonUtils.sendMessage(handler, 1);
            startUpdateRequest();
        }

    }

    @Override
    protected void onPause() {
        active = false;
        super.onPause();
    }

    @Override
    protected void onResume() {
        active = true;
        super.onResume();
        CommonUtils.logDebug("jallaren", "SoftwareUpdate: onResume: " + state);
        // replay a pending "need update" (31) or "up to date" (28) message that arrived while paused
        if (state == 31 || state == 28) {
            CommonUtils.sendMessage(handler, 4);
            if (workingMessage != null) {
                handler.sendMessage(workingMessage);
                // sent once: the handler recycles it
                workingMessage = null;
            }
            state = 20;
        }
    }

    /** The update listener */
    private final DialogInterface.OnClickListener updateListener = new DownloadClickListener(this);

    /**
     * Confirms the pending update with the updater, sets update so a progress cancel no longer
     * leaves, and swaps in a text progress dialog for the download. updater must already be set;
     * both tasks assign it before calling checkUpdate.
     */
    final void startDownload() {
        state = 20;

        updater.confirm();
        CommonUtils.sendMessage(handler, 4);
        update = true;

        textProgressDialog = new ProgressTextDialog(this, R.string.text_downloading, handler);
        CommonUtils.sendMessage(handler, 6);
    }

    private final DialogInterface.OnClickListener laterListener = new LaterClickListener(this);

    final DialogInterface.OnClickListener exitListener = new ExitClickListener(this);

    /**
     * Unconditional exit to the main screen used by onFinish; unlike finishAndOpenMain it ignores
     * AppUpdateNecessary and writes no preferences.
     */
    private void openMainAndFinish() {
        if (updater != null) {
            updater.cancel();
        }
        Intent i = new Intent(SoftwareUpdate.this, AntiVirusMain.class);
        startActivity(i);

        // Finishing the earlier activity as well leaves only the main screen; clearing the static
        // prevents a second finish.
        if (previousActivity != null) {
            previousActivity.finish();
            previousActivity = null;
        }
        finish();
    }

    /**
     * Chooses the exit by AppUpdateNecessary: "11" records a needed mandatory update and exits the
     * app, anything else records no update needed and opens the main screen.
     */
    final void finishAndOpenMain() {
        if (updater != null) {
            updater.cancel();
        }

        SharedPreferences appInfo = getSharedPreferences("jallaren", MODE_PRIVATE);

        // containsKey comes first because getAsString returns null for a missing key; a value such
        // as "12" takes the else branch.
        if (updateParams.containsKey("AppUpdateNecessary") && updateParams.getAsString("AppUpdateNecessary").equals("11")) {
            appInfo.edit().putString("softwareupdateneeded", "1").commit();
            appInfo.edit().putString("appupdatenessary", "1").commit();
            finish();

            CommonUtils.exitApp(this);

        } else {
            appInfo.edit().putString("softwareupdateneeded", "0").commit();

            Intent i = new Intent(SoftwareUpdate.this, AntiVirusMain.class);
            startActivity(i);

            if (previousActivity != null) {
                previousActivity.finish();
                previousActivity = null;
            }
            finish();
        }
    }

    @Override
    protected void handleMessage(Message msg) {

        // arg1 carries the state code and arg2 a numeric payload such as a byte count.
        int progArg = msg.arg1;
        int data = msg.arg2;
        SharedPreferences appInfo = getSharedPreferences("jallaren", MODE_PRIVATE);
        // Recorded before the switch so onResume still sees 31 or 28 when the dialog could not be
        // shown.
        state = progArg;

        // the continue listener when an unprocessable message arrived
        ContinueClickListener continueListener = new ContinueClickListener(this);
        BackKeyFinishListener backKeyFinishListener = new BackKeyFinishListener(this);
        BackKeyExitListener backKeyExitListener = new BackKeyExitListener(this);

        switch (progArg) {
        case 31: // MSG_PROG_ARG_NEEDUPDATE

            CommonUtils.logDebug("jallaren", "SoftwareUpdate: MSG_PROG_ARG_NEEDUPDATE : " + active);

            if (updateParams.getAsString("AppUpdateNecessary").equalsIgnoreCase("11")) {
                appInfo.edit().putString("appupdatenessary", "1").commit();
                force_update = true;
            } else {
                force_update = false;
            }

            appInfo.edit().putString("softwareupdateneeded", "1").commit();
            // The length is stored as text and parsed back below to build the size label.
            appInfo.edit().putString("appSize", updateParams.getAsString("AppUpdateFileLength")).commit();

            CommonUtils.sendMessage(handler, 4);
            update = true;
            if (active) {
                final String strSize;

                int s = Integer.valueOf(appInfo.getString("appSize", "0"));

                // Example: 3,500,000 bytes gives 3417KB by integer division; 800 bytes stays
                // "800B".
                if (s >= 1024) {
                    strSize = s / 1024 + "KB";
                } else {
                    strSize = s + "B";
                }

                if (fromUpdateIntent) {
                    workingMessage = null;
                    startDownload();
                } else if (force_update) {
                    CommonUtils.showKeyDialog(this, getString(R.string.text_force_softupdate, strSize), R.string.label_tip,
                                updateListener, exitListener, backKeyExitListener);
                } else
                    CommonUtils.showKeyDialog(this, getString(R.string.text_version_may_update, strSize), R.string.label_tip,
                            updateListener, laterListener, backKeyFinishListener);
            } else {
                // While paused, the update-extra path drops the message; the normal path saves a
                // copy for onResume to replay.
                if (fromUpdateIntent) {
                    workingMessage = null;
                } else {
                    workingMessage = new Message();
                    workingMessage.what = msg.what;
                    workingMessage.arg1 = msg.arg1;
                    workingMessage.arg2 = msg.arg2;
                }
            }

            break;

        // Handled as "already up to date": only Later is offered and both preference flags are
        // cleared.
        case 28: // MSG_PROG_ARG_ERRMORE

            CommonUtils.logDebug("jallaren", "SoftwareUpdate: MSG_PROG_ARG_ERRMORE : " + active);

            CommonUtils.sendMessage(handler, 4);
            update = true;

            if (active) {

                CommonUtils.showKeyDialog(this, R.string.text_version_is_uptodate, R.string.label_tip, laterListener,
                        backKeyFinishListener);

                appInfo.edit().putString("softwareupdateneeded", "0").commit();
                appInfo.edit().putString("appupdatenessary", "0").commit();

            } else {
                workingMessage = new Message();
                workingMessage.what = msg.what;
                workingMessage.arg1 = msg.arg1;
                workingMessage.arg2 = msg.arg2;
            }

            break;

        case 21: // total download size received
            // Sizes are kept in KB by integer division; 2,048,000 bytes gives 2000KB.
            totalLength = data / 1024;
            title = "0%";
            message = "0KB/" + totalLength + "KB";
            CommonUtils.sendMessage(handler, 8, totalLength);
            break;

        case 29: { // download progress

            int length = data / 1024;
            // Multiplying before dividing keeps precision: 500KB of 2000KB gives 50000 / 2000 =
            // 25%.
            int percent = (int) ((float) (length * 100) / (float) totalLength);
            title = percent + "%";
            message = length + "KB/" + totalLength + "KB";
            CommonUtils.sendMessage(handler, 9, length);

            break;
        }

        case 22: // download finished
            CommonUtils.sendMessage(handler, 10);
            // Set before finish so onFinish skips cancelling the updater and reopening the main
            // screen; installation then starts while the activity is finishing.
            updateDone = true;
            finish();

            installDownloadedApk(updateParams);

            break;

        // Unknown codes show their arg1 in a dialog only while active and are never saved for
        // replay.
        default:
            CommonUtils.logDebug("jallaren", "SoftwareUpdate: DEFAULT MESSAGE");
            if (active)
                CommonUtils.showKeyDialog(this, getString(R.string.text_unprocess_message, msg.arg1), R.string.label_tip,
                        continueListener, backKeyFinishListener);

            break;

        }
        // Every case, including the default, goes on to the base handler after its own work.
        super.handleMessage(msg);
    }

    @Override
    protected void onFinish() {
        // Skips the cleanup after a completed download; otherwise marks inactive, cancels the
        // updater, lets the base class finish, then goes to the main screen.
        if (!updateDone) {
            active = false;
            if (updater != null) {
                updater.cancel();
            }
        }

        super.onFinish();
        if (!updateDone) {
            openMainAndFinish();
        }
    }

    @Override
    protected void onProgressCancel() {
        // Cancelling progress before any result arrives abandons the check and leaves through
        // finishAndOpenMain; after update is set, only the base handling runs.
        if (!update) {
            active = false;
            if (updater != null) {
                updater.cancel();
            }
        }
        super.onProgressCancel();
        if (!update) {
            finishAndOpenMain();
        }
    }

    /**
     * Puts the device fields and starts UpdateCheckTask on a new thread; it always returns true,
     * and onCreate ignores the result.
     */
    private boolean startUpdateRequest() {
        updateParams.put("IMEI", CommonUtils.getDeviceId(this));
        updateParams.put("IMSI", CommonUtils.getSubscriberId(this));
        updateParams.put("ClientVersion", new PrefsStore(this).getVirusDbVersion());
        updateParams.put("UID", CommonUtils.getUid(this));
        new Thread(new UpdateCheckTask(this)).start();
        return true;
    }

    /**
     * Builds the path from AppUpdateFileName under the private files directory, returns without
     * action if it resolves outside that directory, then starts installation and clears both
     * update flags. Nothing happens when no file name was received.
     */
    private void installDownloadedApk(ContentValues cv) {
        if (cv.containsKey("AppUpdateFileName")) {
            String filePath = getFilesDir().getAbsolutePath() + "/" + cv.getAsString("AppUpdateFileName");
            // A name such as "../x.apk" resolves to the parent of the files directory, fails this
            // check, and nothing is installed.
            if (!isInsideFilesDir(filePath)) {
                return;
            }
            NetUtils.installApk(this, filePath);
            SharedPreferences appInfo = getSharedPreferences("jallaren", MODE_PRIVATE);
            appInfo.edit().putString("softwareupdateneeded", "0").commit();
            appInfo.edit().putString("appupdatenessary", "0").commit();
        }
    }

    /**
     * Compares canonical paths so ".." segments and symlinks are resolved first; the trailing
     * separator stops a sibling such as "files2" from matching "files". Any IOException counts as
     * outside.
     */
    private boolean isInsideFilesDir(String path) {
        try {
            String base = getFilesDir().getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
}
