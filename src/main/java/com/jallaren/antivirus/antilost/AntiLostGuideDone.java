/*
 * Last page of the anti-theft guide. onCreate reads the stored password and security number to
 * mark each as done or undone. It also hides the start button when protection is already started
 * and shows this as the final page number. The start button calls enableProtection, which first
 * sends the user to set any missing password or security number and otherwise turns protection on.
 * The finish button calls skipGuide, and Back returns to the try page.
 */
package com.jallaren.antivirus.antilost;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.MYAndroidProtection43ML30_20.R;
import com.jallaren.antivirus.common.CommonUtils;
import com.jallaren.antivirus.log.LogDatabase;

public class AntiLostGuideDone extends Activity {
	private TextView guideSettingText;
	private TextView tryPasswordText;
	private TextView trySecurityNumText;
	private ImageView tryPasswordIcon;
	private ImageView trySecurityNumIcon;

	/**
	 * Checks run in order, password first, so a user missing both values is sent to set the
	 * password; the "type" extra 1 goes to either setup screen.
	 */
	final void enableProtection() {
		SharedPreferences prefs = getSharedPreferences("antilost", MODE_PRIVATE);
		// The password is read through CommonUtils.getString while the security number comes
		// straight from prefs; both use the "antilost" file.
		String password = CommonUtils.getString(this, "antilost", "password");
		String securitynum = prefs.getString("securitynum", "");

		if (TextUtils.isEmpty(password)) {
			Intent intent = new Intent(this, AntiLostSetPwd.class);
			intent.putExtra("type", 1);
			startActivity(intent);
			finish();
		} else if (TextUtils.isEmpty(securitynum)) {
			Intent intent = new Intent(this, AntiLostSetSecurityNum.class);
			intent.putExtra("type", 1);
			startActivity(intent);
			finish();
		} else {
			Toast returnToast = Toast.makeText(this, R.string.text_antilost_open_done, Toast.LENGTH_SHORT);
			returnToast.setGravity(Gravity.BOTTOM | Gravity.CENTER, 0, 100);
			returnToast.show();

			if (prefs.getBoolean("first_temp", false))
			{
				// show the antilost switch page
				Intent intent = new Intent(this, AntiLostSwitch.class);
				startActivity(intent);
			}
			// finish only schedules the close, so the preference writes, service start and log
			// entry below still run.
			finish();

			// commit writes synchronously, so all three flags are stored before startService is
			// called.
			prefs.edit().putBoolean("start", true).commit();
			prefs.edit().putBoolean("running", true).commit();
			prefs.edit().putBoolean("changesim_sendsms", true).commit();
			startService(new Intent(AntiLostGuideDone.this, AntiLostService.class));
			
			// Turning protection on records one ANTILOST_ON entry in the log database under the
			// app's files directory.
			LogDatabase logDatabase = new LogDatabase();
            logDatabase.open(getFilesDir().getPath());
            logDatabase.addLog(LogDatabase.ANTILOST_ON, "");
            logDatabase.close();
		}
	}

	final void skipGuide() {
		SharedPreferences prefs = getSharedPreferences("antilost", MODE_PRIVATE);
		if (prefs.getBoolean("first_temp", false))
		{
			// show the antilost switch page
			Intent guideEndIntent = new Intent(AntiLostGuideDone.this, AntiLostSwitch.class);
			startActivity(guideEndIntent);
		}
		finish();
	}

	final void openGuideTry() { 
		Intent guideEndIntent = new Intent(AntiLostGuideDone.this, AntiLostGuideTry.class);
		startActivity(guideEndIntent);
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.antilost_guide_done);

		guideSettingText = findViewById(R.id.antilost_guide_setting_1);
		tryPasswordText = findViewById(R.id.antilost_guide_try_setting_txt_1);
		trySecurityNumText = findViewById(R.id.antilost_guide_try_setting_txt_2);
		tryPasswordIcon = findViewById(R.id.antilost_guide_try_setting_img_1);
		trySecurityNumIcon = findViewById(R.id.antilost_guide_try_setting_img_2);

		SharedPreferences prefs = getSharedPreferences("antilost", MODE_PRIVATE);
		String password = prefs.getString("password", "");
		String securitynum = prefs.getString("securitynum", "");

		// A password counts as undone below 5 characters and a security number below 3; e.g.
		// lengths 4 and 3 mark only the password undone.
		if (password.length() < 5) {
			tryPasswordText.setText(R.string.text_antilost_guide_try_password_undone);
			tryPasswordIcon.setImageResource(R.drawable.setting_undone);
		}
		if (securitynum.length() < 3) {
			trySecurityNumText.setText(R.string.text_antilost_guide_try_securitynum_undone);
			trySecurityNumIcon.setImageResource(R.drawable.setting_undone);
		}
		// The summary line switches to undone if either item is undone; otherwise it keeps the
		// layout's own text.
		if ((password.length() < 5) || (securitynum.length() < 3)) {
			guideSettingText.setText(R.string.text_antilost_guide_try_undone);
		}

		View instantButton = findViewById(R.id.antilost_guide_start);
		instantButton.setOnClickListener(new GuideDoneStartListener(this));
		
		// Once "start" is true the start button is hidden, leaving only finish and previous.
		if (prefs.getBoolean("start", false)) {
			instantButton.setVisibility(View.GONE);
		}

		View doneButton = findViewById(R.id.antilost_guide_done);
		doneButton.setOnClickListener(new GuideDoneFinishListener(this));

		View preButton = findViewById(R.id.antilost_guide_pre);
		preButton.setOnClickListener(new GuideDonePreListener(this));
		
		// Same page count as the other guide pages, 7 or 6 with "guide_gps_status". This page uses
		// it as both numerator and total, e.g. "6/6".
		int page=7;
		TextView pageText = findViewById(R.id.antilost_guide_page);
		if (prefs.getBoolean("guide_gps_status", false))
		{
			page--;
		}
		pageText.setText(page + "/" + page);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back goes to the try page rather than closing the guide.
			openGuideTry();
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
