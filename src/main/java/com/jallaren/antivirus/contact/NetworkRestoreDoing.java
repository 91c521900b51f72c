/*
 * Activity that downloads the network contact backup, decrypts it and imports it, driving a
 * progress dialog from status messages. startDownload fills requestValues and starts
 * RestoreStatusTask on its own thread; handleMessage then acts on arg1: 21 sets the total size
 * before import, 29 moves the progress on, 22 ends the download and calls importContactFile, 30
 * reports success and 27, 35 and 36 report failure. Back and onFinish cancel the network helper
 * and any running import.
 */
package com.jallaren.antivirus.contact;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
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
import com.jallaren.antivirus.network.NetworkManager;

import java.io.File;
import java.io.IOException;

public class NetworkRestoreDoing extends ProgDlgActivity {

	/**
	 * Closed together with this activity by finishAll, which then clears it.
	 */
	public static Activity restoreActivity = null;

	/**
	 * One-shot flag: onCreate clears it and opens the restore confirmation dialog when it is set.
	 */
	public static boolean restoreOnCreate = false;

	/**
	 * Total size taken from the arg1 21 message; the upper bound for downloadedBytes and the base
	 * of the percentage.
	 */
	private int finalBytes = 0;
	/**
	 * Bytes received so far; in this class it only moves up and is capped at finalBytes.
	 */
	int downloadedBytes = 0;

	/**
	 * Chosen in the arg1 21 branch: KB with divisor 1024 when the total is above 1024 bytes,
	 * otherwise B with 1.
	 */
	public String sizeUnit = "B";
	public float unitDivisor = 1.0f;

	/**
	 * Non-null once an import has started; it decides whether arg1 21 means a failed import or a
	 * total size, and it is what cancelling stops.
	 */
	VCardImportThread restoreTask = null;

	/**
	 * Set on each final result, success or failure, so onFinish stops cancelling work.
	 */
	private boolean finished = false;

	ContentValues requestValues;

	/**
	 * Static text that each handleMessage branch sets just before showDialog, read when
	 * onCreateDialog builds the dialog.
	 */
	private static String dialogMessage = "";

