/*
 * Runs a virus scan on a background VirusScanThread and mirrors its progress on this screen. The
 * thread reports through the ScanCallback methods, which store the latest counters and path in
 * fields and, only while running is true, post a ScanDoing runnable built with this activity to
 * the UI thread. While the activity is paused or stopped, the fields keep changing. onResume then
 * repaints them with refreshScanStatus, and a finish that arrived in the meantime is kept in
 * pendingFinish and replayed there. The static scanner keeps the thread reachable after this
 * activity ends, and AntiVirusScanResult reads its virusList from it.
 */
package com.jallaren.antivirus.antivirus;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils.TruncateAt;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.MYAndroidProtection43ML30_20.R;
import com.jallaren.antivirus.common.CommonUtils;

//
// Anti-Virus scanning activity
// Notice: this activity has two thread.
//         one to show UI, one to do scanning.
//
public class AntiVirusScanDoing extends Activity implements ScanCallback {
	// updating text
	private TextView scanningText;
	private TextView percentText;
	private ProgressBar progressBar;
	private TextView scannedText;
	private TextView listText;
	/**
	 * Last path given to onItemScanned, kept so that refreshScanStatus can repaint the title after
	 * a resume.
	 */
	private String currentPath;
	/**
	 * Last values from onProgress. Both are set together, so once progressDone is above 0 the
	 * total has been set as well; onResume relies on that before dividing.
	 */
	private int progressDone = 0;
	private int progressTotal = 0;

	// scanning text
	private int infectedCount;
	private int fileCount;
	private int appCount;
	private String scanningLabel;

	/**
	 * True from onCreate or onResume until onPause, onStop or onDestroy. Callbacks post UI work
	 * only while it is true.
	 */
	private boolean running;
	/**
	 * Set by onFinish when the scan ends while the screen is not running, and cleared once
	 * onResume has shown the completion.
	 */
	private boolean pendingFinish = false;
	/**
	 * Static and volatile, so one scan thread is shared across instances of this activity and
	 * stays readable by AntiVirusScanResult after finish(). onCreate releases any earlier thread
	 * before it starts a new one.
	 */
	public static volatile VirusScanThread scanner;

	// list
	private EllipsizedLineBuffer pathTruncator;
	
	// update UI
	public void updateProgress(int done, int total) {
		// Integer percentage: for example, 37 done of 150 gives 3700 / 150 = 24. A total of 0
		// makes the division throw.
		progressBar.setProgress(done * 100 / total);
		percentText.setText(Integer.toString(done * 100 / total) + "%");

	}

	public void updateTitle(String title) {
		scanningText.setText(scanningLabel + " " + title);
	}

	/**
	 * Adds the path to pathTruncator, which fits it to the text view's inner width (width minus
	 * both paddings) with the middle elided, then shows the buffer's whole text. The counters were
	 * already changed by onVirusFound.
	 */
	public void updateResultList(String path, boolean isFile,
			boolean isVirus) {

		TextPaint paint = listText.getPaint();
		int width = listText.getWidth() - listText.getPaddingLeft()
				- listText.getPaddingRight();
		pathTruncator.appendLine(path, paint, width,
				TruncateAt.MIDDLE);
		String displayedPath = pathTruncator.getText();
		listText.setText(displayedPath);

		// The first count is fileCount plus appCount, and the second is infectedCount.
		String text = getResources()
				.getString(R.string.text_scan_result, fileCount + appCount,
						infectedCount);
		scannedText.setText(text);
	}

	public void showScanStatus() {
	}

	// update UI done

	@Override
	public void onScanStatus() {
		if (!running) {
		} else {
			runOnUiThread(new ScanDoingStatusRunnable(this));
		}
	}

	@Override
	public void onProgress(int nCur, int nTotal) {
		// Stored even when not running, so the latest values are there for refreshScanStatus after
		// a resume.
		this.progressDone = nCur;
		this.progressTotal = nTotal;
		if (!running) {
		} else {
			this.runOnUiThread(new ScanDoingProgressRunnable(this, nCur,
					nTotal));
		}
	}

	@Override
	public void onItemScanned(String name) {
		this.currentPath = name;
		if (!running) {
		} else {
			this.runOnUiThread(new ScanDoingPathRunnable(this, name));
		}
	}

	@Override
	public void onVirusFound(String name, boolean isFile, boolean isVirus) {
		// Every reported item counts as either a file or an app, and also as infected when isVirus
		// is true. The counts change on the scan thread before any UI update is posted.
		if (isFile)
			fileCount++;
		else
			appCount++;

		if (isVirus)
			infectedCount++;

		if (!running) {
		} else {
			this.runOnUiThread(new ScanDoingResultRunnable(
					this, name, isFile, isVirus));
		}
	}

	/**
	 * Synchronized with onResume, so a finish can't be deferred after onResume has already checked
	 * pendingFinish.
	 */
	@Override
	public synchronized void onFinish() {
		if (!running) {
			pendingFinish = true;
		} else {
			// show result
			this.runOnUiThread(new ScanDoingFinishRunnable(this));
		}
	}

