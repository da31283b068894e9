/*
 * Holds a dealer import result: counts, order and payment strings, a target user, and lists of
 * invalid and valid entries. Each Invalid pairs a rejected IMEI with its message.
 */
package com.valrevan.immediateposition.data.entity.dealer;

import java.util.List;

public class DealerImportUser {
    /**
     * totalCount is the only private field, reached through its getter and setter.
     */
    private String totalCount;
    public String version;
    public String period;
    public int type;
    public int deviceCount;
    public List<Invalid> invalidList;
    public String targetName;
    /**
     * Raw List, so the element type is unchecked and callers must cast what they read.
     */
    public List validList;
    public String targetUserId;
    public String totalAmount;
    public String busTradeNo;
    public String orderId;

    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * Collection declares nothing.
     */
    public static class Collection {

    }

    public static class Invalid {
        public String msg;
        public String imei;

        public Invalid() {
        }

        public Invalid(String msg, String imei) {
            this.msg = msg;
            this.imei = imei;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getImei() {
            return imei;
        }

        public void setImei(String imei) {
            this.imei = imei;
        }
    }
}
