/*
 * Summary of expired cards: a count and time as text plus the list of CarExpire entries.
 */
package com.valrevan.immediateposition.data.entity.motorcade;

import java.util.List;

public class ExpireCarData {
    /**
     * The count is a String and is not compared with the size of cardList.
     */
    private String expiredCount;
    private String expiredTime;
    private List<CarExpire> cardList;

    public String getExpiredCount() {
        return expiredCount;
    }

    public void setExpiredCount(String expiredCount) {
        this.expiredCount = expiredCount;
    }

    public String getExpiredTime() {
        return expiredTime;
    }

    public void setExpiredTime(String expiredTime) {
        this.expiredTime = expiredTime;
    }

    public List<CarExpire> getCardList() {
        return cardList;
    }

    /**
     * Stores the caller's list itself, and the getter returns that same reference, so later
     * changes to it show here; it may be null.
     */
    public void setCardList(List<CarExpire> cardList) {
        this.cardList = cardList;
    }
}
