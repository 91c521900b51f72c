/*
 * ProgressDialog that swallows every key press while keyLocked is true and, when stopped, sends
 * message code 5 to the handler given at construction before the normal stop runs.
 */
package com.jallaren.antivirus.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;

public class LockableProgressDialog extends ProgressDialog
{
    public LockableProgressDialog(Context context, Handler handlerStop)
    {
        super(context);
        this.handler = handlerStop;
    }
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Returning true marks the event as handled, so keys such as back never reach the default
        // dialog handling.
        if (keyLocked)
            return true;
        else
            return super.onKeyDown(keyCode, event);
    }
    protected void onStop()
    {
        // A null handler skips the message, and only the normal stop runs.
        if (handler != null)
            CommonUtils.sendMessage(handler, 5);

        super.onStop();
    }

    private Handler handler = null;

    private boolean keyLocked = false;
}
