/*
 * Base Activity for screens that run work behind a progress dialog: it offers empty hooks for
 * subclasses to override, keeps an active flag in step with the lifecycle, can pin and restore the
 * screen orientation, and holds the progress dialog state. Its handler is a ProgDlgHandler given
 * this activity when the instance is built.
 */
package com.jallaren.antivirus.common;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;

public class ProgDlgActivity extends Activity
{
    protected void onBegin()
    {
    }
    protected void handleMessage(Message msg)
    {
    }
    protected void onFinish()
    {
    }
    protected void onProgressCancel()
    {
    }
    protected void lockOrientation()
    {
        // The current request is saved first so unlockOrientation can tell whether this method
        // pinned it; only an unspecified request gets pinned.
        this.savedOrientation = getRequestedOrientation();
        if ( this.savedOrientation == 
            ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
        {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            
            // A square or portrait display gives portrait; e.g. 480x800 pins portrait and 800x480
            // pins landscape.
            if (dm.widthPixels <= dm.heightPixels)
                setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            else
                setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }
    protected void unlockOrientation()
    {
        // Restores only when lockOrientation found the request unspecified, putting it back to
        // unspecified, and leaves a request set elsewhere alone. Without a prior lockOrientation,
        // the field's initial value still makes this request unspecified.
        if (this.savedOrientation == 
            ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
        {
            setRequestedOrientation(this.savedOrientation);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.active = true;
    }
    @Override
    protected void onDestroy()
    {
        // Only onDestroy clears the flag; onPause and onStop leave it true, and onResume sets it
        // again.
        this.active = false;

        super.onDestroy();
    }
    @Override
    protected void onResume()
    {
        this.active = true;

        super.onResume();
    }
    private int savedOrientation =
        ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

    public boolean active = true;
    protected LockableProgressDialog progressDialog = null;
    protected String progressMessage = "";

    public ProgressTextDialog textProgressDialog = null;

    public String title = "";
    public String message = "";

    protected int progressType = 0;

    /**
     * Built together with the instance, so it exists before onCreate runs.
     */
    public final Handler handler = new ProgDlgHandler(this);
}
