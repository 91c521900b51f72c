/*
 * Click counterpart of NextErrorOnCancelListener: any button (which is ignored) dismisses the
 * current error dialog and asks the owner to show the errors starting at index + 1.
 */
package com.jallaren.antivirus.buy;

import android.content.DialogInterface;

import java.util.Vector;

class NextErrorOnClickListener implements 
    DialogInterface.OnClickListener
{
    NextErrorOnClickListener(
        BuyGameCard owner, Vector errors, int index)
    {
        this.card = owner;
        this.errors = errors;
        this.index = index;
    }
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        card.showErrorMessages(errors, index + 1);
    }
    final BuyGameCard card;
    private final Vector errors;
    private final int index;
}
