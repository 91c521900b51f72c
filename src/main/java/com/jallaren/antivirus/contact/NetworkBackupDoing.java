/*
 * Runs a contact backup to the network inside one activity: exporting contacts to a file, then
 * uploading it, with a progress dialog and result dialogs. Background tasks report back through
 * the inherited handler with messages whose arg1 is a step code and arg2 its value. handleMessage
 * turns each code into progress text, a dialog, or the next step. Code 30 starts the prepare
 * thread, 33 starts the upload thread, 21 and 29 drive the size and percentage display, and 23
 * finishes. Codes 25, 27, 34 and 36 end in cancellation or failure, and their text reaches
 * onCreateDialog through the static dialogMessage.
 */
package com.jallaren.antivirus.contact;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.MYAndroidProtection43ML30_20.R;
import com.jallaren.antivirus.common.CommonUtils;
import com.jallaren.antivirus.common.ProgDlgActivity;
import com.jallaren.antivirus.common.ProgressTextDialog;
import com.jallaren.antivirus.log.LogDatabase;
import com.jallaren.antivirus.network.NetworkManager;

public class NetworkBackupDoing extends ProgDlgActivity {

    public static Activity instance = null;

    /**
     * onCreate clears this flag as it shows the confirmation dialog, so the prompt appears once
     * per request.
     */
    public static boolean backupRequested = false;

    ContentValues values;
    VcardExportThread backupTask = null;
    String baseFileName = "";
    NetworkManager uploader = null;
    int contactCount = 0;
    /**
     * Display unit and divisor, picked by code 21 from the total size: KB with 1024 above 1024
     * bytes, otherwise B with 1.
     */
    public String unit = "B";
    public float unitDivisor = 1.0f;
    /**
     * Total and uploaded byte counts. Through code 29, uploadedSize only grows and is capped at
     * totalSize.
     */
    private int totalSize = 0;
    int uploadedSize = 0;
    /**
     * The base file name plus "_final", set by codes 30 and 33.
     */
    String finalFileName = "";
    int phase;

    /**
     * Static, so the text set by handleMessage just before showDialog is what onCreateDialog reads
     * when it builds the dialog.
     */
    static String dialogMessage = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        values = new ContentValues();
        uploader = NetworkManager.getInstance(this);
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Locks orientation to the shape the screen has at start, so the display does not rotate
        // during the backup.
        if (dm.widthPixels <= dm.heightPixels)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        if (NetworkBackupDoing.backupRequested) {
            NetworkBackupDoing.backupRequested = false;
            NetworkBackupDoing.dialogMessage = "";
            showDialog(R.string.text_is_backup_to_network_atonce);
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        NetworkBackupRetryListener retryListener = new NetworkBackupRetryListener(this);
        NetworkBackupCancelListener cancelListener = new NetworkBackupCancelListener(this);
        NetworkBackupKeyListener keyListener = new NetworkBackupKeyListener(this);
        NetworkBackupUploadListener uploadListener = new NetworkBackupUploadListener(this);
        NetworkBackupFinishListener finishListener = new NetworkBackupFinishListener(this);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        switch (id) {
            case R.string.text_is_backup_to_network_atonce:
                builder.setTitle(R.string.label_tip);
                builder.setMessage(R.string.text_is_backup_to_network_atonce);
                builder.setPositiveButton(R.string.label_ok, retryListener);
                builder.setNegativeButton(R.string.label_cancel, cancelListener);
                builder.setOnKeyListener(keyListener);
                dialog = builder.create();
                break;
            case 20:
                builder.setTitle(R.string.label_tip);
                builder.setMessage(dialogMessage);
                builder.setPositiveButton(R.string.label_ok, cancelListener);
                builder.setOnKeyListener(keyListener);
                dialog = builder.create();
                break;
            case 34:
                builder.setTitle(R.string.label_tip);
                builder.setMessage(dialogMessage);
                builder.setPositiveButton(R.string.label_ok, cancelListener);
                builder.setOnKeyListener(keyListener);
                dialog = builder.create();
                break;
            case 27:
                builder.setTitle(R.string.label_tip);
                builder.setMessage(dialogMessage);
                builder.setPositiveButton(R.string.label_ok, cancelListener);
                builder.setOnKeyListener(keyListener);
                dialog = builder.create();
                break;
            case 36:
                builder.setTitle(R.string.label_tip);
                builder.setMessage(dialogMessage);
                builder.setPositiveButton(R.string.label_ok, uploadListener);
                builder.setNegativeButton(R.string.label_cancel, cancelListener);
                builder.setOnKeyListener(keyListener);
                dialog = builder.create();
                break;
            case 30:
                builder.setTitle(R.string.label_tip);
                builder.setMessage(dialogMessage);
                builder.setPositiveButton(R.string.label_ok, finishListener);
                builder.setOnKeyListener(keyListener);
                dialog = builder.create();
                break;
            default:
                dialog = super.onCreateDialog(id);
        }
        return dialog;
    }

