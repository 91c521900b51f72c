/*
 * Shows the last screen of account setup. Its exit methods finish this activity together with the
 * login, switch and guide activities held in its static fields, either after starting a network
 * backup or on their own. Each held activity that is not null is finished and its field is set
 * back to null, so it is finished only once and no longer referenced from here.
 */
package com.jallaren.antivirus.contact;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.MYAndroidProtection43ML30_20.R;

public class ContactUserComplete extends Activity {
  public static Activity loginActivity = null;
  public static Activity switchActivity = null;
  public static Activity guideActivity = null;
  
  /**
   * Flags the backup request before starting NetworkBackupDoing. Finishing the stored login
   * activity also clears ContactAccountLogin.instance.
   */
  final void backupAndFinish() {
    NetworkBackupDoing.backupRequested = true;
    Intent intent = new Intent( this, NetworkBackupDoing.class );
    startActivity( intent );
    finish();  // 关闭Activity
    if ( guideActivity != null ) {
      guideActivity.finish();
      guideActivity = null;
    }
    if ( switchActivity != null ) {
      switchActivity.finish();
      switchActivity = null;
    }
    if ( loginActivity != null ) {
      loginActivity.finish();
      loginActivity = null;
      ContactAccountLogin.instance = null;
    }
  }
  
  /**
   * Same closing sequence as backupAndFinish, without starting a backup.
   */
  final void finishAll() {
    finish();  // 关闭Activity
    if ( guideActivity != null ) {
      guideActivity.finish();
      guideActivity = null;
    }
    
  if ( switchActivity != null ) {
      switchActivity.finish();
      switchActivity = null;
    }
    if ( loginActivity != null ) {
      loginActivity.finish();
      loginActivity = null;
      ContactAccountLogin.instance = null;
    }
  }
  
  @Override
  public void onCreate( Bundle savedInstanceState ) {
    super.onCreate( savedInstanceState );
    requestWindowFeature( Window.FEATURE_NO_TITLE );
    setContentView( R.layout.contact_user_complete );
    
    View nextButton = findViewById( R.id.contact_user_complete_backup );
    nextButton.setOnClickListener( new UserCompleteNextListener( this ) );
    View doneButton = findViewById( R.id.contact_user_complete_complete );
    doneButton.setOnClickListener( new UserCompleteBackListener( this ) );
  }
}
