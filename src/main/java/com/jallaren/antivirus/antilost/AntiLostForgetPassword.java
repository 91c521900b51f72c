/*
 * Static screen shown for a forgotten password: a title-less layout whose header image is chosen
 * by CommonUtils.isChineseLocale; it keeps no state and wires no listeners.
 */
package com.jallaren.antivirus.antilost;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;

import com.MYAndroidProtection43ML30_20.R;
import com.jallaren.antivirus.common.CommonUtils;

public class AntiLostForgetPassword extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.antilost_forget);
		
		// Same locale-based header choice as the other anti-theft screens.
		ImageView imageView = findViewById(R.id.antivirus_main_title);
		if(CommonUtils.isChineseLocale()){
			imageView.setImageResource(R.drawable.main_jallaren_title_icon_cn);
		}
		else{
			imageView.setImageResource(R.drawable.main_jallaren_title_icon_en);
		}
	}
}
