/*
 * Background step that zips and encrypts the exported vCard file from baseFileName into
 * finalFileName. On success it fills the activity's shared values with device ids, stored account
 * user and password, the upload file name and UID, and hands them to the uploader. If the zip step
 * fails, the error text goes to the activity's handler and nothing is uploaded. phase holds the
 * uploader's result, or 0 when no uploader is set.
 */
package com.jallaren.antivirus.contact;

import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.jallaren.antivirus.common.CommonUtils;

class NetworkBackupPrepareRunnable implements Runnable 
{
	final NetworkBackupDoing networkBackupDoing;
	
	NetworkBackupPrepareRunnable(NetworkBackupDoing networkBackupDoing)
	{
		this.networkBackupDoing = networkBackupDoing;
	}
	
	@Override
	public void run() {
		// A null or empty return means the zip step worked; any other text is the error to report,
		// carried in the message's obj.
		String errorMessage = CommonUtils.zipAndEncryptFile(this.networkBackupDoing.baseFileName, this.networkBackupDoing.finalFileName);
		if(!TextUtils.isEmpty(errorMessage))
		{
			Message msg = new Message();
			msg.what = 12;
			msg.arg1 = 27;
			msg.obj = errorMessage;
			this.networkBackupDoing.handler.sendMessage(msg);
		}
		else
		{
			this.networkBackupDoing.values.put("IMEI", CommonUtils.getDeviceId(networkBackupDoing));
			this.networkBackupDoing.values.put("IMSI", CommonUtils.getSubscriberId(networkBackupDoing));
			this.networkBackupDoing.values.put("ContentType", "AV_VCARD");  // 通讯录备份类型
			// 网络服务帐号用户名、密码
			this.networkBackupDoing.values.put("Username", CommonUtils.getString(networkBackupDoing,"contact","user"));
			this.networkBackupDoing.values.put("Password", CommonUtils.getString(networkBackupDoing,"contact","password"));
			Log.d("name ", networkBackupDoing.baseFileName);
			this.networkBackupDoing.values.put("UploadFileName", this.networkBackupDoing.finalFileName);  // 通讯录
																	// 文件名
			this.networkBackupDoing.values.put("UID", CommonUtils.getUid(networkBackupDoing)); 
			// phase is reset before the optional upload, so it reads 0 when uploader is null.
			this.networkBackupDoing.phase = 0;
			if(this.networkBackupDoing.uploader != null)
			{
				this.networkBackupDoing.phase = this.networkBackupDoing.uploader.execute(this.networkBackupDoing.handler,this.networkBackupDoing.values, 901);
			}
		}
	}
}
