/*
 * Shows one infected item whose fields arrive as the extras "type", "name", "path" and
 * "virusname", such as those put by AntiVirusScanResult.openVirusDetail. The options menu has one
 * kill item. onPrepareOptionsMenu labels it and onOptionsItemSelected routes it by type: 2
 * uninstalls, 1 deletes. Both actions rebuild a VirusInfo from the fields and pass it to
 * VirusScanThread.applyScanAction.
 */
package com.jallaren.antivirus.antivirus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.MYAndroidProtection43ML30_20.R;
import com.jallaren.antivirus.common.CommonUtils;

public class VirusDetail extends Activity {

	int type;
	String name;
	String path;
	String virusName;

	private void deleteFileVirus() {
		int iResult = 0;
		
		VirusInfo info = new VirusInfo();
		info.path = path;
		info.name = name;
		info.type = type;
		info.virusName = virusName;

		iResult = VirusScanThread.applyScanAction(info, this);
		
		// A result of 0 shows the success message and -1 shows nothing. Any other value shows the
		// failure message.
		if( 0 == iResult){
			CommonUtils.showMessageDialog(
					this,
					getResources().getString(
							R.string.text_virus_delete_success),

					R.string.label_tip);
		}else if (-1 == iResult ){
			
		}else{
			CommonUtils.showMessageDialog(
					this,
					getResources().getString(
							R.string.text_virus_delete_fail),

					R.string.label_tip);
		}
		
	}

	private void uninstallPackageVirus() {
		
		
		VirusInfo info = new VirusInfo();
		info.path = path;
		info.name = name;
		info.type = type;
		info.virusName = virusName;

		VirusScanThread.applyScanAction(info, this);

	}

	// Implements Activity Function
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.virus_detail);

		View v = findViewById(R.id.antivirus_root_view);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		if (dm.widthPixels <= dm.heightPixels)
			v.setBackgroundResource(R.drawable.main_bg);
		else
			v.setBackgroundResource(R.drawable.main_bgw);

		Intent intent = getIntent();
		// A missing type gives -1, so none of the type branches below apply.
		type = intent.getIntExtra("type", -1);
		name = intent.getStringExtra("name");
		path = intent.getStringExtra("path");
		virusName = intent.getStringExtra("virusname");

		TextView nameTextTitle = findViewById(R.id.virus_detail_name_title);
		
		TextView nameText = findViewById(R.id.virus_detail_name_text);
		TextView pathText = findViewById(R.id.virus_detail_path_text);
		TextView virusNameText = findViewById(R.id.virus_detail_virus_text);

		nameText.setText(name);
		pathText.setText(path);
		virusNameText.setText(virusName);

		// Type 2 labels the first row as a name and type 1 as a file. Any other value keeps the
		// layout's label.
		if (type == 2)
			nameTextTitle.setText(R.string.text_name);
		else if (type == 1)
			nameTextTitle.setText(R.string.text_file);
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.virus_detail, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);

		switch (item.getItemId()) {
		case R.id.virus_detail_menuitem_kill:
			if (type == 2)
				uninstallPackageVirus();
			else if (type == 1)
				deleteFileVirus();
			break;
		}
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Runs each time the menu is shown, so the kill item reads uninstall or delete to match
		// the type.
		MenuItem item = menu.findItem(R.id.virus_detail_menuitem_kill);
		if (type == 2)
			item.setTitle(R.string.label_uninstall);
		else if (type == 1)
			item.setTitle(R.string.label_delete);

		return super.onPrepareOptionsMenu(menu);
	}
}
