/*
 * Shows the purchase and account screen: a list of three actions built by BuyAdapter, plus the
 * stored expiry date and user id, which are refreshed on every resume. A tap is routed by the
 * row's view id, which the adapter sets to that row's label resource id. Activation and account
 * sync show a progress dialog and run on worker threads (UploadInfoTask, SyncAccountTask). Those
 * tasks call back into this activity to save results, open the pay page, start or stop
 * MonitorService, and show dialogs keyed by string resource ids.
 */
package com.jallaren.antivirus.buy;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.MYAndroidProtection43ML30_20.R;
import com.jallaren.antivirus.PrefsStore;
import com.jallaren.antivirus.antivirus.MonitorService;
import com.jallaren.antivirus.common.CommonUtils;
import com.jallaren.antivirus.common.ProgDlgActivity;
import com.jallaren.antivirus.update.DBUpdater;

public class Buy extends ProgDlgActivity implements
        AdapterView.OnItemClickListener {

    /**
     * Rows shown by BuyAdapter, in order; each label id also becomes the row's view id and the key
     * that onItemClick matches.
     */
    final int itemLabels[] = {
            R.string.text_buy_gamecard,
            R.string.label_buy,
            R.string.label_sync_account_info
    };

    private BuyAdapter adapter = null;

    private void openGameCardPage() {
        Intent intent = new Intent(this, BuyGameCard.class);
        startActivity(intent);
    }

    private void activateOrPay() {
        String uid = CommonUtils.getString(this, "jallaren", "uid", "0");
        // A uid of 0, which is also the default when none is stored, means the device is not
        // activated yet, so activation runs off the UI thread first; otherwise the pay page opens
        // directly.
        if (uid.equalsIgnoreCase("0")) {
            progressMessage = (String) getText(R.string.text_activating_software);
            progressDialog = CommonUtils.createProgressDialog(this,
                    progressMessage, handler);

            CommonUtils.sendMessage(handler, 1);

            new Thread(new UploadInfoTask(this)).start();
        } else {
            openPayPage();
        }
    }

    private void payWithPaypal() {
    }

    private void startAccountSync() {
        progressMessage = (String) getText(R.string.text_syncing_account_info);
        progressDialog = CommonUtils.createProgressDialog(this, progressMessage,
                handler);

        CommonUtils.sendMessage(handler, 1);

        new Thread(new SyncAccountTask(this)).start();
    }

    /**
     * Sends the account request and returns true only for result code 10. Command 19 is used when
     * no expiry date is stored and 15 when one is, so the monitor is started only for command 19;
     * an expired account stops it with either command.
     */
    final boolean syncWithServer() {
        int command = 19;
        String expireDate = CommonUtils.getString(this, "jallaren", "date", "");
        if (!TextUtils.isEmpty(expireDate)) {
            command = 15;
        }

        ContentValues values = new ContentValues();
        values.put("IMEI", CommonUtils.getDeviceId(this));
        values.put("IMSI", CommonUtils.getSubscriberId(this));
        PrefsStore settings = new PrefsStore(this);
        String version = settings.getVirusDbVersion();
        values.put("ClientVersion", version);
        values.put("UID", CommonUtils.getUid(this));

        DBUpdater client = DBUpdater.getInstance(this);
        int ret = client.sendRequest(command, null, values);

        if (ret == 10) {
            // Saves the same ContentValues object that was passed to sendRequest.
            CommonUtils.saveUserInfo(this, values);

            String isExpired = CommonUtils.getString(this, "jallaren",
                    "isexpired", "N");
            String userType = CommonUtils.getString(this, "jallaren",
                    "usertype", "");
            if (isExpired.equalsIgnoreCase("Y")) {
                stopMonitorService();
            } else if (userType.equals("0")) {
                if (command == 19) {
                    startMonitorService();
                }
            } else if (userType.equals("2")) {
                if (command == 19) {
                    startMonitorService();
                }
            }
        } else {
            return false;
        }

        return true;
    }

    /**
     * Hides the expiry row when no date is stored, shows the uid in gray with 0 as the fallback,
     * and redraws the list.
     */
    final void refreshExpireInfo() {
        TextView view = (TextView) findViewById(R.id.buy_expire_time);
        LinearLayout layout = (LinearLayout) findViewById(R.id.buy_expire_time_layout);

        String expireDate = CommonUtils.getString(this, "jallaren", "date", "");
        if (TextUtils.isEmpty(expireDate)) {
            layout.setVisibility(View.GONE);
        } else {
            view.setText(""
                    + "   "
                    + getString(R.string.label_vip_service)
                    + " "
                    + getString(R.string.label_expire_time)
                    + " "
                    + expireDate);
            layout.setVisibility(View.VISIBLE);
        }

        view = (TextView) findViewById(R.id.buy_user_uid);
        view.setText(" " + CommonUtils.getString(this, "jallaren", "uid", "0"));
        view.setTextColor(Color.GRAY);

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The stored flag is updated before the service is stopped, and startMonitorService follows
     * the same order; both address MonitorService with the RUN action.
     */
    final void stopMonitorService() {
        PrefsStore settings = new PrefsStore(this);
        settings.setMonitorRunning(false);

        Intent i = new Intent("android.intent.action.RUN");
        i.setClass(getApplicationContext(), MonitorService.class);
        stopService(i);
    }

    final void startMonitorService() {
        PrefsStore settings = new PrefsStore(this);
        settings.setMonitorRunning(true);

        Intent i = new Intent("android.intent.action.RUN");
        i.setClass(getApplicationContext(), MonitorService.class);
        startService(i);
    }

    /**
     * Builds the query from the uid and product id joined by a semicolon; uid 1234 with channel 7
     * gives uid=1234;pid=7, which opens in whatever app handles ACTION_VIEW.
     */
    final void openPayPage() {
        String uid = CommonUtils.getString(this, "jallaren", "uid", "0");
        PrefsStore settings = new PrefsStore(this);
        String productId = settings.getChannelId();

        String params = "uid=" + uid;
        params += ";";
        params += "pid=" + productId;

        String url = "http://pay.example/androidpay/select.jsp?" + params;
        CommonUtils.logDebug("avguard", "clickCreditCard: " + url);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.buy);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        adapter = new BuyAdapter(this, this);
        ListView bodyView = findViewById(R.id.buy_listview);
        bodyView.setAdapter(adapter);
        bodyView.setOnItemClickListener(this);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Dialog ids are string resource ids; each known id becomes a tip dialog with that same
        // string and an OK button, and any other id goes to the base class.
        Dialog dialog = null;

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        switch (id) {
            case R.string.text_fail_sync_account_info:
                builder.setTitle(R.string.label_tip);
                builder.setMessage(R.string.text_fail_sync_account_info);
                builder.setPositiveButton(R.string.label_ok, null);
                dialog = builder.create();
                break;
            case R.string.text_succ_sync_account_info:
                builder.setTitle(R.string.label_tip);
                builder.setMessage(R.string.text_succ_sync_account_info);
                builder.setPositiveButton(R.string.label_ok, null);
                dialog = builder.create();
                break;
            case R.string.text_not_activate_tip:
                builder.setTitle(R.string.label_tip);
                builder.setMessage(R.string.text_not_activate_tip);
                builder.setPositiveButton(R.string.label_ok, null);
                dialog = builder.create();
                break;
            case R.string.text_activate_fail:
                builder.setTitle(R.string.label_tip);
                builder.setMessage(R.string.text_activate_fail);
                builder.setPositiveButton(R.string.label_ok, null);
                dialog = builder.create();
                break;
            default:
                dialog = super.onCreateDialog(id);
        }

        return (dialog);
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        // Switches on the clicked view's id rather than the position, because BuyAdapter sets each
        // row's id to its label resource id.
        switch (v.getId()) {
            case R.string.text_buy_gamecard:
                openGameCardPage();
                break;
            case R.string.text_buy_creditcard:
                activateOrPay();
                break;
            case R.string.text_payout_with_paypal:
                payWithPaypal();
                break;
            case R.string.label_sync_account_info:
                startAccountSync();
                break;
            case R.string.label_buy: {
                // Opens the link held in text_label_buy_link with the app that handles
                // ACTION_VIEW.
                Uri uri = Uri.parse(getString(R.string.text_label_buy_link));
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }

            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here picks up account values that were saved while the screen was in the
        // background.
        refreshExpireInfo();
    }

}