	NetworkManager netHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Both are created before super.onCreate, so they exist before any setup in the base class
		// runs.
		requestValues = new ContentValues();
		netHelper = NetworkManager.getInstance(this);

		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		if (restoreOnCreate) {
			restoreOnCreate = false;
			dialogMessage = "";
			this.showDialog(R.string.text_is_restore_from_network);
		}
	}

	@Override
	protected void onFinish() {
		// Only an unfinished run needs cancelling: stop the network helper, then either report a
		// cancel if no import began or stop the import.
		if (!finished) {
			if (netHelper != null) {
				netHelper.cancel();
			}
			if (restoreTask == null) {
				// 尚未开始导入，通知取消
				Message msg = new Message();
				// arg1 25 is the code of the cancel branch in handleMessage; arg2 0 is the contact
				// count its toast shows.
				msg.what = 12;
				msg.arg1 = 25;
				msg.arg2 = 0;
				handler.sendMessage(msg);
			} else {
				restoreTask.cancelImport();
				restoreTask = null;
			}
		}
		super.onFinish();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		DialogOkListener dialogOkListener = new DialogOkListener(this);
		DialogKeyListener dialogKeyListener = new DialogKeyListener(this);
		DialogViewListener dialogViewListener = new DialogViewListener(this);
		RestoreCancelClickListener restoreCancelClickListener = new RestoreCancelClickListener(
				this);
		RestoreConfirmClickListener restoreConfirmClickListener = new RestoreConfirmClickListener(
				this);

		AlertDialog.Builder messageDialog = new AlertDialog.Builder(this);
		Dialog dialog;
		// Ids are the confirmation string resource or the same numbers as the arg1 results in
		// handleMessage (27, 35, 36, 30), plus 20 for an unknown code.
		switch (id) {
		// Confirmation shown from onCreate; its positive button shares its listener with the retry
		// in dialog 36.
		case R.string.text_is_restore_from_network:
			messageDialog.setTitle(R.string.label_tip);
			messageDialog
					.setMessage(R.string.text_is_restore_from_network);
			messageDialog.setPositiveButton(R.string.label_ok,
					restoreCancelClickListener);
			messageDialog.setNegativeButton(R.string.label_cancel,
					dialogOkListener);
			messageDialog.setOnKeyListener(dialogKeyListener);
			dialog = messageDialog.create();
			break;
		case 27:
			messageDialog.setTitle(R.string.label_tip);
			messageDialog.setMessage(dialogMessage);
			messageDialog.setPositiveButton(R.string.label_ok, dialogOkListener);
			messageDialog.setOnKeyListener(dialogKeyListener);
			dialog = messageDialog.create();
			break;
		case 35:
			messageDialog.setTitle(R.string.label_tip);
			messageDialog.setMessage(dialogMessage);
			messageDialog.setPositiveButton(R.string.label_ok, dialogOkListener);
			messageDialog.setOnKeyListener(dialogKeyListener);
			dialog = messageDialog.create();
			break;
		case 36:
			// 下载网络通讯录失败
			messageDialog.setTitle(R.string.label_tip);
			messageDialog.setMessage(dialogMessage);
			// 重试
			messageDialog.setPositiveButton(R.string.label_ok,
					restoreCancelClickListener);
			// 取消
			messageDialog.setNegativeButton(R.string.label_cancel,
					dialogOkListener);
			messageDialog.setOnKeyListener(dialogKeyListener);
			dialog = messageDialog.create();
			break;
		case 30:
			messageDialog.setTitle(R.string.label_tip);
			messageDialog.setMessage(dialogMessage);
			// A view button appears only if some activity can show ContactProvider.contentUri;
			// otherwise one OK button uses restoreConfirmClickListener.
			if(AccountSession.isActivityAvailable(new Intent(Intent.ACTION_VIEW, ContactProvider.contentUri),getPackageManager()))
			{
				messageDialog.setPositiveButton(R.string.label_ok,dialogViewListener);
				messageDialog.setNegativeButton(R.string.label_cancel, restoreConfirmClickListener);
			}
			else
			{
				messageDialog.setPositiveButton(R.string.label_ok,restoreConfirmClickListener);
			}
			messageDialog.setOnKeyListener(dialogKeyListener);
			dialog = messageDialog.create();
			break;
		case 20:
			messageDialog.setTitle(R.string.label_tip);
			messageDialog.setMessage(dialogMessage);
			messageDialog.setPositiveButton(R.string.label_ok, dialogOkListener);
			messageDialog.setOnKeyListener(dialogKeyListener);
			dialog = messageDialog.create();
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	/**
	 * 解密下载的通讯录文件并开始导入
	 * 
	 * @param fileName
	 */
	private void importContactFile(String fileName) {
		Message msg = new Message();
		msg.what = 12;
		msg.arg1 = 27;
		textProgressDialog
				.getTitleView()
				.setText(
						R.string.text_importing_contact2);
		File restoreFile = new File(fileName);
		// A missing or unreadable file, including the empty path that the arg1 22 branch falls
		// back to, goes through the arg1 27 failure path.
		if (!restoreFile.exists() || !restoreFile.canRead()) {
			// 通讯录文件不存在
			msg.obj = getString(R.string.text_contact_not_exist, fileName);
			handler.sendMessage(msg);
		} else {
			// E.g. a.vcf is decrypted into a.vcf_final; a non-empty result from decryptFile is the
			// error text.
			String finalFileName = fileName + "_final";
			String decMessage = CommonUtils.decryptFile(fileName,
					finalFileName);
			if (!TextUtils.isEmpty(decMessage)) {
				msg.obj = decMessage;
				handler.sendMessage(msg);
			} else {
				// 开始导入通讯录
				RestoreStartTask startTask = new RestoreStartTask(this);
				runOnUiThread(startTask);
				// The import reads the decrypted copy, not the downloaded file.
				handler.post(new RestoreWorkerStartTask(this, finalFileName));
			}
		}
	}

	final void startDownload() {
		// Each call builds a new progress dialog, so a retry starts from a fresh display.
		textProgressDialog = new ProgressTextDialog(this,
				R.string.text_downloading_contact1, this.handler);
		textProgressDialog.setLeftVisibility(View.VISIBLE);
		textProgressDialog.setLayoutVisibility(View.VISIBLE);
		textProgressDialog.setFromImageRes(-1);
		textProgressDialog.setToImageRes(R.drawable.animation_mobile);

		CommonUtils.sendMessage(handler, 6);

		// ContentValues.put replaces any earlier value, so a second call overwrites the same keys.
		requestValues.put("IMEI", CommonUtils.getDeviceId(this));
		requestValues.put("IMSI", CommonUtils.getSubscriberId(this));
		requestValues.put("ContentType", "AV_VCARD"); // 通讯录备份类型
		// 网络服务帐号用户名、密码
		requestValues.put("Username", CommonUtils.getString(
				this, "contact", "user"));
		requestValues.put("Password", CommonUtils.getString(
				this, "contact", "password"));
		requestValues.put("UID", CommonUtils.getUid(this));

		// RestoreStatusTask runs on its own thread, so startDownload returns at once.
		new Thread(new RestoreStatusTask(this)).start();
	}

	final void finishSelf() {
		finish();
	}
	
	final void openContactsView()
	{
		finish();
		try {
			startActivity(new Intent(Intent.ACTION_VIEW,ContactProvider.contentUri));
		} catch (ActivityNotFoundException e) {
			Toast toast = Toast.makeText(NetworkRestoreDoing.this,e.getLocalizedMessage(), Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}
	
	 /**
	  * Clearing the static reference after finish means the other activity is finished only once
	  * and is no longer held.
	  */
	 final void finishAll()
	{
		finish();
		if(restoreActivity != null)
		{
			restoreActivity.finish();
			restoreActivity = null;
		}
	}

	@Override
	protected void handleMessage(Message msg) {
		// Results are chosen by arg1, not what; arg2 holds a byte count or a contact count,
		// depending on the code.
		int what = msg.arg1;
		int arg2 = msg.arg2;
		switch (what) {
		// Failure whose text is ready in obj: mark finished, log it against the files directory
		// and show dialog 27.
		case 27:
			this.finished = true;
			AccountSession.logState(LogDatabase.CONTACT_RECOVER_NET_FAIL, getFilesDir()
					.getPath());
			CommonUtils.sendMessage(handler, 10);
			dialogMessage = (String)msg.obj;
			this.showDialog(27);
			break;
		case 22:
			// 下载完成时将进度补满
			if (downloadedBytes < finalBytes) {
				downloadedBytes = finalBytes;
				if (sizeUnit.equalsIgnoreCase("KB")) {
					message = AccountSession
							.formatSize(downloadedBytes
									/ unitDivisor)
							+ sizeUnit;
				} else {
					message = downloadedBytes + sizeUnit;
				}
				title = "100%";
				RestoreProgressTask progressTask = new RestoreProgressTask(this);
				runOnUiThread(progressTask);
			}
			// The download sits under a fixed name in the app's files directory; if its canonical
			// path fails, the empty name makes importContactFile report a missing file.
			File downloadFile = getFileStreamPath("jallaren_network_down.vcf");
			String downloadFileName;
			try {
				downloadFileName = downloadFile.getCanonicalPath();
			} catch (IOException e) {
				e.printStackTrace();
				downloadFileName = "";
			}
			importContactFile(downloadFileName);
			break;
		case 29:
			// Updates below what is already shown are ignored and larger ones are capped at
			// finalBytes; e.g. finalBytes 4096 (KB) with arg2 1024 gives 25%, with message
			// formatSize(1.0) plus KB.
			if (arg2 >= downloadedBytes) {
				if (arg2 > finalBytes) {
					arg2 = finalBytes;
				}
				downloadedBytes = arg2;
				int progress = (int) ((float) (downloadedBytes * 100) / finalBytes);
				if (sizeUnit.equalsIgnoreCase("KB")) {
					message = AccountSession
							.formatSize(arg2 / unitDivisor)
							+ sizeUnit;
				} else {
					message = arg2 + sizeUnit;
				}
				title = progress + "%";
				CommonUtils.sendMessage(handler, 9, downloadedBytes);
			}
			break;
		case 30:
			// Success: arg2 is the imported contact count, saved as text under contacts_network
			// and shown with the final size.
			finished = true;
			AccountSession.logState(LogDatabase.CONTACT_RECOVER_NET_SUCCESS, getFilesDir()
					.getPath());
			CommonUtils.sendMessage(handler, 10);

			String sizeText;
			if (sizeUnit.equalsIgnoreCase("KB")) {
				sizeText = AccountSession.formatSize(downloadedBytes
						/ unitDivisor)
						+ sizeUnit;
			} else {
				sizeText = downloadedBytes + sizeUnit;
			}
			CommonUtils.saveString(this, "contact", "contacts_network",
					Integer.toString(msg.arg2));
			// The wording follows the same viewer check that dialog 30 uses to offer a view
			// button.
			if(AccountSession.isActivityAvailable(new Intent(Intent.ACTION_VIEW, ContactProvider.contentUri),getPackageManager()))
			{
				dialogMessage = getString(
						R.string.text_resotre_network_contact_succ_result,
						msg.arg2, sizeText);
			}
			else
			{
				dialogMessage = getString(
						R.string.text_resotre_network_contact_succ_result_noview,
						msg.arg2, sizeText);
			}
			showDialog(30);
			break;
		case 25:
			// Cancel closes the activity and shows the count from arg2 in a long toast near the
			// bottom of the screen.
			finishSelf();
			String cancelMessage = getString(
					R.string.text_restore_cantact_cancel, msg.arg2);
			Toast toast = Toast.makeText(this, cancelMessage,
					Toast.LENGTH_LONG);
			toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 100);
			toast.show();
			break;
		// Same handling as 27, shown in dialog 35.
		case 35:
			finished = true;
			AccountSession.logState(LogDatabase.CONTACT_RECOVER_NET_FAIL, getFilesDir()
					.getPath());
			CommonUtils.sendMessage(handler, 10);
			dialogMessage = (String)msg.obj;
			this.showDialog(35);
			break;
		// Download failure uses fixed text, and dialog 36 offers the same start again.
		case 36:
			finished = true;
			AccountSession.logState(LogDatabase.CONTACT_RECOVER_NET_FAIL, getFilesDir()
					.getPath());
			CommonUtils.sendMessage(handler, 10);
			dialogMessage = getString(R.string.text_downloading_fail);
			this.showDialog(36);
			break;
		case 21:
			// From the import thread 21 is a failed import, whose message it has shown: end here.
			if (restoreTask != null) {
				finished = true;
				AccountSession.logState(LogDatabase.CONTACT_RECOVER_NET_FAIL, getFilesDir().getPath());
				CommonUtils.sendMessage(handler, 10);
				break;
			}
			// Before import, e.g. 1500 bytes selects KB with divisor 1024, while exactly 1024
			// stays B.
			if (arg2 > 1024) {
				unitDivisor = 1024f;
				sizeUnit = "KB";
			} else {
				unitDivisor = 1f;
				sizeUnit = "B";
			}

			finalBytes = arg2;
			message = "0" + sizeUnit;
			title = "0%";

			CommonUtils.sendMessage(handler, 8, finalBytes);
			break;
		default:
			// Any other arg1 code is shown by its number in dialog 20.
			dialogMessage = getString(R.string.text_unprocess_message,
					msg.arg1);
			this.showDialog(20);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// restoreTask is cleared here, so a later onFinish that still sees finished false takes
		// the no-import branch and sends the cancel message.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			active = false;
			if (netHelper != null) {
				netHelper.cancel();
			}
			if (restoreTask != null) {
				restoreTask.cancelImport();
				restoreTask = null;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
