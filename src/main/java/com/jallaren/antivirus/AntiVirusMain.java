package com.jallaren.antivirus;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.MYAndroidProtection43ML30_20.R;
import com.jallaren.antivirus.antivirus.AntiVirusScanGuide;
import com.jallaren.antivirus.common.CommonUtils;
import com.jallaren.antivirus.common.ProgDlgActivity;
import com.jallaren.antivirus.contact.ContactGuide;
import com.jallaren.antivirus.help.Help;
import com.jallaren.antivirus.log.Log;

/**
 * The main screen: one row for each part of the app.
 */
public class AntiVirusMain extends ProgDlgActivity implements AdapterView.OnItemClickListener
{
	public static AntiVirusMain instance = null;

	/** Parallel arrays, indexed by row; the title id tells onItemClick which row was tapped. */
	final int[] titleIds = { R.string.label_main_antivirus, R.string.label_main_log,
			R.string.label_main_help, R.string.label_main_contact };
	final int[] summaryIds = { R.string.text_main_antivirus, R.string.text_main_log,
			R.string.text_main_help, R.string.text_main_contact };
	final int[] iconIds = { R.drawable.main_antivirus, R.drawable.main_log,
			R.drawable.main_help, R.drawable.main_contact };

	void openBuy()
	{
	}

	private void open(Class<?> screen)
	{
		startActivity(new Intent(this, screen));
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		instance = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);

		ImageView title = (ImageView) findViewById(R.id.main_title);
		if (CommonUtils.isChineseLocale())
			title.setImageResource(R.drawable.main_jallaren_title_icon_cn);
		else
			title.setImageResource(R.drawable.main_jallaren_title_icon_en);

		ListView listView = (ListView) findViewById(R.id.main_listview);
		listView.setAdapter(new MainMenuAdapter(this, this));
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		switch (this.titleIds[position])
		{
		case R.string.label_main_antivirus:
			open(AntiVirusScanGuide.class);
			break;
		case R.string.label_main_log:
			open(Log.class);
			break;
		case R.string.label_main_help:
			open(Help.class);
			break;
		case R.string.label_main_contact:
			open(ContactGuide.class);
			break;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == R.id.main_menuitem_exit)
			CommonUtils.exitApp(this);
		return true;
	}
}
