/*
 * Restores contacts from a backup file on the storage card and reports the result in alert
 * dialogs. When restoreOnCreate is set, onCreate takes the path saved under "bpfile_card", falls
 * back to AccountSession.getStoragePath, and shows either a confirmation dialog or a not-backed-up
 * tip. startRestore checks that the file exists and is readable, then shows a progress dialog and
 * posts a CardRestoreStarter with that File. handleMessage maps result codes to dialogs through
 * the static dialogMessage. On success, both the message text and the dialog buttons depend on
 * whether some activity can view ContactProvider.contentUri.
 */
package com.jallaren.antivirus.contact;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface.OnClickListener;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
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
import com.jallaren.antivirus.contact.vcard.ContactProvider;
import com.jallaren.antivirus.log.LogDatabase;

import java.io.File;

public class CardRestoreDoing extends ProgDlgActivity {
	
	/**
	 * Another activity that closeAll also finishes; it is cleared afterwards so it is not finished
	 * twice.
	 */
	public static Activity restoreActivity = null;
	/**
	 * One-shot flag: onCreate clears it, so the path lookup and prompt happen only once each time
	 * the flag is set.
	 */
	public static boolean restoreOnCreate = false;
	
	/**
	 * Read by onCreateDialog, so it is set before each showDialog call.
	 */
	private static String dialogMessage = "";

	/**
	 * Assigned only in onCreate while restoreOnCreate is set.
	 */
	private String restorePath = "";
	VCardImportThread restoreTask = null;

	final void startRestore() {
		File importFile = new File(restorePath);
		// The file must be both present and readable; otherwise the dialog names the path and
		// offers only an exit.
		if (!importFile.exists()
				|| !importFile.canRead()) {
			CommonUtils.showKeyDialog(this,
					getString(R.string.text_contact_not_exist,
							restorePath),
					R.string.label_tip,
					new CardRestoreExitListener(this),
					new CardRestoreKeyListener(this));
		} else {
			textProgressDialog = new ProgressTextDialog(this,
					R.string.text_restoring_contact, handler);
			textProgressDialog.setLayoutVisibility(View.VISIBLE);
			textProgressDialog.setFromImageRes(R.drawable.animation_card);
			textProgressDialog.setToImageRes(R.drawable.animation_mobile);			
			// The checked File is handed to the starter so the same file is imported.
			handler.post(new CardRestoreStarter(this, importFile));
		}
	}	
	
	final void exit() {
		finish();
	}

