/*
 * Holds a renewal result: the cars renewed successfully and a list of lifeCard strings, each
 * behind a getter and setter.
 */
package com.valrevan.immediateposition.data.entity.dealer;

import java.util.ArrayList;

public class RenewalResponseBean {
    private ArrayList<RenewalSuccessCar> renewSucCars;
    private ArrayList<String> lifeCard;

    /**
     * Returns the stored list itself, so changes made by the caller show up in this bean.
     */
    public ArrayList<RenewalSuccessCar> getRenewSucCars() {
        return renewSucCars;
    }

    public void setRenewSucCars(ArrayList<RenewalSuccessCar> renewSucCars) {
        this.renewSucCars = renewSucCars;
    }

    public ArrayList<String> getLifeCard() {
        return lifeCard;
    }

    public void setLifeCard(ArrayList<String> lifeCard) {
        this.lifeCard = lifeCard;
    }
}