    /**
     * An empty file name stops the backup with an error tip before any progress dialog is built.
     * Otherwise the start is posted to the handler, so it runs after this call returns.
     */
    final void startExport() {
        baseFileName = AccountSession.createBackupFileName(this);

        if (TextUtils.isEmpty(baseFileName)) {
            CommonUtils.showMessageDialog(this,
                    getString(R.string.text_fail_create_file, baseFileName), R.string.label_tip);
            return;
        }

        textProgressDialog = new ProgressTextDialog(this, R.string.text_exporting_contact1, handler);
        textProgressDialog.setLayoutVisibility(View.VISIBLE);
        textProgressDialog.setFromImageRes(R.drawable.animation_mobile);
        textProgressDialog.setToImageRes(-1);
        textProgressDialog.setLeftVisibility(View.VISIBLE);

        handler.post(new NetworkBackupStarter(this));
    }

    final void close() {
        finish();
    }

    /**
     * Code 33 carries contactCount, so handleMessage can start the upload thread with it.
     */
    final void startUpload() {
        textProgressDialog = new ProgressTextDialog(this, R.string.text_uploading_contact2,
                handler);
        textProgressDialog.setLayoutVisibility(View.VISIBLE);
        textProgressDialog.setFromImageRes(R.drawable.animation_mobile);
        textProgressDialog.setToImageRes(-1);
        textProgressDialog.setLeftVisibility(View.VISIBLE);

        CommonUtils.sendMessage(handler, 6);

        Message message = new Message();
        message.what = 12;
        message.arg1 = 33;
        message.arg2 = contactCount;
        handler.sendMessage(message);
    }

    /**
     * Finishes this activity and also any activity held in instance, then clears that field.
     */
    final void closeBackup() {
        finish();

        if (instance != null) {
            instance.finish();
            instance = null;
        }
    }

    @Override
    protected void onProgressCancel() {
        if (backupTask != null) {
            backupTask.cancel();
            backupTask = null;
        }

        // Code 25 cancels the upload and shows the cancel notice.
        Message message = new Message();
        message.what = 12;
        message.arg1 = 25;
        message.arg2 = 0;
        handler.sendMessage(message);

        super.onProgressCancel();
    }

