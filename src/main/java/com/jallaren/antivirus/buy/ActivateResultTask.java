/*
 * Applies an activation reply on behalf of the upload task. Code 10 saves the returned user info,
 * opens the pay page, and starts or stops the monitor service based on the stored expiry flag and
 * user type. Any other code shows the activation-failure dialog.
 */
package com.jallaren.antivirus.buy;

import android.content.ContentValues;

import com.MYAndroidProtection43ML30_20.R;
import com.jallaren.antivirus.common.CommonUtils;

class ActivateResultTask implements Runnable {

    final UploadInfoTask owner;
    private final int resultCode;
    private final ContentValues values;

    ActivateResultTask(UploadInfoTask owner, int resultCode,
            ContentValues values) {
        this.owner = owner;
        this.resultCode = resultCode;
        this.values = values;
    }

    @Override
    public void run() {
        if (resultCode == 10) {
            CommonUtils.saveUserInfo(owner.owner, values);

            owner.owner.openPayPage();

            String isExpired = CommonUtils.getString(owner.owner, "jallaren",
                    "isexpired", "N");
            String userType = CommonUtils.getString(owner.owner, "jallaren",
                    "usertype", "");
            // An expired account stops monitoring, user types 0 and 2 start it, and any other type
            // leaves the service as it is.
            if (isExpired.equalsIgnoreCase("Y")) {
                owner.owner.stopMonitorService();
            } else if (userType.equals("0")) {
                owner.owner.startMonitorService();
            } else if (userType.equals("2")) {
                owner.owner.startMonitorService();
            }
        } else {
            owner.owner.showDialog(R.string.text_activate_fail);
        }
    }
}
