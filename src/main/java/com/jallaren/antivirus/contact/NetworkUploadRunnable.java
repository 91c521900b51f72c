/*
 * Background step that fills the shared values of NetworkBackupDoing with device ids, the stored
 * account user and password, the upload file name and UID, then starts the upload and keeps its
 * result in phase. Unlike NetworkBackupPrepareRunnable it does no zipping or encryption first and
 * sends finalFileName as it is.
 */
package com.jallaren.antivirus.contact;

import android.util.Log;

import com.jallaren.antivirus.common.CommonUtils;

class NetworkUploadRunnable implements Runnable 
{
	final NetworkBackupDoing networkBackupDoing;
	
	NetworkUploadRunnable(NetworkBackupDoing networkBackupDoing)
	{
		this.networkBackupDoing = networkBackupDoing;
	}
	
	@Override
	public void run() 
	{
		this.networkBackupDoing.values.put("IMEI", CommonUtils.getDeviceId(networkBackupDoing));
		this.networkBackupDoing.values.put("IMSI", CommonUtils.getSubscriberId(networkBackupDoing));
		this.networkBackupDoing.values.put("ContentType", "AV_VCARD");  // 通讯录备份类型
		// 网络服务帐号用户名、密码
		this.networkBackupDoing.values.put("Username", CommonUtils.getString(networkBackupDoing,"contact","user"));
		this.networkBackupDoing.values.put("Password", CommonUtils.getString(networkBackupDoing,"contact","password"));
		// The log shows baseFileName, while finalFileName is the name that gets uploaded.
		Log.d("name ", networkBackupDoing.baseFileName);
		this.networkBackupDoing.values.put("UploadFileName", networkBackupDoing.finalFileName);  // 通讯录
																// 文件名
		this.networkBackupDoing.values.put("UID", CommonUtils.getUid(networkBackupDoing)); 
		// phase reads 0 while execute runs, then holds its result.
		this.networkBackupDoing.phase = 0;
		this.networkBackupDoing.phase = this.networkBackupDoing.uploader.execute(this.networkBackupDoing.handler,this.networkBackupDoing.values, 901);
	}
}