	/**
	 * With no infections, a dialog gives the counts: the text with both file and app counts when
	 * files were scanned, otherwise the app-only text. Any infection opens AntiVirusScanResult and
	 * closes this screen instead.
	 */
	public void showScanComplete() {

		progressBar.setProgress(100);

		if (0 == infectedCount) {
			CommonUtils.showAlertDialog(
					this,
					new ScanDoingGuideDialogListener(this),
					(fileCount > 0 ? getResources()
							.getString(R.string.text_scan_none_virus,
									fileCount, appCount) : getResources()
							.getString(R.string.text_scan_none_virus_2,
									appCount)), R.string.label_tip);
		} else {
			Intent intent = new Intent(this,
					AntiVirusScanResult.class);
			startActivity(intent);
			this.finish();
		}

	}

	/**
	 * Repaints every field the callbacks changed while the screen was hidden. It is only called
	 * once progressDone is above 0.
	 */
	public void refreshScanStatus() {
		this.scanningText.setText(scanningLabel + " " + currentPath);
		progressBar.setProgress(progressDone * 100 / progressTotal);
		percentText.setText(Integer.toString(progressDone * 100
				/ progressTotal)
				+ "%");
		String text = getResources()
				.getString(R.string.text_scan_result, fileCount + appCount,
						infectedCount);
		scannedText.setText(text);
	}

	// implements Activity functions
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		PackageManager pm;

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.antivirus_scan_doing);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		scanningLabel = getString(R.string.label_scaning);
		// set updating text view
		scanningText = this
				.findViewById(R.id.antivirus_scan_doing_scaning);
		percentText = this
				.findViewById(R.id.antivirus_scan_doing_percent);
		progressBar = this
				.findViewById(R.id.antivirus_scan_doing_progress);
		scannedText = this
				.findViewById(R.id.antivirus_scan_doing_scaned);
		listText = this
				.findViewById(R.id.antivirus_scan_doing_list);

		// initialize text
		infectedCount = 0;
		fileCount = 0;
		appCount = 0;
		scanningText.setText(scanningLabel);
		percentText.setText("0%");
		String text = getResources().getString(R.string.text_scan_result, 0, 0);
		scannedText.setText(text);

		// set stop button
		View button = findViewById(R.id.antivirus_scan_doing_stop);
		button.setOnClickListener(new ScanDoingClickListener(this));

		pathTruncator = new EllipsizedLineBuffer();

		// new virus scan thread
		pm = getPackageManager();
		// A scan thread left over from an earlier instance releases its engine and is dropped, so
		// scanner refers only to the newest scan.
		if (null != scanner) {
			scanner.releaseEngine();
			scanner = null;
		}

		scanner = new VirusScanThread(this.getApplicationContext(), this, pm);
		scanner.setRunning(true);
		scanner.start();
		// A callback that comes before this line is not posted. onResume, which follows onCreate,
		// repaints the fields or replays a finish.
		running = true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The thread is asked to stop but scanner is not cleared, so the result screen can still
		// read its virusList.
		running = false;

		if (null != scanner && scanner.isAlive()) {
			try {
				scanner.setRunning(false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bEventHandled = false;
		switch (keyCode) {

		// Back is consumed here, so the default handling doesn't finish the activity before
		// stopAndExit chooses the next screen.
		case KeyEvent.KEYCODE_BACK:
			stopAndExit();
			bEventHandled = true;
			break;

		default:
			break;
		}

		if (!bEventHandled) {
			bEventHandled = super.onKeyDown(keyCode, event);
		}

		return bEventHandled;
	}

	@Override
	public void onPause() {
		super.onPause();
		running = false;
	}

	@Override
	public synchronized void onResume() {
		super.onResume();
		// The deferred completion is handled before the running flag is restored; both methods are
		// synchronized so that a finish can't be deferred between the two.
		if (pendingFinish) {
			showScanComplete();
			pendingFinish = false;
		}

		// Comes after the pendingFinish check. Fields are repainted only if progress was reported
		// while hidden.
		if (!running) {
			if (progressDone > 0)
				refreshScanStatus();

			running = true;
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		running = false;
	}

	
	// stop scanning, then show the result or a summary dialog
	final void stopAndExit() {
		if (null != scanner && scanner.isAlive()) {
			try {
				scanner.setRunning(false);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}

		// A missing scanner or an empty virus list leads to the summary dialog. Any entry in the
		// list opens the result screen.
		if (null == scanner || null == scanner.virusList
				|| scanner.virusList.isEmpty()) {

			CommonUtils.showAlertDialog(
					AntiVirusScanDoing.this,
					new ScanDoingGuideReturnDialogListener(this),

					(fileCount > 0 ? getResources()
							.getString(R.string.text_scan_none_virus,
									fileCount, appCount) : getResources()
							.getString(R.string.text_scan_none_virus_2,
									appCount)), R.string.label_tip);

		} else {
			// finish activity and jump to result activity
			Intent intent = new Intent(AntiVirusScanDoing.this,
					AntiVirusScanResult.class);
			startActivity(intent);
			AntiVirusScanDoing.this.finish();
		}
	}
}
