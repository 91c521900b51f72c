/*
 * Shows a title-less screen with a locale-dependent title image and a three-row list built by
 * MyJallarenAdapter from the parallel textIds and iconIds arrays. The adapter sets each row's view
 * id to that row's title string id, and onItemClick switches on that id. The first row opens the
 * RecommendSms screen in the app, and the other two pass a fixed web address to whatever activity
 * handles ACTION_VIEW.
 */
package com.jallaren.antivirus.mynetqin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.MYAndroidProtection43ML30_20.R;
import com.jallaren.antivirus.common.CommonUtils;
import com.jallaren.antivirus.sms.RecommendSms;

public class MyJallaren extends Activity implements AdapterView.OnItemClickListener {

	/**
	 * The adapter's getCount returns the length of textIds, so this array sets the row count and
	 * order. iconIds is indexed by the same position, so both arrays must stay the same length and
	 * in matching order.
	 */
	final int[] textIds = { R.string.text_antilost_sms_recommend,
			R.string.label_facebook, R.string.label_twitter };
	final int[] iconIds = { R.drawable.feedback, R.drawable.facebook,
			R.drawable.twitter };

	private MyJallarenAdapter adapter;

	private void openRecommendSms() {
		Intent intent = new Intent(this, RecommendSms.class);
		startActivity(intent);
	}

	private void openFacebook() {
		String website = "http://touch.facebook.com/?w2m#/profile.php?id=100000000000001";
		CommonUtils.logDebug("jallaren", "MyJallaren(Fackbook): " + website);
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(website));
		startActivity(intent);
	}

	private void openTwitter() {
		String website = "http://twitter.com/ExampleAppVendor";
		CommonUtils.logDebug("jallaren", "MyJallaren(Twitter): " + website);
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(website));
		startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature has to run before setContentView, or the platform throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.mynetqin);

		ImageView title = findViewById(R.id.mynetqin_main_title);
		if (!CommonUtils.isChineseLocale()) {
			title.setImageResource(R.drawable.main_jallaren_title_icon_en);
		} else {
			title.setImageResource(R.drawable.main_jallaren_title_icon_cn);
		}

		TextView valid = findViewById(R.id.mynetqin_main_valid);
		valid.setText(getString(R.string.label_recommend));

		this.adapter = new MyJallarenAdapter(this, this);

		ListView listView = findViewById(R.id.mynetqin_listview);
		listView.setAdapter(this.adapter);
		listView.setOnItemClickListener(this);
	}

	// Each row carries its title string id as view id
	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// A string id that matches no case does nothing on click, for example a row added to
		// textIds without a new case here.
		switch (view.getId()) {
		case R.string.text_antilost_sms_recommend:
			this.openRecommendSms();
			break;
		case R.string.label_facebook:
			this.openFacebook();
			break;
		case R.string.label_twitter:
			this.openTwitter();
			break;
		}
	}
}
