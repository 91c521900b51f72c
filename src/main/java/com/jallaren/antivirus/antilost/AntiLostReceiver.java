/*
 * Handles boot and incoming SMS for the anti-loss feature. On boot it restarts AntiLostService
 * when "start" or "lock" is set. It also starts AntiLostSmsReportService when SIM-change reporting
 * is on and the subscriber id differs from the stored "imsi". For SMS, and only once a password
 * exists, each message body is checked for a remote command. A command with the right password
 * goes to AntiLostService with the sender and smstype 1 to 5. A known command with the wrong
 * password triggers a failure reply SMS and smstype 6.
 */
package com.jallaren.antivirus.antilost;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.util.Log;

import com.MYAndroidProtection43ML30_20.R;
import com.jallaren.antivirus.common.CommonUtils;

public class AntiLostReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    	SharedPreferences settings = context.getSharedPreferences("antilost", Context.MODE_PRIVATE);
    	String password = settings.getString("password", "");
		
		String action = intent.getAction();
		if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
			if (settings.getBoolean("start", false) || settings.getBoolean("lock", false)) {
				context.startService(new Intent(context, AntiLostService.class));
			}
			if (settings.getBoolean("changesim_sendsms", false)) {
				// String.matches treats the stored value as a regular expression that must match
				// the whole id; an unset "imsi" matches only an empty id.
				boolean simChanged = !CommonUtils.getSubscriberId(context).matches(settings.getString("imsi", ""));
				if (simChanged){
					Intent serviceIntent = new Intent(context, AntiLostSmsReportService.class); 
					context.startService(serviceIntent);
				}
			}
    	} 
		else 
		if(action.equals("android.provider.Telephony.SMS_RECEIVED") &&
				!TextUtils.isEmpty(password)){
			Bundle bundle = intent.getExtras();
			try{
				Object[] pdus = (Object[])bundle.get("pdus");
				// Each PDU is handled as its own message, so the parts of a multipart SMS are
				// checked separately.
				for(int i = 0; i < pdus.length; i ++){
					SmsMessage message = SmsMessage.createFromPdu((byte[])pdus[i]);
					// The body is lowercased and trimmed first, so command words are matched
					// regardless of case and surrounding spaces.
					String messageBody = message.getDisplayMessageBody().toLowerCase().trim();
					String address = message.getDisplayOriginatingAddress();
					
					if (!TextUtils.isEmpty(messageBody) && CommonUtils.isRemoteCommandFor(password, messageBody)) {
						// This stops an ordered broadcast from reaching lower-priority receivers;
						// it is called in both command branches.
						abortBroadcast();
						Intent serviceIntent = new Intent(context, AntiLostService.class); 
						serviceIntent.putExtra("phonenum", address);
						
						if(messageBody.startsWith("lock")){
							Log.d("sms","2");
							serviceIntent.putExtra("smstype", 1);
							// User text begins 6 characters past the password length: with a
							// 6-character password it starts at index 12, so the body must be
							// longer than 12.
							if (messageBody.length() > password.length() + 6) {
								serviceIntent.putExtra("usermsg", messageBody.substring(password.length() + 6));
							}
							context.startService(serviceIntent);
						}else if(messageBody.startsWith("locate")){
							Log.d("sms","3");
							serviceIntent.putExtra("smstype", 2);
							context.startService(serviceIntent);
						}else if(messageBody.startsWith("alarm")){
							Log.d("sms","4");
							serviceIntent.putExtra("smstype", 3);
							// "alarm" is one letter longer than "lock", so the offset is 7: with a
							// 6-character password the text starts at index 13.
							if (messageBody.length() > password.length() + 7) {
								serviceIntent.putExtra("usermsg", messageBody.substring(password.length() + 7));
							}
							context.startService(serviceIntent);
						}else if(messageBody.startsWith("delete")){
							Log.d("sms","5");
							serviceIntent.putExtra("smstype", 4);
							context.startService(serviceIntent);
						}else if(messageBody.startsWith("reset")){
							// Reset is accepted only from the stored security number. The suffix
							// test goes both ways, so "+15550001234" and "5550001234" match each
							// other.
							String secuNumber = settings.getString("securitynum", "");
							if (!TextUtils.isEmpty(secuNumber) && !TextUtils.isEmpty(address)
									&& (address.endsWith(secuNumber) || secuNumber.endsWith(address))) {
								Log.d("sms","6");
								serviceIntent.putExtra("smstype", 5);
								context.startService(serviceIntent);
							}
						}
					} 
					else if (!TextUtils.isEmpty(messageBody) && CommonUtils.isRemoteCommand(messageBody)) {
						// Stop event propagation if the SMS is an AntiLost command that does not match the password.
						abortBroadcast();
						
						String replyString;
						if(messageBody.startsWith("lock")){
							replyString  = context.getResources().getString(R.string.text_antilost_reply_lock);
						}
						else if (messageBody.startsWith("locate")) {
							replyString  = context.getResources().getString(R.string.text_antilost_reply_locate);
						}
						else if (messageBody.startsWith("alarm")) {
							replyString  = context.getResources().getString(R.string.text_antilost_reply_alarm);
						}
						else if (messageBody.startsWith("delete")) {
							replyString  = context.getResources().getString(R.string.text_antilost_reply_delete);
						}
						else {
							// other commands like "reset" end the handling
							return;
						}
						replyString += "\n";
						replyString += context.getResources().getString(R.string.text_antilost_reply_fail);
						
						// The failure notice is sent back to the same originating address.
						SmsHelper.sendMultipartSms(address, replyString, null);
						
						Intent serviceIntent = new Intent(context, AntiLostService.class); 
						serviceIntent.putExtra("phonenum", address);
						serviceIntent.putExtra("smstype", 6);
						context.startService(serviceIntent);
					}
				}
			} catch(Exception e){
				// Any failure, such as a missing bundle or "pdus" extra, is only logged, and the
				// remaining PDUs are skipped.
				Log.d("guardapp", "Fail to receive SMS:", e);
			}
		}
    }


    
}
