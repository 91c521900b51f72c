/*
 * Main menu of the antivirus section, with three rows: full scan, real-time monitor switch and
 * signature database update. A tap is sent by list position to the matching action. monitorEnabled
 * holds the stored monitor setting from PrefsStore. It is read in onCreate, flipped and saved by
 * toggleMonitor, and read again after every pause so that a change made elsewhere shows when the
 * screen comes back.
 */
package com.jallaren.antivirus.antivirus;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.MYAndroidProtection43ML30_20.R;
import com.jallaren.antivirus.PrefsStore;
import com.jallaren.antivirus.common.CommonUtils;
import com.jallaren.antivirus.common.ProgDlgActivity;
import com.jallaren.antivirus.virusdbupdate.VirusDBUpdate;

//
// Anti-Virus Scan Guide.
//
// It's just a menu selection activity now.
//
public class AntiVirusScanGuide extends ProgDlgActivity implements
		AdapterView.OnItemClickListener {
	
	/**
	 * Both arrays are indexed by list position, in the same order as the cases in onItemClick: 0
	 * scan, 1 monitor, 2 update.
	 */
	final int[] menuTitles = { R.string.text_scan_all,
			R.string.text_realtime_monitor, R.string.text_avlib_update };
	
	final int[] menuIcons = { R.drawable.antivirus_scan,
			R.drawable.antivirus_monitor, R.drawable.antivirus_updatelib };
	
	private ScanGuideAdapter menuAdapter;
	boolean monitorEnabled = false;
	private boolean pendingRefresh = false;

	// implements listener for listview iterms
	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		switch (position) {
		case 0:
			openScanScreen();
			break;
		case 1:
			toggleMonitor();
			break;
		case 2:
			openVirusDbUpdate();
			break;
		}
	}

	/**
	 * The guide finishes itself, so leaving the scan screen doesn't return here.
	 */
	private void openScanScreen() {
		Intent intent = new Intent(AntiVirusScanGuide.this, AntiVirusScanDoing.class);
		startActivity(intent);
		finish();
	}
	
	/**
	 * Flips the setting, saves it, redraws the list, then starts or stops MonitorService to match
	 * the new value.
	 */
	final void toggleMonitor(){
		monitorEnabled = !monitorEnabled;
		PrefsStore prefs = new PrefsStore(this);
		prefs.setMonitorRunning(monitorEnabled);
		
		menuAdapter.notifyDataSetChanged();
		
		Intent intent = new Intent(Intent.ACTION_RUN);
		intent.setClass(getApplicationContext(), MonitorService.class);
		if( monitorEnabled ){
			startService(intent);
		}else{
			stopService(intent);
		}
	}

	private void openVirusDbUpdate() {
		Intent intent = new Intent(AntiVirusScanGuide.this, VirusDBUpdate.class);
		startActivityForResult(intent, 1);
	}

	// implements Activity function
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		PrefsStore prefs = new PrefsStore(this);
		monitorEnabled = prefs.isMonitorRunning();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.antivirus_scan_guide);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// if Chinese , using Chinese title pic.
		ImageView imageView = this
				.findViewById(R.id.antivirus_scan_guide_main_title);
		// The title image depends on the locale: a Chinese locale gets the Chinese image, any
		// other locale the English one.
		if (CommonUtils.isChineseLocale()) {
			imageView.setImageResource(R.drawable.main_jallaren_title_icon_cn);
		} else {
			imageView.setImageResource(R.drawable.main_jallaren_title_icon_en);
		}

		menuAdapter = new ScanGuideAdapter(
				this, this);
		
		ListView listView = this
				.findViewById(R.id.antivirus_scan_guide_listview);
		listView.setAdapter(menuAdapter);
		listView.setOnItemClickListener(this);

	}

	@Override
	public void onPause() {
		super.onPause();
		// Marks that the stored monitor setting may have changed while this screen was hidden.
		pendingRefresh = true;
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Reloads the setting and redraws only after a pause, not on the first resume after
		// onCreate.
		if( pendingRefresh ){
			monitorEnabled = new PrefsStore(this).isMonitorRunning();
			menuAdapter.notifyDataSetChanged();
			pendingRefresh = false;
		}
	}
}
