/*
 * Click listener that closes the game card screen through BuyGameCard.closeScreen.
 */
package com.jallaren.antivirus.buy;

import android.view.View;

class CardCancelClickListener implements View.OnClickListener {
    final BuyGameCard card;

    CardCancelClickListener(BuyGameCard card) {
        this.card = card;
    }

    @Override
    public void onClick(View v) {
        card.closeScreen();
    }
}
