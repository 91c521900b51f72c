/*
 * First page of the anti-theft setup guide. Its Next button calls openNextPage through
 * AntiLostGuideOnClickListener, and that method picks the next guide page by whether a password is
 * already stored. Pressing Back instead leaves the guide through skipGuide. Each path starts at
 * most one new activity and then finishes this one.
 */
package com.jallaren.antivirus.antilost;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.MYAndroidProtection43ML30_20.R;

public class AntiLostGuide extends Activity {

	final void openNextPage() {
		SharedPreferences prefs = getSharedPreferences("antilost", MODE_PRIVATE);
		String password = prefs.getString("password", "");
		// A stored password of 6 to 10 characters counts as set, so the change-password page
		// follows. An empty or out-of-range value, e.g. length 4 or 12, leads to the set-password
		// page.
		if ((password.length() > 5) && (password.length() < 11)) {
			Intent intent = new Intent(AntiLostGuide.this, AntiLostGuideChangePwd.class);
			startActivity(intent);
		}
		else
		{
			Intent intent = new Intent(AntiLostGuide.this, AntiLostGuideSetPassword.class);
			startActivity(intent);
		}
		finish();
	}

	private void skipGuide() {
		SharedPreferences prefs = getSharedPreferences("antilost", MODE_PRIVATE);
		// The switch page opens only when the "first_temp" flag is true; otherwise the guide
		// simply closes.
		if (prefs.getBoolean("first_temp", false))
		{
			// show the antilost switch page
			Intent intent = new Intent(AntiLostGuide.this, AntiLostSwitch.class);
			startActivity(intent);
		}
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.antilost_guide);

		View next = findViewById(R.id.antilost_guide_next);
		next.setOnClickListener(new AntiLostGuideOnClickListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			skipGuide();
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back is also consumed on key-up, so only onKeyDown acts on it.
		if (keyCode == KeyEvent.KEYCODE_BACK)
			return true;
		else
			return super.onKeyUp(keyCode, event);
	}
}
