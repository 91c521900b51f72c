/*
 * Cancel listener for showing a vector of errors one dialog at a time: cancelling the current
 * dialog dismisses it and asks the owner to show the errors starting at index + 1.
 */
package com.jallaren.antivirus.buy;

import android.content.DialogInterface;

import java.util.Vector;

class NextErrorOnCancelListener implements 
    DialogInterface.OnCancelListener
{
    NextErrorOnCancelListener(
        BuyGameCard owner, Vector errors, int index)
    {
        this.card = owner;
        this.errors = errors;
        this.index = index;
    }
    public void onCancel(DialogInterface dialog)
    {
        dialog.dismiss();
        card.showErrorMessages(errors, index + 1);
    }
    final BuyGameCard card;
    private final Vector errors;
    private final int index;
}
