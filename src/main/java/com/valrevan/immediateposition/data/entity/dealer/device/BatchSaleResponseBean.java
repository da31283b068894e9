/*
 * Holds a raw success list of unchecked element type, plus an empty nested Collection class.
 */
package com.valrevan.immediateposition.data.entity.dealer.device;

import java.util.List;

public class BatchSaleResponseBean {
    private List success;

    public List getSuccess() {
        return success;
    }

    public void setSuccess(List success) {
        this.success = success;
    }

    public static class Collection {

    }
}
