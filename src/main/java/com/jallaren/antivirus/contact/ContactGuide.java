/*
 * Shows the contacts home screen. It has a three-entry menu for backup, restore and account
 * administration, the number of contacts on the phone, the stored network and card backup counts,
 * and the last backup date. onResume recomputes all of it, so coming back from a sub-screen
 * refreshes the view. The menu set depends on whether AccountSession holds a user name. The phone
 * count comes from a provider query, and the backup figures come from the "contact" preferences
 * and the log database.
 */
package com.jallaren.antivirus.contact;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Contacts;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.MYAndroidProtection43ML30_20.R;
import com.jallaren.antivirus.common.CommonUtils;
import com.jallaren.antivirus.contact.vcard.ContactProvider;
import com.jallaren.antivirus.log.LogDatabase;
import com.jallaren.antivirus.log.LogEntry;

public class ContactGuide extends Activity implements AdapterView.OnItemClickListener {
  /**
   * Points at logoutItems or loginItems, chosen in onCreate and chosen again in onResume.
   */
  int[] activeItems = null;
  private GuideAdapter adapter = null;

  // 指南条目标题ID
  final int[] logoutItems = new int[] { R.string.label_backup_contact, R.string.label_restore_contact,
      R.string.text_account_admin_logoff };
  /**
   * Same first two entries as logoutItems; only the account entry differs, and onItemClick treats
   * both account ids alike.
   */
  private final int[] loginItems = new int[] { R.string.label_backup_contact, R.string.label_restore_contact,
      R.string.text_account_admin_login };
  
  // 指南条目图标ID
  final int[] iconIds = new int[] { R.drawable.backup_contact, R.drawable.restore_contact, R.drawable.account_admin };
  
  @Override
  public void onCreate( Bundle savedInstanceState ) {
	  super.onCreate( savedInstanceState );
	  requestWindowFeature( Window.FEATURE_NO_TITLE );
	  setContentView( R.layout.contact_guide );
	  setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
	  
	  // An empty session user name selects logoutItems, otherwise loginItems.
	  if ( TextUtils.isEmpty( AccountSession.username ) )
	    activeItems = logoutItems;
	  else
	    activeItems = loginItems;
	  
	  ImageView imageView = findViewById( R.id.contact_guide_main_title );
	  if ( CommonUtils.isChineseLocale() )
		  imageView.setImageResource( R.drawable.main_jallaren_title_icon_cn );
	  else
		  imageView.setImageResource( R.drawable.main_jallaren_title_icon_en );
	  adapter = new GuideAdapter( this, this );
	  ListView listView = findViewById( R.id.contact_guide_listview );
	  listView.setAdapter( adapter );
	  listView.setOnItemClickListener( this );
  }
  
  @Override
  public void onItemClick( AdapterView parent, View view, int position, long id ) {
    // Matches the tapped row view's id against the title string ids; any other id does nothing.
    switch ( view.getId() ) {
      case R.string.label_backup_contact:
        openBackup();
        break;
      case R.string.label_restore_contact:
        openRestore();
        break;
      // Falls through, so both account labels open the same admin screen.
      case R.string.text_account_admin_login:
        // 不区分login or logoff
      case R.string.text_account_admin_logoff:
        openAccountAdmin();
        break;
    }
  }
  
  private void openBackup() {
    Intent intent = new Intent( this, ContactBackupGuide.class );
    startActivity( intent );
  }
  
  private void openRestore() {
    Intent intent = new Intent( this, ContactRestoreGuide.class );
    startActivity( intent );
  }
  
  private void openAccountAdmin() {
    Intent intent = new Intent( this, AccountAdminGuide.class );
    startActivity( intent );
  }
  
