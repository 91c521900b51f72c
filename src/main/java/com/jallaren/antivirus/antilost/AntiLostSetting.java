/*
 * Shows the anti-loss settings list and acts on row taps. The password row opens a change-password
 * or set-password screen, and the security-number row opens its editor. The SIM-change row turns
 * the "changesim_sendsms" flag on or off in the "antilost" preferences. SettingListAdapter reads
 * those same preferences each time it draws a row, so every change here, and every return to this
 * screen in onResume, ends with notifyDataSetChanged to redraw the rows from the stored values.
 */
package com.jallaren.antivirus.antilost;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.MYAndroidProtection43ML30_20.R;
import com.jallaren.antivirus.common.CommonUtils;

/**
 * Settings screen with three rows. Row positions follow optionTitles and must match the cases in
 * onItemClick and SettingListAdapter.
 */
public class AntiLostSetting  extends Activity implements OnItemClickListener {

	private ListView listView;
	SettingListAdapter adapter;
	/**
	 * Its length is the row count that SettingListAdapter.getCount reports.
	 */
	final int []optionTitles = new int[]{
			R.string.text_antilost_pwd,
			R.string.label_antilost_securitynum,
			R.string.label_antilost_changesim_sendsms,
	};
	
	private void openPassword()
	{
		SharedPreferences sharedPreferences = getSharedPreferences("antilost", Context.MODE_PRIVATE);
		String password = sharedPreferences.getString("password", "");
		Intent intent;
		// A stored password of 6 to 10 characters counts as existing and leads to the change
		// screen. Any other length, including the empty default, leads to the set screen; for
		// example, 5 characters opens AntiLostSetPwd.
		if(password.length() > 5 && password.length() < 11) // existed password
		{
			intent = new Intent(this, AntiLostChangePwd.class);
		}
		else
		{
			intent = new Intent(this, AntiLostSetPwd.class);
		}
		startActivity(intent);
	}
	
	private void openSecurityNum()
	{
		Intent intent = new Intent(this, AntiLostSetSecurityNum.class);
		startActivity(intent);
	}
	
    final void toggleChangeSim()
    {
		SharedPreferences sharedPreferences = getSharedPreferences("antilost", Context.MODE_PRIVATE);
		boolean sendsms = sharedPreferences.getBoolean("changesim_sendsms", false);
		// Turning the flag off only shows a confirm dialog, and its listeners do the actual
		// change. Turning it on needs "start" to be true; otherwise only a failure message is
		// shown and nothing is stored.
		if(sendsms) {
			String msg = getResources().getString(R.string.text_antilost_changesim_sendsms_close_tip);
			CommonUtils.showConfirmDialog(this, new AntiLostSettingSimListener(AntiLostSetting.this, sharedPreferences), 
					new AntiLostSettingNotifyListener(AntiLostSetting.this), msg, R.string.label_important_tip);			
		}else{
			boolean start = sharedPreferences.getBoolean("start", false);
			if(!start) {
				CommonUtils.showMessageDialog(this, R.string.text_antilost_open_fail_tip, R.string.label_tip);
			}else{
				// The current subscriber ID is saved as "imsi" when the flag goes on, giving
				// ChangeSimCheckTask the value it compares later reads against.
				sharedPreferences.edit().putBoolean("changesim_sendsms", true).commit();
				String imsi = CommonUtils.getSubscriberId(this);
				sharedPreferences.edit().putString("imsi", imsi).commit();
			}
		}
		// This redraw runs at once, even while the confirm dialog is still open, so the checkbox
		// shows the value stored at this moment.
		adapter.notifyDataSetChanged();
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title-bar feature must be requested before setContentView, or the request fails.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.antilost_switch);
		listView = findViewById(R.id.antilost_switch_listview);
		adapter = new SettingListAdapter(this, this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(AntiLostSetting.this);	
		
		ImageView iv = findViewById(R.id.antivirus_main_title);
		if (CommonUtils.isChineseLocale()) {
			iv.setImageResource(R.drawable.main_jallaren_title_icon_cn);
		} else {
			iv.setImageResource(R.drawable.main_jallaren_title_icon_en);
		}
		
		TextView textView = findViewById(R.id.antivirus_main_valid);
		textView.setText(R.string.label_antilost_setting);
	}

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
    	switch(position){
    	case 0:
    		this.openPassword();
    		break;
    	case 1:
    		this.openSecurityNum();
    		break;
    	case 2:
    		this.toggleChangeSim();
    		break;
    	default:
    	}
    }		
	
    @Override
	protected void onResume() {
		super.onResume();
		// Redraws the rows after returning from the password or security-number screen, since
		// those screens change the values the rows show.
		adapter.notifyDataSetChanged();
	}
}
