package com.valrevan.immediateposition.data.entity.dealer;

import java.util.List;

public class DealerImportUser {
    private String totalCount;
    public String version;
    public String period;
    public int type;
    public String deviceCount;
    public List<Invalid> invalidList;
    public String targetName;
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

    public static class Collection {

    }

    public static class Invalid {
        private String reason;
        public String imei;

        public Invalid() {
        }

        public Invalid(String reason, String imei) {
            this.reason = reason;
            this.imei = imei;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public String getImei() {
            return imei;
        }

        public void setImei(String imei) {
            this.imei = imei;
        }
    }
}