	final void openContactsView() {
		// finish() does not stop this method, so the contacts viewer is still launched. If no
		// activity handles the intent, the exception's localized text is shown as a centred toast.
		finish();
		try {
			startActivity(new Intent(Intent.ACTION_VIEW,
					ContactProvider.contentUri));
		} catch (ActivityNotFoundException e) {
			Toast toast = Toast.makeText(this, e
					.getLocalizedMessage(), Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();				
		}		
	}	

	final void closeAll() {
		finish();
		if (restoreActivity != null) {
			restoreActivity.finish();
			restoreActivity = null;
		}
	}
	
	@Override
	protected void handleMessage(Message msg) {
		CommonUtils.sendMessage(handler, 10);
		switch (msg.arg1) {
		// On cancel, arg2 is formatted into the longer-lasting toast; unlike the backup screen, no
		// file is deleted.
		case 25:
			exit();
            Toast toast = Toast
            		.makeText(this,
            				getString(R.string.text_restore_cantact_cancel,
            						msg.arg2), Toast.LENGTH_LONG);
            toast.setGravity(Gravity.BOTTOM
            		| Gravity.CENTER_HORIZONTAL, 0, 100);
            toast.show();
			break;

		case 27:
			AccountSession.logState(LogDatabase.CONTACT_RECOVER_LOCAL_FAIL, getFilesDir().getPath());
            dialogMessage = (String) msg.obj;
			showDialog(27);
			break;

		case 30:
	        // The same viewer check is repeated in onCreateDialog to choose the buttons. With arg2
	        // = 50, both message variants are formatted with 50.
	        Intent intent = new Intent(Intent.ACTION_VIEW,
	    	        ContactProvider.contentUri);
			if (AccountSession.isActivityAvailable(intent,
					getPackageManager())) {
				dialogMessage = getString(
						R.string.text_resotre_contact_succ_result, msg.arg2);
			} else {
				dialogMessage = getString(
						R.string.text_resotre_contact_succ_result_noview, msg.arg2);
			}
			AccountSession.logState(LogDatabase.CONTACT_RECOVER_LOCAL_SUCCESS, getFilesDir().getPath());
			showDialog(30);
			break;

		// Codes 27 and 35 both log a local recover failure and show msg.obj as the message.
		case 35:
			AccountSession.logState(LogDatabase.CONTACT_RECOVER_LOCAL_FAIL, getFilesDir().getPath());
			dialogMessage = (String) msg.obj;
			showDialog(35);
			break;

		default:
			dialogMessage = getString(
					R.string.text_unprocess_message, msg.arg1);
			showDialog(20);
			break;
		}
	}

	@Override
	protected void onFinish() {
		if (restoreTask != null) {
		    restoreTask.cancelImport();
			restoreTask = null;
		}
		super.onFinish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (restoreOnCreate) {
			restoreOnCreate = false;
			dialogMessage = "";
			// The path saved by the last card backup takes priority; the storage path is used only
			// when that preference is empty, and the not-backed-up tip appears only if both are
			// empty.
			restorePath = getSharedPreferences("contact",
					MODE_PRIVATE).getString(
					"bpfile_card", "");
			if (TextUtils.isEmpty(restorePath)) {
				restorePath = AccountSession.getStoragePath(
						this);
				if (TextUtils.isEmpty(restorePath)) {
					showDialog(R.string.text_not_backup_to_card_tip);
				} else {
					showDialog(R.string.text_is_restore_from_storage_card);
				}
			} else {
				showDialog(R.string.text_is_restore_from_storage_card);
			}
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
        OnClickListener retryListener = new CardRestoreRetryListener(this);
        OnClickListener cancelListener = new CardRestoreCancelListener(this);
        OnKeyListener dialogKeyListener = new CardRestoreDialogKeyListener(this);
        OnClickListener viewListener = new CardRestoreViewListener(this);
        OnClickListener doneListener = new CardRestoreFinishListener(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
		switch(id) {
        // Keyed by its string resource id. OK uses the retry listener and Cancel uses the cancel
        // listener.
        case R.string.text_is_restore_from_storage_card:
            builder.setTitle(R.string.label_tip);
            builder.setMessage(R.string.text_is_restore_from_storage_card);
            builder.setPositiveButton(R.string.label_ok,
                            retryListener);
            builder.setNegativeButton(R.string.label_cancel,
                            cancelListener);
            builder.setOnKeyListener(dialogKeyListener);
            return builder.create();
        case R.string.text_not_backup_to_card_tip:
			builder.setTitle(R.string.label_tip);
			builder.setMessage(R.string.text_not_backup_to_card_tip);
			builder.setPositiveButton(R.string.label_ok,
                            cancelListener);
            builder.setOnKeyListener(dialogKeyListener);
	        return builder.create();
		case 30:
            builder.setTitle(R.string.label_tip);
            builder.setMessage(dialogMessage);
            Intent intent = new Intent(Intent.ACTION_VIEW,
            		ContactProvider.contentUri);
			// With a viewer, OK opens the contacts and Cancel just finishes; without one, the
			// single OK finishes.
			if (AccountSession.isActivityAvailable(intent,
					getPackageManager())) {
	            builder.setPositiveButton(R.string.label_ok,
	            				viewListener);
	            builder.setNegativeButton(R.string.label_cancel,
	            				doneListener);
			} else {
	            builder.setPositiveButton(R.string.label_ok,
	            				doneListener);
			}
	        builder.setOnKeyListener(dialogKeyListener);
			return builder.create();
		case 27:
            builder.setTitle(R.string.label_tip);
            builder.setMessage(dialogMessage);
            builder.setPositiveButton(R.string.label_ok,
                            cancelListener);
            builder.setOnKeyListener(dialogKeyListener);
			return builder.create();
		case 35:
            builder.setTitle(R.string.label_tip);
            builder.setMessage(dialogMessage);
            builder.setPositiveButton(R.string.label_ok,
                            cancelListener);
            builder.setOnKeyListener(dialogKeyListener);
			return builder.create();
		// Dialogs 27, 35 and 20 all close through the cancel listener.
		case 20:
            builder.setTitle(R.string.label_tip);
            builder.setMessage(dialogMessage);
            builder.setPositiveButton(R.string.label_ok,
                            cancelListener);
            builder.setOnKeyListener(dialogKeyListener);
			return builder.create();
		default:
			return super.onCreateDialog(id);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back clears the inherited active flag and cancels the import, then still passes the key
		// to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			active = false;
			if (restoreTask != null) {
				restoreTask.cancelImport();
				restoreTask = null;
			}
		}	
		return super.onKeyDown(keyCode, event);
	}
}