    @Override
    protected void handleMessage(Message message) {
        int param1 = message.arg1;
        int param2 = message.arg2;

        switch (param1) {
            case 21:
                textProgressDialog.getTitleView()
                        .setText(R.string.text_uploading_contact2);

                // Example: 4096 bytes gives KB and divisor 1024, while exactly 1024 stays in B.
                if (param2 > 1024) {
                    unitDivisor = 1024.0f;
                    unit = "KB";
                } else {
                    unitDivisor = 1.0f;
                    unit = "B";
                }

                totalSize = param2;

                this.message = "0" + unit;
                title = "0%";
                CommonUtils.sendMessage(handler, 8, totalSize);
                break;
            case 23:
                AccountSession.logState(LogDatabase.CONTACT_BACKUP_NET_SUCCESS, getFilesDir().getPath());

                // While the screen is still active, a success that arrives before the last
                // progress update jumps the display to the full size and 100%. Once back has set
                // active to false, this is skipped.
                if (active && uploadedSize < totalSize) {

                    uploadedSize = totalSize;

                    if (unit.equalsIgnoreCase("KB"))
                        this.message = AccountSession.formatSize(uploadedSize
                                / unitDivisor)
                                + unit;
                    else
                        this.message = uploadedSize + unit;

                    title = "100%";
                    CommonUtils.sendMessage(handler, 9, uploadedSize);
                }

                CommonUtils.sendMessage(handler, 10);

                // The contact count is saved under contacts_network in the contact preferences
                // only when phase is 10.
                if (phase == 10) {
                    SharedPreferences settings = getSharedPreferences("contact", MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putString("contacts_network", Integer.toString(contactCount));
                    editor.commit();
                    Log.d("success", "success");

                    handler.post(new NetworkBackupSuccessNotifier(this));
                }
                break;
            case 25:
                // Cancel stops the upload, closes the screen and shows a short notice near the
                // bottom.
                if (uploader != null) {
                    uploader.cancel();
                    uploader = null;
                }
                close();
                Toast toast = Toast.makeText(this, R.string.text_backup_cantact_cancel,
                        Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 100);
                toast.show();
                break;
            case 27:
                if (uploader != null) {
                    uploader.cancel();
                    uploader = null;
                }
                AccountSession.logState(LogDatabase.CONTACT_BACKUP_NET_FAIL, getFilesDir().getPath());
                CommonUtils.sendMessage(handler, 10);
                dialogMessage = (String) message.obj;
                showDialog(27);
                break;
            case 29:
                // Reports below the current count are ignored, and values past the total are
                // capped. Example: with total 2048, a report of 3000 is shown as 2048 and 100%.
                if (param2 >= uploadedSize) {
                    if (param2 > totalSize)
                        param2 = totalSize;

                    uploadedSize = param2;

                    // Multiply before dividing so the percentage is not lost to integer division.
                    // Example: 512 of 2048 gives 25. The product is a long, so large totals do not
                    // overflow.
                    int percentage = (int) ((float) (uploadedSize * 100L) / totalSize);

                    if (unit.equalsIgnoreCase("KB"))
                        this.message = AccountSession.formatSize(param2
                                / unitDivisor)
                                + unit;
                    else
                        this.message = param2 + unit;

                    title = percentage + "%";
                    CommonUtils.sendMessage(handler, 9, uploadedSize);
                }
                break;
            case 30:
                contactCount = param2;
                finalFileName = baseFileName + "_final";

                (new Thread(new NetworkBackupPrepareRunnable(this))).start();
                break;
            case 33:
                contactCount = param2;
                finalFileName = baseFileName + "_final";
                // An earlier failure may have cancelled and nulled the uploader, so a fresh one is
                // fetched before the thread starts.
                if (uploader == null)
                    uploader = NetworkManager.getInstance(this);

                (new Thread(new NetworkUploadRunnable(this))).start();
                break;
            case 34:
                // Unlike codes 27 and 36, this failure leaves the uploader in place.
                AccountSession.logState(LogDatabase.CONTACT_BACKUP_NET_FAIL, getFilesDir().getPath());
                CommonUtils.sendMessage(handler, 10);
                dialogMessage = (String) message.obj;
                showDialog(34);
                break;
            case 36:
                if (uploader != null) {
                    uploader.cancel();
                    uploader = null;
                }
                AccountSession.logState(LogDatabase.CONTACT_BACKUP_NET_FAIL, getFilesDir().getPath());
                CommonUtils.sendMessage(handler, 10);
                // Dialog 36 offers OK through the upload listener and Cancel to close.
                dialogMessage = getString(R.string.text_uploading_fail);
                showDialog(36);
                break;
            default:
                // Any unknown code cancels the upload and shows dialog 20 with the code in its
                // text.
                if (uploader != null) {
                    uploader.cancel();
                    uploader = null;
                }
                CommonUtils.sendMessage(handler, 4);
                CommonUtils.sendMessage(handler, 10);
                dialogMessage = getString(R.string.text_unprocess_message, param1);
                showDialog(20);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back marks the screen inactive, which stops code 23 from forcing 100%, and cancels both
        // the upload and the export.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            active = false;
            if (uploader != null)
                uploader.cancel();
            if (backupTask != null) {
                backupTask.cancel();
                backupTask = null;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onFinish() {
        // Any export task still running is cancelled before the superclass finishes.
        if (backupTask != null) {
            backupTask.cancel();
            backupTask = null;
        }

        super.onFinish();
    }
}
