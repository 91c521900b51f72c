/*
 * Main anti-loss menu with eight rows; onItemClick sends each tap to an action chosen by row
 * position. Row 0 turns protection on or off, and row 1 opens the guide after saving the GPS
 * state. Row 2 opens the location screen, rows 3 to 6 open AntiLostRemoteIntro with type codes 1,
 * 4, 2 and 3, and row 7 opens settings. All state lives in the "antilost" preferences. Turning
 * protection on needs a password and then a security number; only when both exist does it set the
 * flags, start AntiLostService and log the event. The options menu opens settings or the command
 * guide.
 */
package com.jallaren.antivirus.antilost;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.MYAndroidProtection43ML30_20.R;
import com.jallaren.antivirus.common.CommonUtils;
import com.jallaren.antivirus.log.LogDatabase;

public class AntiLostSwitch extends Activity implements OnItemClickListener {

	private ListView listView;
	SwitchListAdapter adapter;
	/**
	 * titleIds and iconIds have eight entries each, one per position handled in onItemClick.
	 */
	final int titleIds[] = {R.string.text_antilost_func, R.string.label_antilost_guide, 
			R.string.label_antilost_mylocation,
			R.string.label_antilost_remote_locate,
			R.string.label_antilost_remote_erase,
			R.string.label_antilost_remote_lock,
			R.string.label_antilost_alarm,
			R.string.label_antilost_setting,
	};
	
	/**
	 * Has seven entries, one fewer than titleIds; its first entry matches titleIds[1], the guide
	 * row.
	 */
	final int descIds[] = {
			R.string.label_antilost_guide_desc,
			R.string.label_antilost_mylocation_desc,
			R.string.label_antilost_remote_locate_desc,
			R.string.label_antilost_remote_erase_desc,
			R.string.label_antilost_remote_lock_desc,
			R.string.label_antilost_alarm_desc,
			R.string.label_antilost_setting_desc,
	};
	
	final int iconIds[] = {
			R.drawable.antilost_func,
			R.drawable.antilost_guide,
			R.drawable.antilost_mylocation,
			R.drawable.antilost_remote_locate,
			R.drawable.antilost_remote_erase,
			R.drawable.antilost_remote_lock,
			R.drawable.antilost_alarm,
			R.drawable.antilost_setting,
	};
	
    final void toggleRunning()
    {
		SharedPreferences sharedPreferences = getSharedPreferences("antilost", Context.MODE_PRIVATE);
		boolean running = sharedPreferences.getBoolean("running", false);
		// Turning protection on happens at once. Turning it off needs confirmation, and the
		// dialog's SwitchStopListener and SwitchRefreshListener do the stop and the redraw.
		if(!running)
		{
			enableProtection();
			// Redraws even when enableProtection only opened a set-password or security-number
			// screen; onResume redraws again on return.
			adapter.notifyDataSetChanged();
		}
		else
		{
			String msg = getResources().getString(R.string.text_antilost_close_tip);
			CommonUtils.showConfirmDialog(
					AntiLostSwitch.this,
					new SwitchStopListener(AntiLostSwitch.this, sharedPreferences),
					new SwitchRefreshListener(AntiLostSwitch.this),
					msg,
					R.string.label_tip
					);
			
		}
    }
    
	private void openRemoteIntro(int type)
	{
		Intent intent = new Intent(this, AntiLostRemoteIntro.class);
		// The "type" extra tells AntiLostRemoteIntro which remote feature to show; rows 3 to 6
		// pass 1, 4, 2 and 3.
		intent.putExtra("type", type);
		startActivity(intent);
	}
        
	private void openGuide(){
		SharedPreferences sharedPreferences = getSharedPreferences("antilost", Context.MODE_PRIVATE);
		boolean gpsEnabled = CommonUtils.isGpsEnabled(this);
		// Records the GPS state at the moment the guide opens, under "guide_gps_status"; opened from here,
		// the guide returns to this switch rather than opening another (first_temp).
		sharedPreferences.edit().putBoolean("guide_gps_status", gpsEnabled).putBoolean("first_temp", false).commit();
		startActivity(new Intent(this, AntiLostGuide.class));
	}
	
