/*
 * Shows a list of contact-backup account actions and opens the matching screen when an item is
 * tapped. onCreate and onResume both pick one of two label sets, depending on whether
 * AccountSession.username is empty, and onResume then refreshes the adapter. onItemClick
 * dispatches on the tapped view's id, which is compared against the same string resource ids used
 * in the label sets. onResume also reloads the saved "user" preference into loginUser, and the
 * change-password entry depends on that value.
 */
package com.jallaren.antivirus.contact;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.MYAndroidProtection43ML30_20.R;
import com.jallaren.antivirus.common.CommonUtils;

public class AccountAdminGuide extends Activity implements
		AdapterView.OnItemClickListener {
	/**
	 * Current label set; null until onCreate assigns one, and reassigned on every resume.
	 */
	int[] labels = null;
	private AccountAdminGuideAdapter adapter;
	/**
	 * Saved user from the "contact" preferences, reloaded in each onResume; while it is empty,
	 * openChange does nothing.
	 */
	String loginUser = "";
	/**
	 * Used when there is no session user, so the first entry offers login.
	 */
	private final int[] noBackupLabels = new int[] {
			R.string.label_login_backup_account,
			R.string.label_create_backup_account,
			R.string.label_change_password};
	/**
	 * Used when a session user exists: the first entry switches account instead of logging in, and
	 * the other two entries match noBackupLabels.
	 */
	private final int[] backupLabels = new int[] {
			R.string.text_swtich_backup_account,
			R.string.label_create_backup_account,
			R.string.label_change_password};

	private void openLogin() {
    	Intent intent = new Intent(this,
    						ContactAccountLogin.class);
     	startActivity(intent);
	}

	private void openSwitch() {
    	Intent intent = new Intent(this,
    						ContactAccountSwitch.class);
     	startActivity(intent);
	}

	private void openUserName() {
     	Intent intent
     		= new Intent(this, ContactUserName.class);
     	startActivity(intent);
	}

	private void openChange() {
		// Change-password opens only when a user was saved at the last resume; otherwise the tap
		// is ignored without any message.
		if (TextUtils.isEmpty(loginUser)) {
			return;
		}
   		Intent intent
   			= new Intent(this, ContactAccountChange.class);
   		startActivity(intent);
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.account_admin_guide);
		
		if (TextUtils.isEmpty(
				AccountSession.username)) {
			labels = noBackupLabels;
		} else {
			labels = backupLabels;
		}
		ImageView mainTitle = 
			findViewById(
					R.id.account_admin_guide_main_title);	
		if (CommonUtils.isChineseLocale()) {
			mainTitle.setImageResource(
					R.drawable.main_jallaren_title_icon_cn);
		} else {
			mainTitle.setImageResource(
					R.drawable.main_jallaren_title_icon_en);
		}
		adapter = new AccountAdminGuideAdapter(this, this);

		ListView listView = findViewById(
				R.id.account_admin_guide_listview);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView,
                View view, int position, long id) {
    	// each list item carries its label string id as view id
    	switch (view.getId()) {
		// Cases are string resource ids, not layout ids; a view id matching none of them falls to
		// default and does nothing.
		case R.string.label_login_backup_account:
			openLogin();
			break;
		case R.string.text_swtich_backup_account:
			openSwitch();
			break;
		case R.string.label_create_backup_account:
			openUserName();
			break;
		case R.string.label_change_password:
			openChange();
			break;
		default:
			break;
		}
    }

    @Override
    protected void onResume() {
    	super.onResume();
    	// Re-checked on every resume because another screen opened from this list may change the
    	// session user; after a login, for example, the first entry becomes the switch-account
    	// label.
    	if (TextUtils.isEmpty(
    			AccountSession.username)) {
    		labels = noBackupLabels;
    	} else {
    		labels = backupLabels;
    	}
		// Read here rather than in onCreate so the value is current when the user returns from the
		// account screens.
		loginUser = getSharedPreferences("contact",
				MODE_PRIVATE).getString("user", "");
    	if (adapter != null) {
			adapter.notifyDataSetChanged();
    	}
    }
}
