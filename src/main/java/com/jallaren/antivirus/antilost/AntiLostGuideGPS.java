/*
 * Guide page that asks the user to turn on location. Its open button launches the system
 * location-source settings screen. When the user returns, onResume re-checks
 * CommonUtils.isGpsEnabled. It then either hides the button and shows a done message, or shows the
 * button with a prompt. The next button leads to the remote-command guide page, and Back returns
 * to the security-number page.
 */
package com.jallaren.antivirus.antilost;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.MYAndroidProtection43ML30_20.R;
import com.jallaren.antivirus.common.CommonUtils;

public class AntiLostGuideGPS extends Activity {
	private TextView statusText;
	private View openGpsButton;

	final void openRemoteCommandGuide() {
		Intent intent = new Intent(AntiLostGuideGPS.this, AntiLostGuideRemoteCommand.class);
		startActivity(intent);
		finish();
	}

	final void openSecurityNumGuide(){
    	Intent guide = new Intent(AntiLostGuideGPS.this, AntiLostGuideSetSecurityNum.class);
        startActivity(guide);
        finish();
	}

	/**
	 * Called from the open button's listener; it only forwards to the private helper that builds
	 * the settings intent.
	 */
	final void requestLocationSettings() {
		openLocationSettings();
	}

	private void openLocationSettings() {
		Intent i = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		// FLAG_ACTIVITY_NEW_TASK opens the settings screen in its own task.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(i);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.antilost_guide_gps);

		statusText = findViewById(R.id.antilost_guide_opengps_tip);
		openGpsButton = findViewById(R.id.antilost_guide_opengps_button);
		openGpsButton.setOnClickListener(new GuideGpsOpenListener(this));
		View next = findViewById(R.id.antilost_guide_next);
		next.setOnClickListener(new GuideGpsNextListener(this));

		View pre = findViewById(R.id.antilost_guide_pre);
		pre.setOnClickListener(new GuideGpsPreListener(this));
		
		TextView pageText = findViewById(R.id.antilost_guide_page);
		// The page number is fixed at "4/7" and, unlike on other guide pages, is not reduced by
		// "guide_gps_status".
		pageText.setText("4/7");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back returns to the security-number page instead of closing the guide.
			openSecurityNumGuide();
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

	@Override
	public void onResume() {

		super.onResume();

		// Checked in onResume rather than onCreate so the status refreshes each time the user
		// comes back from the settings screen.
		boolean result = CommonUtils.isGpsEnabled(this);
		if (result) {
			openGpsButton.setVisibility(View.GONE);
			statusText.setText(R.string.text_antilost_guide_opengps_content_2);
		} else {
			openGpsButton.setVisibility(View.VISIBLE);
			statusText.setText(R.string.text_antilost_guide_opengps_content_1);
		}
	}
}
