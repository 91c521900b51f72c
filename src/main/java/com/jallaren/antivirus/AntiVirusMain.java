package com.jallaren.antivirus;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.Vector;

import com.MYAndroidProtection43ML30_20.R;
import com.jallaren.antivirus.antilost.AntiLostGuide;
import com.jallaren.antivirus.antilost.AntiLostPassword;
import com.jallaren.antivirus.antivirus.AntiVirusScanGuide;
import com.jallaren.antivirus.antivirus.MonitorService;
import com.jallaren.antivirus.buy.Buy;
import com.jallaren.antivirus.common.CommonUtils;
import com.jallaren.antivirus.common.ProgDlgActivity;
import com.jallaren.antivirus.contact.ContactGuide;
import com.jallaren.antivirus.help.Help;
import com.jallaren.antivirus.log.Log;
import com.jallaren.antivirus.mynetqin.MyJallaren;
import com.jallaren.antivirus.services.ControlService;
import com.jallaren.antivirus.softupdate.SoftwareUpdate;

/**
 * The main screen: one row for each part of the app.
 */
public class AntiVirusMain extends ProgDlgActivity implements AdapterView.OnItemClickListener
{
	/**
	 * Set in onCreate to the latest main screen created.
	 */
	public static AntiVirusMain instance = null;

	/** Parallel arrays, indexed by row; the title id tells onItemClick which row was tapped. */
	final int[] titleIds = { R.string.label_main_antivirus, R.string.label_main_log,
			R.string.label_main_help, R.string.label_main_buy, R.string.label_main_softupdate,
			R.string.label_main_contact, R.string.label_main_antilost,
			R.string.label_recommend };
	/**
	 * Same order and length as titleIds; getView reads all three arrays at the same index.
	 */
	final int[] summaryIds = { R.string.text_main_antivirus, R.string.text_main_log,
			R.string.text_main_help, R.string.text_main_buy, R.string.text_main_softupdate,
			R.string.text_main_contact, R.string.text_main_antilost,
			R.string.text_main_recommend };
	final int[] iconIds = { R.drawable.main_antivirus, R.drawable.main_log,
			R.drawable.main_help, R.drawable.main_buy, R.drawable.main_softupdate,
			R.drawable.main_contact, R.drawable.main_antilost,
			R.drawable.main_recommend };

	/**
	 * Package-private so BuyClickListener, the expired-licence dialog's buy button, can reach it.
	 */
	void openBuy()
	{
		open(Buy.class);
	}

	/** With no password yet the guide, which goes on to the switch (first_temp); else the password gate. */
	private void openAntiLost()
	{
		SharedPreferences prefs = getSharedPreferences("antilost", MODE_PRIVATE);
		if (TextUtils.isEmpty(prefs.getString("password", "")))
		{
			// Committed synchronously, so the flag is stored before the guide opens.
			prefs.edit().putBoolean("first_temp", true).commit();
			open(AntiLostGuide.class);
		}
		else
			open(AntiLostPassword.class);
	}

	private void open(Class<?> screen)
	{
		startActivity(new Intent(this, screen));
	}

	/**
	 * update is true for the pending-update check in onCreate and false for the menu row.
	 */
	void openSoftwareUpdate(boolean update)
	{
		// Set before startActivity so the update screen can reach this activity.
		SoftwareUpdate.previousActivity = this;
		startActivity(new Intent(this, SoftwareUpdate.class).putExtra("update", update));
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		instance = this;
		// Must come before setContentView, or the window feature request fails.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);

		ImageView title = findViewById(R.id.main_title);
		if (CommonUtils.isChineseLocale())
			title.setImageResource(R.drawable.main_jallaren_title_icon_cn);
		else
			title.setImageResource(R.drawable.main_jallaren_title_icon_en);

		ListView listView = findViewById(R.id.main_listview);
		listView.setAdapter(new MainMenuAdapter(this, this));
		listView.setOnItemClickListener(this);

		// The device report runs off the UI thread; LicenceCheckTask repeats the licence check
		// once the report has saved the account.
		new Thread(new ReportDeviceTask(this)).start();
		startService(new Intent(this, ControlService.class).putExtra("start", true));
		// The real-time monitor left on runs again when the app starts anew, as the hub's toggle starts it,
		// unless the account is expired: Buy's sync and activation stop it then
		if (new PrefsStore(this).isMonitorRunning() && !isExpired())
			startService(new Intent(Intent.ACTION_RUN).setClass(getApplicationContext(), MonitorService.class));
		// The silent check of ControlService stores "1" when a software update is waiting
		if ("1".equals(getSharedPreferences("jallaren", MODE_PRIVATE).getString("softwareupdateneeded", "0")))
			openSoftwareUpdate(true);
		// Protection on and GPS off: offer the location settings
		if (getSharedPreferences("antilost", MODE_PRIVATE).getBoolean("running", false) && !CommonUtils.isGpsEnabled(this))
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.label_tip);
			builder.setMessage(R.string.text_antilost_opengps_query_1);
			builder.setPositiveButton(R.string.text_antilost_guide_opengps_button, new OpenLocationSettingsListener(this));
			builder.setNegativeButton(R.string.label_cancel, null);
			builder.show();
		}
	}

	/** Shows the server's messages: arg1 27 carries one String, 28 a Vector of them. */
	@Override
	protected void handleMessage(Message msg)
	{
		// Messages that arrive while the screen is not active show no dialog.
		if (!active)
			return;
		if (msg.arg1 == 27)
			CommonUtils.showMessageDialog(this, (String) msg.obj, R.string.label_tip);
		else if (msg.arg1 == 28)
			for (Object text : (Vector) msg.obj)
				CommonUtils.showMessageDialog(this, (String) text, R.string.label_tip);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Switching on the title id rather than the position means rows can be reordered in
		// titleIds without changing this switch.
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
		case R.string.label_main_buy:
			openBuy();
			break;
		case R.string.label_main_softupdate:
			openSoftwareUpdate(false);
			break;
		case R.string.label_main_contact:
			open(ContactGuide.class);
			break;
		case R.string.label_main_antilost:
			openAntiLost();
			break;
		case R.string.label_recommend:
			open(MyJallaren.class);
			break;
		}
	}

	/** The stored account is expired (saved by the device report or a sync). */
	private boolean isExpired()
	{
		// A missing value reads as "N", so not expired; "y" counts the same as "Y".
		return CommonUtils.getString(this, "jallaren", "isexpired", "N").equalsIgnoreCase("Y");
	}

	/** The licence check: an expired account gets the dialog. */
	void checkLicence()
	{
		if (isExpired())
			showDialog(R.string.text_service_expired);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		checkLicence();
	}

	@Override
	protected Dialog onCreateDialog(int id)
	{
		// Dialog ids are string ids; only the expiry dialog is built here.
		if (id != R.string.text_service_expired)
			return super.onCreateDialog(id);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.label_tip);
		builder.setMessage(R.string.text_service_expired);
		builder.setPositiveButton(R.string.label_buy, new BuyClickListener(this));
		builder.setNegativeButton(R.string.label_exit, new FinishActivityListener(this));
		// Back cannot dismiss it: the user must either buy or exit.
		builder.setCancelable(false);
		return builder.create();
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
		// Every item counts as handled, not just exit.
		return true;
	}
}
