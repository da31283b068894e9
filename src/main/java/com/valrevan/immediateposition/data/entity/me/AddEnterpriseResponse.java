/*
 * Holds one entId string behind a getter and setter; it stays null until set.
 */
package com.valrevan.immediateposition.data.entity.me;

public class AddEnterpriseResponse {
    private String entId;

    public String getEntId() {
        return entId;
    }

    public void setEntId(String entId) {
        this.entId = entId;
    }
}
