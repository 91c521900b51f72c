/*
 * Drives a database update screen: onCreate shows a progress dialog and starts a thread that
 * requests version info, passing the handler to the updater. handleMessage reacts to the resulting
 * codes, starting a download thread when an update is available, tracking total and received
 * bytes, and on completion decompressing and applying the new database. The active flag and the
 * byte counts are shared between the UI thread and the download and simulation threads. Pause,
 * cancel and finish clear active and cancel the updater, so late results raise no dialogs.
 */
package com.jallaren.antivirus.virusdbupdate;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Message;
import android.view.Window;

import com.MYAndroidProtection43ML30_20.R;
import com.jallaren.antivirus.PrefsStore;
import com.jallaren.antivirus.update.DBUpdater;
import com.jallaren.antivirus.antivirus.AntiVirusScanDoing;
import com.jallaren.antivirus.antivirus.VirusDbFiles;
import com.jallaren.antivirus.antivirus.VirusScanThread;
import com.jallaren.antivirus.common.CommonUtils;
import com.jallaren.antivirus.common.FileCompressor;
import com.jallaren.antivirus.common.ProgDlgActivity;
import com.jallaren.antivirus.common.ProgressTextDialog;
import com.jallaren.antivirus.log.LogDatabase;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

/**
 * Activity that checks for and downloads anti-virus database updates.
 */
public class VirusDBUpdate extends ProgDlgActivity
{
    /**
     * Shared updater from onCreate; used by the request and download threads and cancelled on
     * pause, cancel or finish.
     */
    DBUpdater updater;
    /**
     * Request parameters filled before the info request; later read for AVDBUpdateSuccess,
     * AVDBName and AVDBVersion when applying the download.
     */
    ContentValues params;

    /**
     * Time the total size arrived, used to decide whether the download finished fast enough to
     * warrant a simulated progress animation.
     */
    private long startTime;
    /**
     * Set once downloading begins or a final result arrives; before that, cancelling the progress
     * dialog also cancels the updater and closes the screen.
     */
    private boolean downloadStarted = false;
    /**
     * Set when the download completes or a final result arrives; until then onFinish cancels the
     * updater and closes the screen.
     */
    private boolean downloadFinished = false;
    int totalBytes = 0;
    /**
     * Written both by handleMessage and by the simulation thread.
     */
    int downloadedBytes;

    /**
     * Request update information of anti-virus database
     */
    final void requestUpdateInfo()
    {
        int nReturn;

        // Runs on the request thread; device identifiers and the stored database version go into
        // params and are saved as user info only on a successful query.
        params.put("IMSI", CommonUtils.getSubscriberId(this));
        params.put("IMEI", CommonUtils.getDeviceId(this));
        params.put("UID", CommonUtils.getUid(this));
        params.put("VirusVersion", new PrefsStore(this).getVirusDbVersion());
        params.put("UID", CommonUtils.getUid(this));

        // The call returns its result code directly, while replies for the screen reach
        // handleMessage through handler.
        nReturn = updater.sendRequest(11 /* AV_DB_UPDATE_REQUEST_UPDATE_INFO_CMD */, handler, params);

        // Save user informations
        if (nReturn == 10 /* RESULT_QUERY_UPDATEINFO_OK */)
        {
            CommonUtils.saveUserInfo(this, params);
        }
    }

    /**
     * close the activity.
     */
    final void closeActivity()
    {
        // Common exit path for every listener and for the cancel and finish handlers.
        finish();
    }

    /**
     * Start thread to download new anti-virus database.
     */
    private void startDownload()
    {
        // Called on the UI thread for the update-available reply; downloadStarted is set so a
        // cancel from now on no longer closes the screen.
        CommonUtils.sendMessage(handler, 4);

        downloadStarted = true;

        // create a progress dialog
        textProgressDialog = new ProgressTextDialog(this, R.string.text_downloading, handler);
        // The text progress dialog replaces the version-check one before the download thread
        // starts with the same handler.
        CommonUtils.sendMessage(handler, 6);

        // start a thread for download
        new Thread(new DownloadRunnable(this)).start();
    }

