/*
 * Guide page shown when a password already exists. From here the user can open AntiLostChangePwd,
 * go forward to the SMS-notify page, or return to the first guide page. Forward and back replace
 * this page by finishing it. Opening the change-password screen leaves this page on the stack, so
 * the user comes back here afterwards.
 */
package com.jallaren.antivirus.antilost;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.TextView;

import com.MYAndroidProtection43ML30_20.R;

public class AntiLostGuideChangePwd extends Activity {
	final void openSmsNotify() {
		Intent smsNotify = new Intent(AntiLostGuideChangePwd.this, AntiLostGuideSMSNotify.class);
		startActivity(smsNotify);
		finish();
	}

	final void openGuide() {
		Intent guide = new Intent(AntiLostGuideChangePwd.this, AntiLostGuide.class);
		startActivity(guide);
		finish();
	}

	final void openChangePassword() {
		Intent intent = new Intent(AntiLostGuideChangePwd.this, AntiLostChangePwd.class);
		startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.antilost_guide_change_password);

		findViewById(R.id.antilost_guide_pre).setOnClickListener(new GuidePwdPreListener(this));

		findViewById(R.id.antilost_guide_next).setOnClickListener(new GuidePwdNextListener(this));

		findViewById(R.id.antilost_guide_changpwd).setOnClickListener(new GuidePwdChangeListener(this));
		
		TextView pageText = findViewById(R.id.antilost_guide_page);	
		// Total page count is 7, reduced to 6 when "guide_gps_status" is true; this page is always
		// number 1, giving "1/7" or "1/6".
		int page=7;
		SharedPreferences prefs = getSharedPreferences("antilost", MODE_PRIVATE);
		if (prefs.getBoolean("guide_gps_status", false))
		{
			page--;
		}
		pageText.setText("1" + "/" + page);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back returns to the first guide page instead of closing the guide.
			openGuide();
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK)
			return true;
		else
			return super.onKeyUp(keyCode, event);
	}
}
