/*
 * Request body carrying one push client id.
 */
package com.valrevan.immediateposition.data.entity.push;

public class PushRequest {
    private String clientId;

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }
}
