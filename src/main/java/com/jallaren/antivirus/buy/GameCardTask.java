/*
 * Runnable that sends the request for one card number through its owning BuyGameCard, then sends
 * message code 4 to the owner's handler once that call returns.
 */
package com.jallaren.antivirus.buy;

import com.jallaren.antivirus.common.CommonUtils;

class GameCardTask implements Runnable
{
    GameCardTask(BuyGameCard owner, String cardNo)
    {
        this.card = owner;
        this.cardNo = cardNo;
    }
    public void run()
    {
        card.sendCardRequest(cardNo);

        CommonUtils.sendMessage(card.handler, 4);
    }
    final BuyGameCard card;
    private final String cardNo;
}
