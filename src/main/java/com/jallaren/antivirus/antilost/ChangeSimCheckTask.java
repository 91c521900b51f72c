package com.jallaren.antivirus.antilost;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import com.MYAndroidProtection43ML30_20.R;
import com.jallaren.antivirus.common.CommonUtils;

/**
 * Polls SIM state. Once it reads SIM_STATE_READY, it texts the security number if the IMSI differs from the
 * stored one.
 */
class ChangeSimCheckTask implements Runnable {

	final AntiLostSmsReportService service;

	ChangeSimCheckTask(AntiLostSmsReportService service) {
		this.service = service;
	}

	@Override
	public void run() {
		boolean sent = false;
		int count = 0;
		// Up to 15 polls 20000 ms apart, about 5 minutes. The loop ends after the first poll that
		// reads SIM_STATE_READY.
		while(!sent && count < 15) {
			try {
				if(service.telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
					sent = true;
					SharedPreferences sharedPreferences = service.getSharedPreferences("antilost", Context.MODE_PRIVATE);
					String currentImsi = CommonUtils.getSubscriberId(service);
					String imsi = sharedPreferences.getString("imsi", "");
					if(!currentImsi.matches(imsi)) {
						sent = true;
						String destination = sharedPreferences.getString("securitynum", "");
						String format = service.getResources().getString(R.string.text_changesim_sms_body_link);			
						String language = CommonUtils.getLocaleString();
						// Languages other than zh_cn get a query suffix. For example, "en" appends
						// "?l=en" to the link.
						if(language.compareToIgnoreCase("zh_cn") != 0) {
							format += "?l=" + language;
						}
						String body = service.getResources().getString(R.string.text_changesim_sms_body, format);
						SmsHelper.sendMultipartSms(destination, body, null);
						// The new IMSI becomes the baseline, so the same SIM does not trigger
						// another SMS.
						sharedPreferences.edit().putString("imsi", currentImsi).commit();
					}else{
						service.stopSelf();
					}
				}else{
					count++;
					Thread.sleep(20000);
				}
			}catch(Exception e) {
				e.printStackTrace();
			}
		}
		service.stopSelf();
	}
}
