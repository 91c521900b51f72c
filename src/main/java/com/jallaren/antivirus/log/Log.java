/*
 * Shows in a list the 50 newest log entries, read once from the logs database when the screen is
 * created. A menu item clears them after the user confirms. The in-memory vector logs is read
 * directly by LogAdapter, so it must be emptied together with the table to keep the list and the
 * store in step.
 */
package com.jallaren.antivirus.log;

import android.app.ListActivity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.MYAndroidProtection43ML30_20.R;
import com.jallaren.antivirus.common.CommonUtils;

import java.util.Vector;

public class Log extends ListActivity
{
	Vector logs;
	private LogAdapter adapter;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState); 
		LogDatabase db = new LogDatabase();
		db.open(getFilesDir().getPath());
		// Type 1 makes queryLogs return entries of every type, newest first.
		logs = db.queryLogs(1);
		db.close();
		
		adapter = new LogAdapter(this,this);
        setListAdapter(adapter);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		super.onCreateOptionsMenu(menu);
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.log, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		if(R.id.log_menuitem_clean ==  item.getItemId())
		{
			confirmClearLogs();
		}
		return true;
	}
	
	private void confirmClearLogs() {
		// No confirmation dialog is offered when the list is already empty.
		if (logs.size() > 0)
		{
	        CommonUtils.showConfirmDialog(this, R.string.text_clean_all_log,
					R.string.label_tip,new ClearLogListener(this), null);
		}
   }
	
	final void clearAllLogs(){	
		LogDatabase db = new LogDatabase();
		db.open(getFilesDir().getPath());
		// Before wiping, the time of the newest successful backup is saved under backup_time in
		// the contact preferences, so it outlives the cleared log.
		LogEntry latestBackupEntry =db.getLatestBackup();
		if(latestBackupEntry!=null && !TextUtils.isEmpty(latestBackupEntry.time)){
			SharedPreferences sp = getSharedPreferences(
					"contact", MODE_PRIVATE);
			Editor editor = sp.edit();
			editor.putString("backup_time",
					latestBackupEntry.time);
			editor.commit();
		}
		logs.removeAllElements();
		db.clearLogs();
		db.close();
		onContentChanged();
	}
}