     private void openLocation(){
    	// The prompt appears only when GPS is off and the subscriber ID is shorter than 2
    	// characters. For example, GPS off with an empty ID shows the dialog, while GPS off with a
    	// longer ID opens AntiLostMyLocation directly.
    	if(!CommonUtils.isGpsEnabled(this)){
            String sim = CommonUtils.getSubscriberId(this);
            if(sim.length() < 2){           	
            	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    			builder.setTitle(R.string.label_tip);
    			builder.setMessage(R.string.text_antilost_opengps_query_1);
    			builder.setPositiveButton(R.string.text_antilost_guide_opengps_button, 
    					new GpsDialogPositive(AntiLostSwitch.this)
    					);
    			builder.setNegativeButton(R.string.label_cancel, new GpsDialogNegative(this));
    			builder.show();
                // Returning here keeps the location screen from opening behind the dialog; the
                // dialog's buttons decide what happens next.
                return;
            }
    	}
    	startActivity(new Intent(this, AntiLostMyLocation.class));
     }
	 
     private void openSettings(){
     	  Intent intent = new Intent(this, AntiLostSetting.class);
          startActivity(intent); 
     }
	 
     private void openCommandIntro()
     {
         Intent intent = new Intent(this, AntiLostCommandIntro.class);
         startActivity(intent);
     }
 
     
     private void enableProtection()
     {
    	SharedPreferences sharedPreferences = getSharedPreferences("antilost", Context.MODE_PRIVATE);
        // The password is read through CommonUtils.getString and the security number straight from
        // the preferences; both come from the "antilost" file.
        String password = CommonUtils.getString(this, "antilost", "password");
        String securitynum = sharedPreferences.getString("securitynum", "");
        if(TextUtils.isEmpty(password))
        {
        	Intent intent = new Intent(this, AntiLostSetPwd.class);
        	intent.putExtra("type", 1);
   			startActivity(intent);
        }
        else if(TextUtils.isEmpty(securitynum))
        {
        	Intent intent = new Intent(this, AntiLostSetSecurityNum.class);
        	intent.putExtra("type", 1);
   			startActivity(intent);
        }else{
			Toast toast = Toast.makeText(this, R.string.text_antilost_open_done, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL,0,100);
			toast.show();
			
			// Sets "start" and "running", and also turns on the SIM-change SMS by default, each
			// with its own commit.
			sharedPreferences.edit().putBoolean("start", true).commit();
			sharedPreferences.edit().putBoolean("running", true).commit();
			sharedPreferences.edit().putBoolean("changesim_sendsms", true).commit();
			
			Intent service = new Intent(AntiLostSwitch.this, AntiLostService.class);
			startService(service);

			LogDatabase logDatabase = new LogDatabase();
			logDatabase.open(getFilesDir().getPath());
			logDatabase.addLog(LogDatabase.ANTILOST_ON, "");
			logDatabase.close();
		}             
     }
    
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);     
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature on the line above must run before setContentView.
        setContentView(R.layout.antilost_switch);
        
        // set title icon
        ImageView iv = findViewById(R.id.antivirus_main_title);
        if (CommonUtils.isChineseLocale()) {
            iv.setImageResource(R.drawable.main_jallaren_title_icon_cn);
        } else {
            iv.setImageResource(R.drawable.main_jallaren_title_icon_en);
        }
                        
        listView = findViewById(R.id.antilost_switch_listview);
        adapter = new SwitchListAdapter(this, this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(AntiLostSwitch.this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {    	
    	super.onCreateOptionsMenu(menu);    	
        MenuInflater mi = getMenuInflater();        
        mi.inflate(R.menu.antilost_switch, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
    	switch(position){
    	case 0:
    		this.toggleRunning();
    		break;
    	case 1:
    		this.openGuide();
    		break;
    	case 2:
    		this.openLocation();
    		break;
    	case 3:
    		this.openRemoteIntro(1);
    		break;
    	case 4:
    		this.openRemoteIntro(4);
    		break;
    	case 5:
    		this.openRemoteIntro(2);
    		break;
    	case 6:
    		this.openRemoteIntro(3);
    		break;
    	case 7:
    		this.openSettings();
    		break;
    	default:
    	}
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
    	super.onOptionsItemSelected(item);
    	boolean ret = true;
		switch(item.getItemId())
		{
	        case R.id.antilost_swotch_menuitem_setting:
	        	this.openSettings();
	        	break;
	        case R.id.antilost_swotch_menuitem_command:
	        	this.openCommandIntro();
	        	break;
	        // Unknown items return false, so the framework can keep handling them.
	        default:
	        	ret = false;	        	
		}	    	    		
        return ret;
    }
    
    @Override
	protected void onResume() {
    	super.onResume();
		// Redraws the rows after returning from the guide, the set screens or settings, which may
		// have changed the stored flags.
		adapter.notifyDataSetChanged();
    }
}
