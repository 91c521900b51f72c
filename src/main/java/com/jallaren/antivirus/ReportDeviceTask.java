/*
 * Runnable that puts the device id, subscriber id and user id into ContentValues and sends them as
 * request code 19 through the DBUpdater instance. When the result equals 10, it saves them as user
 * info and posts a LicenceCheckTask on the activity's handler.
 */
package com.jallaren.antivirus;

import android.content.ContentValues;
import android.content.Context;

import com.jallaren.antivirus.common.CommonUtils;
import com.jallaren.antivirus.update.DBUpdater;

class ReportDeviceTask
  implements Runnable
{
  final AntiVirusMain activity;

  ReportDeviceTask(AntiVirusMain paramAntiVirusMain)
  {
    this.activity = paramAntiVirusMain;
  }

  @Override
  public void run()
  {
	  ContentValues localContentValues = new ContentValues();
      localContentValues.put("IMEI", CommonUtils.getDeviceId((Context) this.activity));
      localContentValues.put("IMSI", CommonUtils.getSubscriberId(this.activity));
      localContentValues.put("UID", CommonUtils.getUid(this.activity));
      // Any other result skips both the save and the licence check.
      if (DBUpdater.getInstance(this.activity).sendRequest(19, this.activity.handler, localContentValues) == 10)
      {
          CommonUtils.saveUserInfo(this.activity, localContentValues);
          this.activity.handler.post(new LicenceCheckTask(this.activity));
      }
  }
}