    /**
     * Apply new downloaded anti-virus DB
     */
    final void applyDownloadedDB()
    {
        // Only a reply that set AVDBUpdateSuccess to "1" is applied; a missing key or any other
        // value leaves the current database untouched.
        Boolean bSuccess = params.containsKey("AVDBUpdateSuccess") && params.getAsString("AVDBUpdateSuccess").equals("1");
        if (!bSuccess)
            return;

        String avdbPath = VirusDbFiles.getUpdateFilePath(this);
        int dwRetVal = -1;

        // The archive name comes from the reply, so the joined path must resolve inside the app
        // files directory before it is read or deleted.
        String compressFile = getFilesDir() + "/" + params.getAsString("AVDBName");
        if (!isInFilesDir(compressFile))
            return;
        try
        {
            // Unpacks the archive to the engine's update path; the archive is deleted whether or
            // not this succeeds.
            FileCompressor.decompressFile(compressFile, avdbPath);
        } catch (Exception e)
        {
            e.printStackTrace();
            // a database that did not decompress is neither loaded nor recorded
            VirusDbFiles.deleteFile(compressFile);
            return;
        }

        VirusDbFiles.deleteFile(compressFile);

        String avdbVersion = params.getAsString("AVDBVersion");

        PrefsStore ps = new PrefsStore(this);

        // Nothing is loaded or shown when the received version equals the stored one.
        if (!avdbVersion.equals(ps.getVirusDbVersion()))
        {
            // With no scanner object, or one neither scanning nor holding a loaded engine, the
            // engine is updated and loaded at once.
            if (AntiVirusScanDoing.scanner == null)
            {
                dwRetVal = VirusScanThread.updateAndLoadEngine(this, avdbPath, avdbVersion);
            }
            else if (!(AntiVirusScanDoing.scanner.scanning || AntiVirusScanDoing.scanner.isEngineLoaded()))
            {
                dwRetVal = VirusScanThread.updateAndLoadEngine(this, avdbPath, avdbVersion);
            }
            else
            {
                // a scan is busy: store the new database for later
                ps.setNewVirusDbPath(avdbPath);
                ps.setNewVirusDbVersion(avdbVersion);
            }

            // dwRetVal stays -1 on the deferred path, so the dialog appears only after an
            // immediate load returning 0; it is posted because this method can run on the
            // simulation thread.
            if (0 == dwRetVal)//succeeded
            {
                CloseOnClickListener closeListener = new CloseOnClickListener(this);
                DialogInterface.OnKeyListener dialogKeyListener = new DialogBackKeyListener(this);
                handler.post(new LatestVersionDialogRunnable(this, closeListener, dialogKeyListener));
            }
        }
    }

    /**
     * Canonical paths resolve dot segments and links; appending the separator rejects the
     * directory itself and siblings sharing the prefix, e.g. files2/x against files. An
     * IOException counts as outside.
     */
    private boolean isInFilesDir(String path)
    {
        try
        {
            String base = getFilesDir().getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e)
        {
            return false;
        }
    }

    @Override
    protected void onProgressCancel()
    {
        // Before a download starts, cancelling stops the pending request and closes the screen;
        // afterwards only the superclass cancel handling runs.
        if (!downloadStarted)
        {
            active = false;
            if (updater != null)
                updater.cancel();
        }
        super.onProgressCancel();

        if (!downloadStarted)
        {
            closeActivity();
        }
    }

