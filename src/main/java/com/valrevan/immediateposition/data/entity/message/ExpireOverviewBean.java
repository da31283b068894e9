/*
 * Pairs an OverviewBean holding two int totals, expiringCount and expiredCount, with a list of
 * CarListBean entries. Each entry carries carId, imei, machineName, an int expireDay and two
 * flags. selected has a setter for marking entries, while customExpire, carId and both totals
 * offer getters only.
 */
package com.valrevan.immediateposition.data.entity.message;

import java.util.List;

public class ExpireOverviewBean {
    private ExpireOverviewBean.OverviewBean overview;
    private List<ExpireOverviewBean.CarListBean> carList;

    public ExpireOverviewBean.OverviewBean getOverview() {
        return overview;
    }

    public void setOverview(ExpireOverviewBean.OverviewBean overview) {
        this.overview = overview;
    }

    public List<ExpireOverviewBean.CarListBean> getCarList() {
        return carList;
    }

    public void setCarList(List<ExpireOverviewBean.CarListBean> carList) {
        this.carList = carList;
    }

    public static class CarListBean {
        /**
         * Both flags default to false.
         */
        private boolean selected;
        private boolean customExpire;
        private String carId;

        /**
         * Named getCustomExpire rather than isCustomExpire, unlike isSelected below, so callers
         * must use this exact name.
         */
        public boolean getCustomExpire() {
            return customExpire;
        }

        public String getCarId() {
            return carId;
        }
        private String imei;
        private String machineName;
        /**
         * An int, so it reads 0 when unset.
         */
        private int expireDay;

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public String getImei() {
            return imei;
        }

        public void setImei(String imei) {
            this.imei = imei;
        }

        public String getMachineName() {
            return machineName;
        }

        public void setMachineName(String machineName) {
            this.machineName = machineName;
        }

        public int getExpireDay() {
            return expireDay;
        }

        public void setExpireDay(int expireDay) {
            this.expireDay = expireDay;
        }
    }

    public static class OverviewBean {
        private int expiringCount;
        private int expiredCount;

        public int getExpiredCount() {
            return expiredCount;
        }

        public int getExpiringCount() {
            return expiringCount;
        }
    }
}
