/*
 * Carries out progress-dialog commands for a ProgDlgActivity, selected by Message.what, so other
 * code can drive that activity's dialogs by sending numbered messages. It reads and replaces the
 * activity's fields directly: the plain and text progress dialogs, the title and message texts,
 * and the active flag that gates most visible updates. The dismiss codes set the dialog fields to
 * null, and the later show and update codes for the text dialog skip it while it is null. Codes
 * not listed reach only Handler's default handling.
 */
package com.jallaren.antivirus.common;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

class ProgDlgHandler extends Handler {
	/**
	 * This handler reads and writes the activity's fields directly, so both classes must stay in
	 * the same package.
	 */
	final ProgDlgActivity activity;

	ProgDlgHandler(ProgDlgActivity progDlgActivity) {
		this.activity = progDlgActivity;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {

		// Unlike code 6, this code has no null check, so progressDialog must already exist when
		// the code is sent.
		case 1:
			// 显示普通的进度条
			if (this.activity.active) {
				this.activity.lockOrientation();
				this.activity.progressDialog.show();
			}
			break;
		case 3:
			// update the progress dialog message
			if ((this.activity.active) && (this.activity.progressDialog != null)) {
				// A null obj keeps the last stored message and applies it again.
				if (msg.obj != null)
					this.activity.progressMessage = ((String) msg.obj);
				this.activity.progressDialog
						.setMessage(this.activity.progressMessage);
			}
			break;

		case 4: {
			// dismiss the progress dialog
			if (this.activity.progressDialog != null) {
				this.activity.progressDialog.cancel();
				this.activity.progressDialog = null;
			}
			if (!this.activity.active)
				break;
			this.activity.unlockOrientation();
			break;
		}

		// Passes the cancel on to the activity's own onProgressCancel.
		case 5:
			this.activity.onProgressCancel();
			break;
		case 6:
			// 显示文字的进度条
			if ((this.activity.active)
					&& (this.activity.textProgressDialog != null)) {
				this.activity.lockOrientation();
				this.activity.textProgressDialog.show();
			}
			break;
		case 7: {
			// reset the text progress dialog
			if ((this.activity.active)
					&& (this.activity.textProgressDialog != null)) {
				// Clears both texts. Codes 8 and 9 apply only non-empty values, so the labels stay
				// blank until title or message is set again.
				this.activity.textProgressDialog.getProgressBar().setMax(100);
				this.activity.textProgressDialog.getProgressBar().setProgress(0);
				this.activity.title = "";
				this.activity.textProgressDialog.getLeftView().setText(
						this.activity.title);
				this.activity.message = "";
				this.activity.textProgressDialog.getRightView().setText(
						this.activity.message);
			}

			break;
		}
		case 8: {
			// set the maximum of the text progress dialog
			if ((this.activity.active)
					&& (this.activity.textProgressDialog != null)) {
				// arg1 is the new maximum, and progress restarts at 0.
				this.activity.textProgressDialog.getProgressBar().setMax(
						msg.arg1);
				this.activity.textProgressDialog.getProgressBar().setProgress(0);
				if (!TextUtils.isEmpty(this.activity.title))
					this.activity.textProgressDialog.getLeftView().setText(
							this.activity.title);
				if (!TextUtils.isEmpty(this.activity.message))
					this.activity.textProgressDialog.getRightView().setText(
							this.activity.message);
			}

			break;
		}
		case 9: {
			// update the progress of the text progress dialog
			if ((this.activity.active)
					&& (this.activity.textProgressDialog != null)) {
				// arg1 is the absolute progress, not an increment.
				this.activity.textProgressDialog.getProgressBar().setProgress(
						msg.arg1);
				if (!TextUtils.isEmpty(this.activity.title))
					this.activity.textProgressDialog.getLeftView().setText(
							this.activity.title);
				if (!TextUtils.isEmpty(this.activity.message))
					this.activity.textProgressDialog.getRightView().setText(
							this.activity.message);
			}
			break;
		}

		case 10: {
			// dismiss the text progress dialog
			if (this.activity.textProgressDialog != null) {
				this.activity.textProgressDialog.cancel();
				this.activity.textProgressDialog = null;
			}
			// Unlike code 4, the orientation is unlocked even when the activity is not active.
			this.activity.unlockOrientation();

			break;
		}
		case 11: {
			this.activity.onFinish();
			break;
		}
		case 12: {
			// Any message with code 12 is handed to the activity's own handleMessage unchanged.
			this.activity.handleMessage(msg);
			break;
		}
		}
		// Every message, whether handled above or not, also reaches Handler's default
		// handleMessage.
		super.handleMessage(msg);
	}
}