    @Override protected void handleMessage(Message msg)
    {
        // arg1 carries the message kind and arg2 its number; the listeners serve only the error
        // and no-update dialogs, and the superclass still sees every message after the switch.
        int param1 = msg.arg1;
        int param2 = msg.arg2;
        DialogInterface.OnClickListener exitListener = new ExitOnClickListener(this);
        DialogInterface.OnKeyListener backKeyListener = new ActivityBackKeyListener(this);

        switch (param1)
        {
        case 21: // total download size
            // Marks the start for the five-second check in the completion case and resets the
            // shown progress to zero.
            startTime = System.currentTimeMillis();
            totalBytes = param2;
            title = "0%";
            message = "0B/" + totalBytes + "B";

            CommonUtils.sendMessage(handler, 8, totalBytes);
            break;

        case 29: // downloaded size so far
            downloadedBytes = param2;
            // Example: 300 of 1200 bytes gives 30000 / 1200 = 25 percent; the product is formed in
            // int before the float division.
            int progress = (int)((float)(downloadedBytes * 100) / totalBytes);
            title = progress + "%";
            message = downloadedBytes + "B/" + totalBytes + "B";

            CommonUtils.sendMessage(handler, 9, downloadedBytes);
            break;

        case 22: // download complete

            downloadFinished = true;
            if (active)
            {
                // a very fast download still shows a short progress animation
                if ((System.currentTimeMillis() - startTime) < 1000 * 5)
                {
                    // When the real count is within 100 bytes of the total the animation restarts
                    // from zero so it is visible: 1150 of 1200 resets to 0, while 900 continues
                    // from 900.
                    if (downloadedBytes >= totalBytes - 100)
                    {
                        downloadedBytes = 0;
                    }

                    // The simulation thread sends the completion code and applies the database
                    // itself, so this case breaks without doing either.
                    Thread t = new Thread(new ProgressSimulationRunnable(this));
                    t.start();
                    break;
                }
            }
            // Reached when inactive or after five seconds or more; completion then happens
            // directly on the UI thread.
            CommonUtils.sendMessage(handler, 10);

            applyDownloadedDB();
            break;

        case 27:
        case 28:
            // download error
            downloadStarted = true;
            downloadFinished = true;
            CommonUtils.sendMessage(handler, 4);
            CommonUtils.sendMessage(handler, 10);
            // Code 27 carries its text as a String, code 28 as a Vector whose first element is
            // shown.
            if (param1 == 27)
            {
                String str = (String)msg.obj;
                if (active)
                    CommonUtils.showKeyDialog(this, str, R.string.label_tip, exitListener, backKeyListener);
            }
            else
            {
                Vector<CharSequence> messages = (Vector<CharSequence>)msg.obj;
                if (active)
                    CommonUtils.showKeyDialog(this, messages.get(0), R.string.label_tip, exitListener, backKeyListener);
            }

            // The failure is logged whether or not a dialog could be shown.
            LogDatabase logDb = new LogDatabase();
            logDb.open(getFilesDir().getPath());
            logDb.addLog(LogDatabase.VIRUSDB_UPDATE_FAIL, "");
            logDb.close();
            break;

        case 31: // update available, start downloading

            // User info is saved for both the update-available and no-update replies.
            CommonUtils.saveUserInfo(this, params);
            startDownload();
            break;

        case 32: // no download needed

            CommonUtils.saveUserInfo(this, params);

            downloadStarted = true;
            downloadFinished = true;

            CommonUtils.sendMessage(handler, 4);
            if (active)
            {
                // A missing or empty text falls back to the standard no-update string.
                if (msg.obj == null || ((String)msg.obj).equals(""))
                    CommonUtils.showKeyDialog(this, R.string.av_db_need_not_update, R.string.label_tip,
                            exitListener, backKeyListener);
                else
                    CommonUtils.showKeyDialog(this, (String)msg.obj, R.string.label_tip, exitListener,
                            backKeyListener);
            }
            break;

        default:
            break;
        }

        super.handleMessage(msg);
    }

    @Override
    protected void onFinish()
    {
        // Until the download completes, finishing cancels the updater and closes the screen;
        // afterwards only the superclass handling runs.
        if (!downloadFinished)
        {
            active = false;
            if (updater != null)
                updater.cancel();
        }
        super.onFinish();

        if (!downloadFinished)
            closeActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // active must be true before the request thread starts so its replies can show dialogs.
        active = true;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        downloadStarted = false;
        downloadFinished = false;
        updater = DBUpdater.getInstance(this);
        params = new ContentValues();
        progressMessage = (String)getText(R.string.getting_virusdb_version);
        progressDialog = CommonUtils.createProgressDialog(this, progressMessage, handler);

        CommonUtils.sendMessage(handler, 1);

        // The request runs on its own thread because requestUpdateInfo waits for the updater's
        // result.
        Runnable requestRunnable = new VersionInfoRunnable(this);
        Thread requestThread = new Thread(requestRunnable);
        requestThread.start();
    }

    @Override
    protected void onPause()
    {
        // Clearing active suppresses dialogs and stops the simulation loop; the updater is
        // cancelled whichever phase is running.
        active = false;
        if (updater != null)
            updater.cancel();
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        // Only re-enables dialogs; no new request is started here.
        active = true;
        super.onResume();
    }

}
