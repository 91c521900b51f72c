package com.jallaren.antivirus.buy;

import android.content.DialogInterface;

import java.util.Vector;

class NextCardOnClickListener implements 
    DialogInterface.OnClickListener
{
    NextCardOnClickListener(
        BuyGameCard owner, Vector cards, int index)
    {
        this.card = owner;
        this.cards = cards;
        this.index = index;
    }
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        card.showErrorMessages(cards, index + 1);
    }
    final BuyGameCard card;
    private final Vector cards;
    private final int index;
}
