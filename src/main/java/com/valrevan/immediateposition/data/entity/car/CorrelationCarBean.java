/*
 * Holds one object, identified by objectId and carrying a car number and a name, together with the
 * list of vehicles bound to it. Each BoundCarsBean entry holds one vehicle's service and expiry
 * times, service state, activation time, id, name, latest Status and a correlation flag. All
 * fields are private, behind plain getters and setters that store and return references exactly as
 * given. The String field BoundCarsBean shares its name with the nested class but is a separate
 * string, read through getBoundCarsBean.
 */
package com.valrevan.immediateposition.data.entity.car;

import java.util.List;

public class CorrelationCarBean {
    private String BoundCarsBean;
    private List<BoundCarsBean> boundCars;
    private String objectId;
    private String carNum;
    private String name;

    public String getBoundCarsBean() {
        return BoundCarsBean;
    }

    public void setBoundCarsBean(String BoundCarsBean) {
        this.BoundCarsBean = BoundCarsBean;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through the returned list change
     * this object; it stays null until setBoundCars runs.
     */
    public List<BoundCarsBean> getBoundCars() {
        return boundCars;
    }

    public void setBoundCars(List<BoundCarsBean> boundCars) {
        this.boundCars = boundCars;
    }

    public String getCarNum() {
        return carNum;
    }

    public void setCarNum(String carNum) {
        this.carNum = carNum;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * A static nested class, so an entry can be built without an enclosing CorrelationCarBean.
     */
    public static class BoundCarsBean {
        private String serviceTime;
        private String customExpireTime;
        private int serviceState;
        /**
         * Defaults to false and is read through isCorrelation.
         */
        private boolean correlation;
        /**
         * A long id that defaults to 0 when never set.
         */
        private long carId;
        private String machineName;
        private String activeTime;
        /**
         * Null until set, so a caller must check it before reading any status field.
         */
        private Status carStatus;

        public String getServiceTime() {
            return serviceTime;
        }

        public void setServiceTime(String serviceTime) {
            this.serviceTime = serviceTime;
        }

        public String getCustomExpireTime() {
            return customExpireTime;
        }

        public void setCustomExpireTime(String customExpireTime) {
            this.customExpireTime = customExpireTime;
        }

        public int getServiceState() {
            return serviceState;
        }

        public void setServiceState(int serviceState) {
            this.serviceState = serviceState;
        }

        public boolean isCorrelation() {
            return correlation;
        }

        public void setCorrelation(boolean correlation) {
            this.correlation = correlation;
        }

        public long getCarId() {
            return carId;
        }

        public void setCarId(long carId) {
            this.carId = carId;
        }

        public String getMachineName() {
            return machineName;
        }

        public void setMachineName(String machineName) {
            this.machineName = machineName;
        }

        public String getActiveTime() {
            return activeTime;
        }

        public void setActiveTime(String activeTime) {
            this.activeTime = activeTime;
        }

        public Status getCarStatus() {
            return carStatus;
        }

        public void setCarStatus(Status carStatus) {
            this.carStatus = carStatus;
        }
    }
}