  // 读取备份过的联系人信息、最新一次备份时间
  @Override
  protected void onResume() {
    // The menu set is chosen again here because the session may have changed while another screen
    // was open.
    super.onResume();
    if ( TextUtils.isEmpty( AccountSession.username ) )
      activeItems = logoutItems;
    else
      activeItems = loginItems;
    TextView textView = findViewById( R.id.contact_guide_contact_mobile );
    String[] columns = new String[] { Contacts.People._ID };
    // Tries the ContactProvider URI first and falls back to the legacy people provider if that
    // query returns null.
    Cursor cursor = getContentResolver().query( ContactProvider.contentUri, columns, null, null, null );
    if ( null == cursor ) {
      Uri uri = Uri.parse( "content://contacts/people" );
      cursor = getContentResolver().query( uri, columns, null, null, null );
    }
    // Defaults to "0". The count replaces it only when positive, and it stays "0" if both queries
    // return null.
    textView.setText( "0" );
    if ( null != cursor ) {
      cursor.moveToFirst();
      Integer tempInteger = cursor.getCount();
      if ( tempInteger.intValue() > 0 )
        textView.setText( tempInteger.toString() );
      cursor.close();
    }
    
    TextView textViewNote = findViewById( R.id.contact_guide_note );
    LinearLayout layout1 = findViewById( R.id.contact_guide_layout1 );
    LinearLayout layout2 = findViewById( R.id.contact_guide_layout2 );
    LinearLayout layout3 = findViewById( R.id.contact_guide_layout3 );
    LinearLayout layout4 = findViewById( R.id.contact_guide_layout4 );
    
    // 备份到网络或存储卡联系人
    SharedPreferences preferences = getSharedPreferences( "contact", MODE_PRIVATE );
    // Both counts are stored as strings defaulting to "0". When both are "0", the four detail rows
    // are hidden and the note is shown instead.
    String numberNetwork = preferences.getString( "contacts_network", "0" );
    String numberCard = preferences.getString( "contacts_storagecard", "0" );
    if ( numberNetwork.equalsIgnoreCase( "0" ) && numberCard.equalsIgnoreCase( "0" ) ) {
      layout1.setVisibility( View.GONE );
      layout2.setVisibility( View.GONE );
      layout3.setVisibility( View.GONE );
      layout4.setVisibility( View.GONE );
      textViewNote.setVisibility( View.VISIBLE );
    } else {
      textViewNote.setVisibility( View.GONE );
      layout1.setVisibility( View.VISIBLE );
      layout2.setVisibility( View.VISIBLE );
      layout3.setVisibility( View.VISIBLE );
      layout4.setVisibility( View.VISIBLE );
      textView = findViewById( R.id.contact_guide_contact_network );
      textView.setText( numberNetwork );
      textView = findViewById( R.id.contact_guide_contact_storage_card );
      textView.setText( numberCard );
      
      // 最近备份日期
      TextView textViewBackupTime = findViewById( R.id.contact_guide_last_backup_time );
      // The log database is opened in the app's files directory only to read the newest backup
      // entry, and is closed right away.
      LogDatabase logDatabase = new LogDatabase();
      logDatabase.open( getFilesDir().getPath() );
      LogEntry latestBackup = logDatabase.getLatestBackup();
      logDatabase.close();
      String backupTime = "";
      // The log entry's time wins; the backup_time preference is used only when the log gives
      // none.
      if ( latestBackup != null && !TextUtils.isEmpty( latestBackup.time ) )
        backupTime = latestBackup.time;
      if ( TextUtils.isEmpty( backupTime ) )
        backupTime = preferences.getString( "backup_time", "" );
      if ( !TextUtils.isEmpty( backupTime ) ) {
        // Shows only the text before the first space, so "a b" shows "a". With no space, or a
        // leading space (index 0), the whole string is shown. With no time at all, the view keeps
        // its layout text.
        int index = backupTime.indexOf( " " );
        if ( index > 0 )
          textViewBackupTime.setText( backupTime.substring( 0, index ) );
        else
          textViewBackupTime.setText( backupTime );
      }
    }
    // Redraws the list, since activeItems may have been switched above.
    if ( null != adapter ) {
      adapter.notifyDataSetChanged();
    }
  }
}
