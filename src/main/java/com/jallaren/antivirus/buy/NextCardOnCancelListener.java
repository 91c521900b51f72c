package com.jallaren.antivirus.buy;

import android.content.DialogInterface;

import java.util.Vector;

class NextCardOnCancelListener implements 
    DialogInterface.OnCancelListener
{
    NextCardOnCancelListener(
        BuyGameCard owner, Vector cards, int index)
    {
        this.card = owner;
        this.cards = cards;
        this.index = index;
    }
    public void onCancel(DialogInterface dialog)
    {
        dialog.dismiss();
        card.showErrorMessages(cards, index + 1);
    }
    final BuyGameCard card;
    private final Vector cards;
    private final int index;
}
