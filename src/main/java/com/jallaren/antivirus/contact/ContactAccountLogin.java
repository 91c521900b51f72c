/*
 * Shows the account sign-in form and starts sign-in on a background thread. The user name is
 * prefilled from the "contact" preferences, and the saved password too when the remember flag is
 * set. The OK button is enabled only while both fields hold non-blank text. Each listener object
 * built in onCreate gets this activity, and the package-private methods login, close,
 * openResetPassword and openUserName are what code in this package calls to drive the screen. The
 * inherited active flag follows the pause and resume cycle.
 */
package com.jallaren.antivirus.contact;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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

/**
 * The activity is itself the TextWatcher for both input fields, so one onTextChanged sets the
 * button state whichever field changed.
 */
public class ContactAccountLogin extends ProgDlgActivity implements TextWatcher {
  private EditText userInput = null;
  private EditText passwordInput = null;
  private Button loginButton = null;
  CheckBox rememberCheck = null;
  
  private String savedUser = null;
  private String savedPassword = null;
  
  AccountStore contactStore = null;
  ContentValues requestParams = null;
  
  /**
   * Static slot that ContactUserComplete sets back to null when it finishes its stored login
   * activity.
   */
  public static Activity instance = null;  // 当前Activity实例
  /**
   * Mode read from the "session" extra, 0 when the extra is absent; ContactBackupGuide passes 1
   * and ContactRestoreGuide passes 2.
   */
  int session = 0;
  
  @Override
  public void onCreate( Bundle savedInstanceState ) {
    contactStore = AccountStore.getInstance( this );
    requestParams = new ContentValues();
    
    super.onCreate( savedInstanceState );
    requestWindowFeature( Window.FEATURE_NO_TITLE );
    setContentView( R.layout.contact_account_login );
    setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
    
    // Marks the screen as in the foreground; onPause clears the flag and onResume sets it again.
    active = true;
    session = getIntent().getIntExtra( "session", 0 );
    userInput = findViewById( R.id.contact_account_login_user );
    passwordInput = findViewById( R.id.contact_account_login_pwd );
    userInput.addTextChangedListener( this );
    passwordInput.addTextChangedListener( this );
    
    boolean isRemember = CommonUtils.getBoolean( this, "contact", "remember", false );
    rememberCheck = findViewById( R.id.contact_account_login_check );
    rememberCheck.setChecked( isRemember );
    
    // loginButton must be assigned before the setText calls further down, because the watchers are
    // already attached and those calls run onTextChanged, which uses loginButton.
    loginButton = findViewById( R.id.contact_account_login_ok );
    loginButton.setOnClickListener( new AccountLoginOkListener(this) );
    
    Button cancelButton = findViewById( R.id.contact_account_login_cancel );
    cancelButton.setOnClickListener( new AccountLoginCancelListener(this) );

    // The stored password is read only when a user name was saved. It goes into the field only if
    // the remember box starts checked and the password is non-empty; the user name is restored
    // either way.
    savedUser = CommonUtils.getString( this, "contact", "user", "" );
    if ( !TextUtils.isEmpty( savedUser ) ) {
      userInput.setText( savedUser );
      savedPassword = CommonUtils.getString( this, "contact", "password" );
      if ( isRemember && !TextUtils.isEmpty( savedPassword ) )
        passwordInput.setText( savedPassword );
    } else {
      // With no saved user the field gets "@". Selecting index 1, extending back to 0 and then
      // collapsing at 0 leaves the caret in front of the "@", so the typed name goes before it.
      userInput.setText( "@" );
      userInput.setSelection( 1 );
      userInput.extendSelection( 0 );
      userInput.setSelection( 0 );
    }
    
    View createTextView = this.findViewById( R.id.contact_account_login_create );
    createTextView.setOnClickListener( new AccountLoginCreateListener(this) );
    
    View findTextView = this.findViewById( R.id.contact_account_login_find );
    findTextView.setOnClickListener( new AccountLoginFindListener(this) );
    
    ImageView imageView = findViewById( R.id.contact_account_login_main_title );
    if ( CommonUtils.isChineseLocale() )
      imageView.setImageResource( R.drawable.main_jallaren_title_icon_cn );
    else
      imageView.setImageResource( R.drawable.main_jallaren_title_icon_en );
  }
  
  @Override
  public boolean onCreateOptionsMenu( Menu menu ) {
    super.onCreateOptionsMenu( menu );
    MenuInflater inflater = getMenuInflater();
    inflater.inflate( R.menu.contact_account_login, menu );
    return true;
  }
  
  @Override
  public boolean onOptionsItemSelected( MenuItem item ) {
    // Only the create item is handled; any other item returns false even though the superclass was
    // called.
    super.onOptionsItemSelected( item );
    boolean bHandled = false;
    switch ( item.getItemId() ) {
      case R.id.contact_account_login_menuitem_create:
        openUserName();
        bHandled = true;
        break;
    }
    return bHandled;
  }
  
  /**
   * Opens ContactUserName and finishes this screen, so Back does not return here.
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
   * Reads both fields trimmed and shows the connecting progress dialog. It then fills
   * requestParams and runs the network work on a new thread so the UI thread is not blocked.
   */
  final void login() {
    String user = userInput.getText().toString().trim();
    String password = passwordInput.getText().toString().trim();

    progressMessage =(String)this.getText( R.string.text_connecting );
    progressDialog = CommonUtils.createProgressDialog( this, progressMessage, handler );
    CommonUtils.sendMessage( handler, 1 );
    
    // requestParams is reused across calls, and each put replaces the earlier Username, Password
    // and UID values. The request holds the SHA-1 hex of the trimmed password, while
    // AccountLoginTask is given the plain trimmed password.
    requestParams.put( "Username", user );
    requestParams.put( "Password", Sha1Hasher.sha1Hex( password ) );
    requestParams.put( "UID", CommonUtils.getUid( this ) );
    
    Runnable runnable = new AccountLoginTask( this, user, password );
    Thread thread = new Thread( runnable );
    thread.start();
  }
  
  final void close() {
    finish();
  }
  
  /**
   * Picks a reset-password page for the current locale and opens it with an ACTION_VIEW intent, so
   * whatever app handles that URI shows it.
   */
  final void openResetPassword() {
    String urlAddress = null;
    // With nServer fixed at 0, each switch takes its case 0 address: the zh_cn page for a Chinese
    // locale, otherwise the en_us page.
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
  
  @Override
  public void onTextChanged( CharSequence s, int start, int before, int count ) {
    // Reads both fields rather than s, because one watcher serves both inputs. Text is trimmed
    // first, so a password made only of spaces keeps the button disabled.
    String user = userInput.getText().toString().trim();
    String password = passwordInput.getText().toString().trim();
    if ( !TextUtils.isEmpty( user ) && !TextUtils.isEmpty( password ) )
      loginButton.setEnabled( true );
    else
      loginButton.setEnabled( false );
  }

  /**
   * These two callbacks are required by TextWatcher; nothing needs to happen before or after a
   * change.
   */
  @Override
  public void beforeTextChanged( CharSequence s, int start, int count, int after ) {
  }

  @Override
  public void afterTextChanged( Editable s ) {
  }
}
