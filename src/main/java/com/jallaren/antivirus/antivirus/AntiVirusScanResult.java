/*
 * Lists the infected items held in the scan thread's virusList. Tapping a row stores its index and
 * opens a context menu offering detail and, while the item's path exists, delete for type 1 or
 * uninstall for type 2. Every kill goes through VirusScanThread.applyScanAction. A file deletion
 * is logged at once from its return code. An uninstall is logged only on the next onResume, by
 * checking whether the path of each entry in selectedViruses still exists.
 */
package com.jallaren.antivirus.antivirus;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.MYAndroidProtection43ML30_20.R;
import com.jallaren.antivirus.common.CommonUtils;
import com.jallaren.antivirus.log.Log;
import com.jallaren.antivirus.log.LogDatabase;

import java.io.File;
import java.util.Vector;

//
// Anti-Virus scanning result activity, showing virus found
// It is an extension of ListActivity.
//
public class AntiVirusScanResult extends ListActivity {

	Vector virusList;
	Vector selectedViruses;
	private ScanResultAdapter resultAdapter;
	int selectedIndex = -1;
	private boolean needsRefresh = false;
	private boolean pendingLogUpdate = false;

	// implements ListActivity function
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		registerForContextMenu(getListView());

		// Needs AntiVirusScanDoing.scanner to be non-null. The same Vector object is shared, not
		// copied, so the list shows that thread's entries.
		virusList = AntiVirusScanDoing.scanner.virusList;
		resultAdapter = new ScanResultAdapter(this, this);
		setListAdapter(resultAdapter);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// A display no wider than it is tall gets the portrait background, a wider one gets the
		// wide background.
		if (dm.widthPixels <= dm.heightPixels)
			getListView().setBackgroundResource(R.drawable.main_bg);
		else
			getListView().setBackgroundResource(R.drawable.main_bgw);

		// A cache colour hint of 0 lets the list background show through while scrolling.
		getListView().setCacheColorHint(0);

	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		// The context menu built next reads this index and checks it against the list size.
		this.selectedIndex = position;

