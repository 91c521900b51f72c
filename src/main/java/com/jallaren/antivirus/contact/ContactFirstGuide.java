/*
 * A bare activity: onCreate only asks for a window without a title bar and sets no content view.
 */
package com.jallaren.antivirus.contact;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

public class ContactFirstGuide extends Activity {

  @Override
  public void onCreate( Bundle savedInstanceState ) {
    super.onCreate( savedInstanceState );
    requestWindowFeature( Window.FEATURE_NO_TITLE );
  }
  
}
