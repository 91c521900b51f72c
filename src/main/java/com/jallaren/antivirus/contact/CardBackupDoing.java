/*
 * Backs up the phone's contacts to the storage card behind a progress dialog, then reports the
 * outcome in alert dialogs. If backupOnCreate is set, onCreate clears it and shows a confirmation
 * dialog; the listeners attached to that dialog decide what runs next. startBackup looks up the
 * card path and either shows a no-card dialog or posts a CardBackupStarter to the handler. Results
 * come back through handleMessage, keyed by msg.arg1. A cancelled run deletes the file at
 * cardPath, and a successful one writes the backup file and records its path and contact count.
 * Every result text goes through the static dialogMessage, which onCreateDialog reads.
 */
package com.jallaren.antivirus.contact;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface.OnClickListener;
import android.content.DialogInterface.OnKeyListener;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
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

public class CardBackupDoing extends ProgDlgActivity {
	
	/**
	 * Another activity that closeAll also finishes; it is cleared afterwards so it is not finished
	 * twice.
	 */
	public static Activity backupActivity = null;
	/**
	 * One-shot flag: onCreate resets it, so the confirmation dialog appears only once each time
	 * the flag is set.
	 */
	public static boolean backupOnCreate = false;
	
	/**
	 * Must be set before showDialog, because onCreateDialog reads it. Activity.showDialog builds a
	 * dialog for a given id only once per activity instance, so the text is read the first time
	 * that id is shown.
	 */
	private static String dialogMessage = "";

	VcardExportThread backupTask = null;
	/**
	 * File the export writes to; empty means no card was found. It is deleted after both cancel
	 * and success.
	 */
	String cardPath = "";
	private String backupPath = "";
	
	final void startBackup() {
		cardPath = AccountSession.getCardPath(
				CardBackupDoing.this);
		// With no card path, the only way out is the exit or key listener, and the progress dialog
		// is never created.
		if (TextUtils.isEmpty(cardPath)) {
			CommonUtils.showKeyDialog(this,
					R.string.text_because_nosdcard,
					R.string.label_tip,
					new CardBackupExitListener(this),
					new CardBackupKeyListener(this));
		} else {
			textProgressDialog = new ProgressTextDialog(this,
					R.string.text_backuping_contact_to_card, handler);
			textProgressDialog.setLayoutVisibility(View.VISIBLE);
			textProgressDialog.setToImageRes(R.drawable.animation_card);			
			// Posted rather than called directly, so the starter runs later from the handler's
			// queue and not inside this call.
			handler.post(new CardBackupStarter(this));
		}
	}	
	
	final void exit() {
		finish();
	}
	
	/**
	 * CardRestoreDoing reads "bpfile_card" first when it looks for a file to restore, so this path
	 * becomes the default restore source.
	 */
	private void saveBackupRecord() {
		getSharedPreferences("contact",
				MODE_PRIVATE).edit().putString(
				"bpfile_card", backupPath).commit();
		AccountSession.logState(LogDatabase.CONTACT_BACKUP_LOCAL_SUCCESS, getFilesDir().getPath());
	}

	final void closeAll() {
		finish();
		if (backupActivity != null) {
			backupActivity.finish();
			backupActivity = null;
		}
	}
	
