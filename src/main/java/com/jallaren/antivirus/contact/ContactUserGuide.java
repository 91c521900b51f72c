/*
 * Shows the contact backup account guide screen with three buttons: create an account, log in, and
 * a tip for old users. Its package-private open methods are called from the click listeners. Each
 * one records this activity in static fields of the next screen before starting it. The static
 * activityInstance lets other code reach the guide while it exists.
 */
package com.jallaren.antivirus.contact;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.MYAndroidProtection43ML30_20.R;
import com.jallaren.antivirus.common.CommonUtils;

public class ContactUserGuide extends Activity {

	/**
	 * Set in onCreate and cleared in onDestroy, so it holds a value only while a guide screen
	 * exists.
	 */
	public static Activity activityInstance = null;

	final void openUserName() {
		ContactUserComplete.loginActivity = this;
		startActivity(new Intent(this, ContactUserName.class));
	}

	final void openAccountLogin() {
		ContactUserComplete.loginActivity = this;
		ContactAccountLogin.instance = this;
		startActivity(new Intent(this, ContactAccountLogin.class));
	}

	final void showOldUserDesc() {
		CommonUtils.showMessageDialog(this, R.string.text_cm_olduser_desc,
				R.string.label_tip);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.contact_user_guide);
		activityInstance = this;
		this.findViewById(R.id.contact_user_guide_create).setOnClickListener(
				new UserGuideNextListener(this));
		this.findViewById(R.id.contact_user_guide_login).setOnClickListener(
				new UserGuideBackListener(this));
		this.findViewById(R.id.contact_user_guide_olduser).setOnClickListener(
				new UserGuideSkipListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		activityInstance = null;
	}

}
