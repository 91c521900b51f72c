/*
 * Click listener that submits the entered card through BuyGameCard.submitCard.
 */
package com.jallaren.antivirus.buy;

import android.view.View;

class CardSubmitClickListener implements View.OnClickListener {
    final BuyGameCard card;

    CardSubmitClickListener(BuyGameCard card) {
        this.card = card;
    }

    @Override
    public void onClick(View v) {
        card.submitCard();
    }
}
