/*
 * Runs the security-number step of the guide. The number is typed in or picked from contacts, and
 * stored under "securitynum" together with the subscriber ID under "imsi". Picking a contact uses
 * request code 23, and onActivityResult reads that contact's numbers back into the field. Going
 * forward leads to the GPS step or the remote-command step, depending on "guide_gps_status". The
 * back key returns to the SMS-notification step.
 */
package com.jallaren.antivirus.antilost;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.MYAndroidProtection43ML30_20.R;
import com.jallaren.antivirus.common.CommonUtils;

import java.util.Vector;

/**
 * 手机防盗引导设置安全号码页面
 */
public class AntiLostGuideSetSecurityNum extends Activity {

    EditText securityNumEdit;
    private View nextButton;
    private View pickContactButton;

    /**
     * 从联系人中选取    
     */
    final void pickContact() {
        // Request code 23 must match the case handled in onActivityResult, or the picked contact
        // is ignored.
        ContactReader.pickContact(this, 23);
    }

    /**
     * 转到SMS提示设置步骤    
     */   
    void goToSMSNotify() {
        Intent intent = new Intent(this, AntiLostGuideSMSNotify.class);
        startActivity(intent);
        finish();
    }

    /**
     * 保存用户设置的安全号码    
     */   
    final void saveSecurityNum() {
        final SharedPreferences sp = getSharedPreferences("antilost", MODE_PRIVATE);
        final String oldNumber = sp.getString("securitynum", "");
        String newNumber = securityNumEdit.getText().toString();
        
        // An empty field skips saving and moves on, leaving any number stored earlier untouched.
        if (null == newNumber || newNumber.length() <= 0) {
            goToNextStep();
            return;
        }
        
        // An invalid number shows a dialog and stays on the page, and nothing is stored.
        if (!CommonUtils.isPhoneNumber(newNumber)) {
            CommonUtils.showMessageDialog(this, R.string.text_antilost_securitynum_wrong,
                    R.string.label_tip);
            return;
        }
        
        // The number and the subscriber ID are committed before the comparison below, so both are
        // stored even when a dialog follows.
        sp.edit().putString("securitynum", newNumber).commit();        
        String subscriberId = CommonUtils.getSubscriberId(this);
        sp.edit().putString("imsi", subscriberId).commit();
        
        // Only a number that differs from the stored one shows the important-tip dialog, whose
        // listener receives this activity. Saving the same number again goes straight to the next
        // step.
        if (oldNumber.compareTo(newNumber) != 0) {
            CommonUtils.showAlertDialog(this, new SecurityNumSavedListener(this),
                    getResources().getString( R.string.text_antilost_guide_setsecuriynumber_suc),
                    R.string.label_important_tip);
        } else {
            goToNextStep();            
        }
    }

    /**
     * 从联系人选择界面回来
     */   
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 从手机联系人选择界面回调
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
            case 23:
                if (data == null) {
                    return;
                }
                Uri contactUri = data.getData();
                if (contactUri == null) {
                    return;
                }
                try {
                    // The managed cursor is used only to read the contact ID and is closed right
                    // after.
                    Cursor cursor = managedQuery(contactUri, null, null, null, null);
                    ContactReader contactReader = new ContactReader(this);
                    long contactId = contactReader.getContactId(cursor);
                    cursor.close();
                    Cursor phoneNumCursor = contactReader.queryPhonesByContactId(contactId);
                    Vector<String> phoneList = contactReader.readPhoneNumbers(phoneNumCursor);
                    phoneNumCursor.close();

                    // Exactly one number fills the field directly. Any other count builds an array
                    // of that size for a choice dialog. For example, 2 numbers give a two-item
                    // list, and 0 numbers give a dialog with no items.
                    if (phoneList.size() == 1) {
                        securityNumEdit.setText(phoneList.elementAt(0));
                    } else {
                        CharSequence[] numbers = new CharSequence[phoneList.size()];
                        for (int i = 0; i < phoneList.size(); i++) {
                            numbers[i] = phoneList.elementAt(i);
                        }               
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle(R.string.label_select_tip)
                            .setItems(numbers, new ContactChoiceListener(this, numbers)).create().show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
            }
        }
    }
    
    /**
     * 转到下一个引导步骤（GPS设置或遥控指令说明）
     */   
    void goToNextStep() {
        SharedPreferences prefs = getSharedPreferences("antilost", MODE_PRIVATE);
        // With the flag false the GPS step comes next. Otherwise it is skipped for the
        // remote-command step.
        if (!prefs.getBoolean("guide_gps_status", false)) {
            startActivity(new Intent(this, AntiLostGuideGPS.class));
        } else {
            startActivity(new Intent(this, AntiLostGuideRemoteCommand.class));
        }
        finish();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.antilost_guide_setsecuritynumber);

        final SharedPreferences prefs = getSharedPreferences("antilost", MODE_PRIVATE);
        String securityNum = prefs.getString("securitynum", "");
        securityNumEdit = findViewById(R.id.antilost_guide_setsecuritynum_edit);
        // A stored number is prefilled only when it is longer than 2 characters.
        if (securityNum.length() > 2)
            securityNumEdit.setText(securityNum);

        pickContactButton = findViewById(R.id.antilost_setsecuritynum_pickcontact);
        pickContactButton.setOnClickListener(new SecurityNumPickListener(this));
        findViewById(R.id.antilost_guide_pre).setOnClickListener(new SecurityNumPreListener(this));
        nextButton = findViewById(R.id.antilost_guide_next);
        nextButton.setOnClickListener(new SecurityNumNextListener(this));
        ((TextView)findViewById(R.id.antilost_guide_page))
            .setText("3/" + (prefs.getBoolean("guide_gps_status", false)
                    ? 7 - 1 : 7));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed and returns to the SMS-notification step.
            goToSMSNotify();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }        
        return super.onKeyUp(keyCode, event);
    }    

}
