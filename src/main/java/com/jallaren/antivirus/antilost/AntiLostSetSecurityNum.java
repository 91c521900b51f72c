package com.jallaren.antivirus.antilost;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.MYAndroidProtection43ML30_20.R;
import com.jallaren.antivirus.common.CommonUtils;
import com.jallaren.antivirus.log.LogDatabase;

/**
 * Sets the security number outside the guide, with the guide page's checks and contact pick. With
 * "type" 1 it then turns protection on.
 */
public class AntiLostSetSecurityNum extends AntiLostGuideSetSecurityNum {

	/** Back and cancel close the screen. */
	@Override
	void goToSMSNotify() {
		finish();
	}

	/** Called once the number is saved or left empty. */
	@Override
	void goToNextStep() {
		// Protection goes on only with type 1 and a stored number; an empty number just closes the
		// screen.
		if (getIntent().getIntExtra("type", 0) == 1
				&& CommonUtils.getString(this, "antilost", "securitynum").length() > 0) {
			enableProtection(this);
		}
		finish();
	}

	/** Turns protection on, as the switch does: flags, AntiLostService, log 11. */
	static void enableProtection(Activity activity) {
		// Static so AntiLostSetPwd can turn protection on without this screen.
		Toast toast = Toast.makeText(activity, R.string.text_antilost_open_done, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 100);
		toast.show();

		SharedPreferences prefs = activity.getSharedPreferences("antilost", MODE_PRIVATE);
		// Each flag has its own commit; AntiLostService starts only after all three are stored.
		prefs.edit().putBoolean("start", true).commit();
		prefs.edit().putBoolean("running", true).commit();
		prefs.edit().putBoolean("changesim_sendsms", true).commit();
		activity.startService(new Intent(activity, AntiLostService.class));

		// Opened under the app's files directory and closed after a single entry.
		LogDatabase logDatabase = new LogDatabase();
		logDatabase.open(activity.getFilesDir().getPath());
		logDatabase.addLog(LogDatabase.ANTILOST_ON, "");
		logDatabase.close();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reuses the guide layout, with the page indicator hidden and back and next relabelled as
		// cancel and OK.
		findViewById(R.id.antilost_guide_page).setVisibility(View.GONE);
		((Button) findViewById(R.id.antilost_guide_pre)).setText(R.string.label_cancel);
		((Button) findViewById(R.id.antilost_guide_next)).setText(R.string.label_ok);
	}
}
