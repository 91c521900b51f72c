/*
 * Shows a sign-in form for changing to another account. Unlike the login screen, it reads nothing
 * from preferences: the user field starts as just "@" and the remember box is always checked.
 * login() shows a progress dialog, builds the same Username, hashed Password and UID values, and
 * runs an AccountSwitchTask on a new thread. Separate watcher objects observe each field, and
 * listener objects given this activity handle OK, cancel, create and find.
 */
package com.jallaren.antivirus.contact;

import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.MYAndroidProtection43ML30_20.R;
import com.jallaren.antivirus.Sha1Hasher;
import com.jallaren.antivirus.network.account.AccountStore;
import com.jallaren.antivirus.common.CommonUtils;
import com.jallaren.antivirus.common.ProgDlgActivity;

public class ContactAccountSwitch extends ProgDlgActivity {
  EditText userInput = null;
  EditText passwordInput = null;
  Button okButton = null;
  CheckBox rememberCheck = null;
  
  AccountStore contactStore = null;
  /**
   * Reused by every login() call; each put replaces the value from the previous attempt.
   */
  ContentValues requestParams = null;

  @Override
  public void onCreate( Bundle savedInstanceState ) {
    super.onCreate( savedInstanceState );
    requestWindowFeature( Window.FEATURE_NO_TITLE );
    setContentView( R.layout.contact_account_switch );
    setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
    
    active = true;
    contactStore = AccountStore.getInstance( this );
    requestParams = new ContentValues();
    
    userInput = findViewById( R.id.contact_account_switch_user );
    passwordInput = findViewById( R.id.contact_account_switch_pwd );
    
    rememberCheck = findViewById( R.id.contact_account_switch_check );
    // Always starts checked; no stored preference is consulted here.
    rememberCheck.setChecked( true );
    
    okButton = findViewById( R.id.contact_account_switch_ok );
    okButton.setOnClickListener( new AccountSwitchOkListener(this) );
    
    Button cancelButton = findViewById( R.id.contact_account_switch_cancel );
    cancelButton.setOnClickListener( new AccountSwitchCancelListener(this) );
    
    // The watchers are attached before the "@" prefill below, so they also see that initial text.
    userInput.addTextChangedListener( new AccountSwitchUserWatcher(this) );
    passwordInput.addTextChangedListener( new AccountSwitchPasswordWatcher(this) );
    
    View createTextView = this.findViewById( R.id.contact_account_switch_create );
    createTextView.setOnClickListener( new AccountSwitchEditListener(this) );
    
    View findTextView = this.findViewById( R.id.contact_account_switch_find );
    findTextView.setOnClickListener( new AccountSwitchFindListener(this) );
    
    // Leaves the caret at index 0 in front of "@". Selecting 1, extending to 0 and collapsing at 0
    // ends with no selection.
    userInput.setText( "@" );
    userInput.setSelection( 1 );
    userInput.extendSelection( 0 );
    userInput.setSelection( 0 );
    
    ImageView imageView = findViewById( R.id.contact_account_switch_main_title );
    if ( CommonUtils.isChineseLocale() )
      imageView.setImageResource( R.drawable.main_jallaren_title_icon_cn );
    else
      imageView.setImageResource( R.drawable.main_jallaren_title_icon_en );
  }
  
  @Override
  public boolean onCreateOptionsMenu( Menu menu ) {
    super.onCreateOptionsMenu( menu );
    MenuInflater inflater = getMenuInflater();
    inflater.inflate( R.menu.contact_account_switch, menu );
    return true;
  }
  
  @Override
  public boolean onOptionsItemSelected( MenuItem item ) {
    // Only the create item counts as handled; any other item returns false.
    super.onOptionsItemSelected( item );
    boolean bHandled = false;
    switch ( item.getItemId() ) {
      case R.id.contact_account_switch_menuitem_create:
        openUserName();
        bHandled = true;
        break;
    }
    return bHandled;
  }
  
  /**
   * Opens ContactUserName and finishes this screen, so Back does not return to the switch form.
   */
  final void openUserName() {
    Intent intent = new Intent( this, ContactUserName.class );
    startActivity( intent );
    finish();
  }
  
  @Override
  protected void onPause() {
    active = false;
    super.onPause();
  }
  
  @Override
  protected void onResume() {
    active = true;
    super.onResume();
  }

  /**
   * Reads both fields trimmed and posts the connecting dialog. It then fills requestParams and
   * hands user and plain password to AccountSwitchTask on its own thread.
   */
  final void login() {
    String user = userInput.getText().toString().trim();
    String password = passwordInput.getText().toString().trim();

    progressMessage =(String)this.getText( R.string.text_connecting );
    progressDialog = CommonUtils.createProgressDialog( this, progressMessage, handler );
    CommonUtils.sendMessage( handler, 1 );
    
    // The server request holds the SHA-1 hex of the trimmed password, never the plain text.
    requestParams.put( "Username", user );
    requestParams.put( "Password", Sha1Hasher.sha1Hex( password ) );
    requestParams.put( "UID", CommonUtils.getUid( this ) );
    
    AccountSwitchTask task = new AccountSwitchTask( this, user, password );
    Thread thread = new Thread( task );
    thread.start();
  }
  
  final void close() {
    finish();
  }
  
  final void openResetPassword() {
    String urlAddress = null;
    // nServer is fixed at 0, so each locale branch opens its case 0 reset page through
    // ACTION_VIEW.
    final int nServer = 0;
    if ( CommonUtils.isChineseLocale() ) {
      switch ( nServer ) {
        case 0:
          urlAddress = "http://www.vendor.example/uc/goResetPassAndroid.html?l=zh_cn";
          break;
        case 1:
          urlAddress = "http://vm.vendor-cn.example:4080/uc/goResetPassAndroid.html?l=zh_cn";
          break;
        case 2:
          urlAddress = "http://www.vendor.example/uc/goResetPassAndroid.html?l=zh_cn";
          break;
        default:
          urlAddress = "http://o.vendor.example";
      }
    } else {
      switch ( nServer ) {
        case 0:
          urlAddress = "http://www.vendor.example/uc/goResetPassAndroid.html?l=en_us";
          break;
        case 1:
          urlAddress = "http://vm.vendor-cn.example:4080/uc/goResetPassAndroid.html?l=en_us";
          break;
        case 2:
          urlAddress = "http://www.vendor.example/uc/goResetPassAndroid.html?l=en_us";
          break;
        default:
          urlAddress = "http://o.vendor.example";
      }
    }
    Intent intent = new Intent( Intent.ACTION_VIEW, Uri.parse( urlAddress ) );
    startActivity( intent );
  }
}
