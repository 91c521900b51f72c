/*
 * Lists the two backup choices, to the server or to the storage card, and sends a tap to the
 * matching flow. Before it starts a flow, it sets static fields on the target activity class to
 * flag the backup request and hand over this activity. Server backup first checks for a saved
 * account and a live session; card backup first checks that the card directory can be read.
 */
package com.jallaren.antivirus.contact;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.MYAndroidProtection43ML30_20.R;
import com.jallaren.antivirus.common.CommonUtils;

import java.io.File;

public class ContactBackupGuide extends Activity implements AdapterView.OnItemClickListener {
  private BackupGuideAdapter adapter = null;
  
  // 指南条目标题ID
  final int[] titleIds = new int[] { R.string.text_backup_to_server, R.string.text_bckup_to_card };
  
  // 指南条目图标ID
  final int[] iconIds = new int[] { R.drawable.backup_to_network, R.drawable.backup_to_card };
  
  public static Activity instance = null;  // 当前Activity实例
  
  @Override
  public void onCreate( Bundle savedInstanceState ) {
    super.onCreate( savedInstanceState );
    requestWindowFeature( Window.FEATURE_NO_TITLE );
    setContentView( R.layout.contact_backup_guide );
    setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
    
    // Publishes this instance through the static field so other classes can reach the current
    // guide.
    this.instance = this;
    ImageView imageView = findViewById( R.id.contact_backup_guide_main_title );
    if ( CommonUtils.isChineseLocale() )
      imageView.setImageResource( R.drawable.main_jallaren_title_icon_cn );
    else
      imageView.setImageResource( R.drawable.main_jallaren_title_icon_en );
    adapter = new BackupGuideAdapter( this, this );
    ListView listView = findViewById( R.id.contact_backup_guide_listview );
    listView.setAdapter( adapter );
    listView.setOnItemClickListener( this );
  }
  
  @Override
  public void onItemClick( AdapterView parent, View view, int position, long id ) {
    // Compares the tapped row view's id with the title string ids; a row with any other id does
    // nothing.
    switch ( view.getId() ) {
      case R.string.text_backup_to_server:
        startNetworkBackup();
        break;
      case R.string.text_bckup_to_card:
        startCardBackup();
        break;
    }
  }
  
  /**
   * The static fields are set before routing, in all three cases. No saved user name in the
   * "contact" preferences opens ContactUserGuide. A saved name with no session user opens
   * ContactAccountLogin with session 1. A live session goes straight to NetworkBackupDoing.
   */
  private void startNetworkBackup() {
    NetworkBackupDoing.instance = this;
    NetworkBackupDoing.backupRequested = true;
    Intent intent;
    SharedPreferences preferences = getSharedPreferences( "contact", MODE_PRIVATE );
    String userName = preferences.getString( "user", "" );
    if ( TextUtils.isEmpty( userName ) ) {
      intent = new Intent( this, ContactUserGuide.class );
      startActivity( intent );
    } else if ( TextUtils.isEmpty( AccountSession.username ) ) {
      intent = new Intent( this, ContactAccountLogin.class );
      intent.putExtra( "session", 1 );
      startActivity( intent );
    } else {
      intent = new Intent( this, NetworkBackupDoing.class );
      startActivity( intent );
    }
  }
  
  private void startCardBackup() {
    // The card path must exist, be a directory and be readable; otherwise a tip dialog is shown
    // and no backup starts.
    final File file = new File( "/sdcard" );
    if ( !file.exists() || !file.isDirectory() || !file.canRead() ) {
      CommonUtils.showMessageDialog( this, R.string.text_because_nosdcard, R.string.label_tip );
      return;
    }
    CardBackupDoing.backupActivity = this;
    CardBackupDoing.backupOnCreate = true;
    Intent intent = new Intent( this, CardBackupDoing.class );
    startActivity( intent );
  }
}