	@Override
	protected void handleMessage(Message msg) {
		// Message 10 is sent before every result is handled, whatever its code.
		CommonUtils.sendMessage(handler, 10);
		switch (msg.arg1) {
		case 25:
			AccountSession.deleteFile(cardPath);
			exit();
			Toast toast = Toast.makeText(this,
				R.string.text_backup_cantact_cancel,
				Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.BOTTOM
					| Gravity.CENTER_HORIZONTAL, 0, 100);
			toast.show();
			break;

		case 27:
			AccountSession.logState(LogDatabase.CONTACT_BACKUP_LOCAL_FAIL, getFilesDir().getPath());
			dialogMessage = (String) msg.obj;
			showDialog(27);
			break;

		case 30:
			// The export file at cardPath is deleted whether or not writeBackupFile succeeds. On
			// success, arg2 is the contact count: for arg2 = 120, the text "120" is stored under
			// "contacts_storagecard" and 120 is formatted into the message together with the path.
			backupPath = AccountSession.writeBackupFile(this, cardPath);
			AccountSession.deleteFile(cardPath);
			if (!TextUtils.isEmpty(backupPath)) {
				getSharedPreferences("contact",
						MODE_PRIVATE).edit().putString(
						"contacts_storagecard", Integer.toString(msg.arg2)).commit();
				saveBackupRecord();
				dialogMessage = getString(
						R.string.text_backup_contact_to_card_succ_result,
						msg.arg2, backupPath);
			} else {
				dialogMessage = getString(R.string.text_backup_contact_fail);
			}
			showDialog(30);
			break;

		case 34:
			AccountSession.logState(LogDatabase.CONTACT_BACKUP_LOCAL_FAIL, getFilesDir().getPath());
			dialogMessage = (String) msg.obj;
			showDialog(34);
			break;

		default:
			// An unrecognised code is shown as a number in the message, using dialog 20.
			dialogMessage = getString(
					R.string.text_unprocess_message, msg.arg1);
			showDialog(20);
			break;
		}
	}

	@Override
	protected void onFinish() {
		// Cancels a running export before the base class finishes.
		if (backupTask != null) {
			backupTask.cancel();
			backupTask = null;
		}
		super.onFinish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (backupOnCreate) {
			backupOnCreate = false;
			dialogMessage = "";
			showDialog(R.string.text_is_backup_to_storage_card);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
        OnClickListener retryListener = new CardBackupRetryListener(this);
        OnClickListener exitListener = new CardBackupExitListener(this);
        OnKeyListener dialogKeyListener = new CardBackupKeyListener(this);
        OnClickListener doneListener = new BackupDoneListener(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
		switch(id) {
        // The confirmation dialog is keyed by its string resource id, not by a small code. OK uses
        // the retry listener and Cancel uses the exit listener.
        case R.string.text_is_backup_to_storage_card:
            builder.setTitle(R.string.label_tip);
            builder.setMessage(R.string.text_is_backup_to_storage_card);
            builder.setPositiveButton(R.string.label_ok,
                            retryListener);
            builder.setNegativeButton(R.string.label_cancel,
                            exitListener);
            builder.setOnKeyListener(dialogKeyListener);
            return builder.create();
		// Dialogs 30, 27, 34 and 20 differ only in their OK listener: success uses
		// BackupDoneListener, and the others exit.
		case 30:
            builder.setTitle(R.string.label_tip);
            builder.setMessage(dialogMessage);
            builder.setPositiveButton(R.string.label_ok,
                            doneListener);
            builder.setOnKeyListener(dialogKeyListener);
			return builder.create();
		case 27:
            builder.setTitle(R.string.label_tip);
            builder.setMessage(dialogMessage);
            builder.setPositiveButton(R.string.label_ok,
                            exitListener);
            builder.setOnKeyListener(dialogKeyListener);
			return builder.create();
		case 34:
            builder.setTitle(R.string.label_tip);
            builder.setMessage(dialogMessage);
            builder.setPositiveButton(R.string.label_ok,
                            exitListener);
            builder.setOnKeyListener(dialogKeyListener);
			return builder.create();
		case 20:
            builder.setTitle(R.string.label_tip);
            builder.setMessage(dialogMessage);
            builder.setPositiveButton(R.string.label_ok,
                            exitListener);
            builder.setOnKeyListener(dialogKeyListener);
			return builder.create();
		default:
			return super.onCreateDialog(id);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back clears the inherited active flag and cancels the export, then still passes the key
		// to super so the default back handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			active = false;
			if (backupTask != null) {
				backupTask.cancel();
				backupTask = null;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
