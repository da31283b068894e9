/*
 * Bundles a target user id, a remark and a list of CardElement pairs into one transfer object,
 * with plain getters and setters.
 */
package com.valrevan.immediateposition.data.entity.asset;

import java.util.ArrayList;

public class TransferBody {
    private long targetUserId;
    private String remark;
    private ArrayList<CardElement> list;

    /**
     * Leaves targetUserId at 0 and both remark and list null.
     */
    public TransferBody() {
    }

    /**
     * Keeps the given list reference itself rather than a copy, so later changes to the caller's
     * list show up here.
     */
    public TransferBody(long targetUserId, String remark, ArrayList<CardElement> list) {
        this.targetUserId = targetUserId;
        this.remark = remark;
        this.list = list;
    }

    public long getTargetUserId() {
        return targetUserId;
    }

    public void setTargetUserId(long targetUserId) {
        this.targetUserId = targetUserId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public ArrayList<CardElement> getList() {
        return list;
    }

    public void setList(ArrayList<CardElement> list) {
        this.list = list;
    }
}