		getListView().showContextMenu();
	}

	final void openVirusDetail(int index) {
		VirusInfo info = (VirusInfo) virusList.elementAt(index);
		Intent intent = new Intent(this,
				VirusDetail.class);
		intent.putExtra("name", info.name);
		intent.putExtra("path", info.path);
		intent.putExtra("virusname", info.virusName);
		intent.putExtra("type", info.type);
		startActivity(intent);
	}

	/**
	 * Replaces selectedViruses with this one entry and sets pendingLogUpdate, so onResume logs
	 * whether the uninstall happened.
	 */
	final void uninstallVirusAt(int index) {
		if (null != selectedViruses) {
			selectedViruses.removeAllElements();
		} else {
			selectedViruses = new Vector();
		}
		selectedViruses.add((VirusInfo) virusList.elementAt(index));

		pendingLogUpdate = true;
		VirusScanThread.applyScanAction((VirusInfo) virusList.elementAt(index),
				this);
	}

	/**
	 * Return codes: 0 logs success and reports success; -1 reports success without a log entry;
	 * any other value logs and reports failure. The list is refreshed afterwards in every case.
	 */
	final void deleteVirusAt(int index) {
		LogDatabase logDb = new LogDatabase();
		logDb.open(this.getFilesDir().getPath());

		int result = VirusScanThread.applyScanAction(
				(VirusInfo) virusList.elementAt(index), this);

		if (0 == result) {

			// update log
			logDb.addLog(LogDatabase.VIRUS_DELETE_SUCCESS,
					((VirusInfo) virusList.elementAt(index)).virusName);

			CommonUtils.showMessageDialog(
					this,
					getResources().getString(
							R.string.text_virus_delete_success),
					R.string.label_tip);
		} else if (-1 == result) {

			CommonUtils.showMessageDialog(
					this,
					getResources().getString(
							R.string.text_virus_delete_success),
					R.string.label_tip);
		}

		else {

			// update log
			logDb.addLog(
					LogDatabase.VIRUS_DELETE_FAIL,
					((VirusInfo) virusList.elementAt(index)).virusName);

			CommonUtils.showMessageDialog(
					this,
					getResources().getString(R.string.text_virus_delete_fail),
					R.string.label_tip);
		}

		onContentChanged();
		logDb.close();

	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		// An out-of-range index, such as the initial -1, gives a menu with no items of its own.
		if (selectedIndex >= 0 && selectedIndex < virusList.size()) {

			menu.add(Menu.FIRST, 1, 1, R.string.label_view_detail)
					.setOnMenuItemClickListener(
							new ViewDetailMenuListener(this));

			// add new selection
			VirusInfo virus = (VirusInfo) virusList.elementAt(selectedIndex);
			File file = new File(virus.path);

			// Kill actions are offered only while the path exists. Item ids 1 to 3 also set the
			// order, with detail first.
			if (null != file && file.exists()) {
				if (virus.type == 1) {
					menu.add(Menu.FIRST, 3, 3, R.string.label_delete)
							.setOnMenuItemClickListener(
									new DeleteMenuListener(this));
				} else if (virus.type == 2) {
					menu.add(Menu.FIRST, 2, 2, R.string.label_uninstall)
							.setOnMenuItemClickListener(
									new UninstallMenuListener(this));
				}
			}
		}
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.scan_result, menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		boolean bResult = true;

		switch (item.getItemId()) {
		case R.id.antivirus_scan_result_menuitem_cleanall:
			cleanAllViruses();
			break;
		case R.id.antivirus_scan_result_menuitem_log:
			openLog();
			break;
		default:
			bResult = false;
			break;
		}

		return bResult;
	}

	/**
	 * Files (type 1) are deleted at once, and 0 or -1 counts as success. Apps (type 2) are queued
	 * in selectedViruses, and their outcome is logged in onResume.
	 */
	private void cleanAllViruses() {

		if (null != selectedViruses) {
			selectedViruses.removeAllElements();
		} else {
			selectedViruses = new Vector();
		}

		LogDatabase logDb = new LogDatabase();

		logDb.open(this.getFilesDir().getPath());

		// number of files whose deletion failed.
		int failedCount = 0;
		// A non-zero failedCount triggers the failure-count message.
		int virusFile = 0;
		int virusApp = 0;
		int iResult = 0;

		for (int i = 0; i < virusList.size(); i++) {

			if (((VirusInfo) virusList.elementAt(i)).type == 1) { // file type
				virusFile++;

				iResult = VirusScanThread.applyScanAction(
						(VirusInfo) virusList.elementAt(i), this);

				if (0 == iResult || -1 == iResult) {

					logDb.addLog(
							LogDatabase.VIRUS_DELETE_SUCCESS,
							((VirusInfo) virusList.elementAt(i)).virusName);

				} else {

					failedCount++;
					logDb.addLog(
							LogDatabase.VIRUS_DELETE_FAIL,
							((VirusInfo) virusList.elementAt(i)).virusName);
				}

			} else if (((VirusInfo) virusList.elementAt(i)).type == 2) {// application type

				virusApp++;
				selectedViruses.add((VirusInfo) virusList.elementAt(i));
				pendingLogUpdate = true;

				VirusScanThread.applyScanAction(
						(VirusInfo) virusList.elementAt(i), this);
			}
		}

		// Success is reported only when at least one file was deleted, none failed and no app was
		// queued. For example, 3 files with 1 failure shows the failure text with count 1. A run
		// that queued apps with no failure shows no message.
		if (virusFile > 0 && 0 == failedCount && 0 == virusApp) {

			CommonUtils.showMessageDialog(
					this,
					getResources().getString(
							R.string.text_virus_delete_success),

					R.string.label_tip);
			onContentChanged();

		} else if (0 < failedCount) {

			CommonUtils
					.showMessageDialog(
							this,
							getResources().getString(
									R.string.text_virus_delete_fail_num,
									failedCount),
							R.string.label_tip);
		}
		logDb.close();

	}

	private void openLog() {
		Intent intent = new Intent(this, Log.class);
		startActivity(intent);
	}

	@Override
	public void onPause() {
		super.onPause();
		needsRefresh = true;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Redraws the list after any pause, since deletions and uninstalls may have changed the
		// items.
		if (needsRefresh) {
			onContentChanged();
			needsRefresh = false;
		}

		// log the outcome of the uninstall requests
		if (pendingLogUpdate) {
			LogDatabase logDb = new LogDatabase();
			logDb.open(this.getFilesDir().getPath());

			// For both types, a path that still exists is logged as a failure and a missing path
			// as a success.
			for (int i = 0; i < selectedViruses.size(); i++) {
				VirusInfo virusInfo = (VirusInfo) selectedViruses.elementAt(i);
				File file = new File(virusInfo.path);
				if (file.exists()) {
					if (virusInfo.type == 2) {
						logDb.addLog(LogDatabase.VIRUS_DELETE_FAIL, virusInfo.virusName);
					} else if (virusInfo.type == 1) {
						logDb.addLog(LogDatabase.VIRUS_DELETE_FAIL, virusInfo.virusName);
					}
				} else {
					if (virusInfo.type == 2) {
						logDb.addLog(LogDatabase.VIRUS_DELETE_SUCCESS, virusInfo.virusName);
					} else if (virusInfo.type == 1) {
						logDb.addLog(LogDatabase.VIRUS_DELETE_SUCCESS, virusInfo.virusName);
					}
				}
			}
			logDb.close();
			pendingLogUpdate = false;
		}
	}
}
