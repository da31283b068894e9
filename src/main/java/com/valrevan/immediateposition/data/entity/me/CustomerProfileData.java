/*
 * Holds profile figures of two kinds: int counters (subCount, directSubCount, status) and counts
 * kept as strings (allCount, underCount), plus userName, imageUrl and carId. Callers must parse
 * the string counts themselves. The getters and setters pass values in and out with no checks.
 */
package com.valrevan.immediateposition.data.entity.me;

public class CustomerProfileData {
    /**
     * Int fields start at 0 when never set, so a 0 here cannot tell an absent value from a real
     * zero.
     */
    private int subCount;
    private int directSubCount;
    private String userName;
    private String imageUrl;
    private int status;
    /**
     * A string, unlike subCount, so an unset value reads null rather than 0.
     */
    private String allCount;
    private String underCount;
    private String carId;

    public int getSubCount() {
        return subCount;
    }

    public void setSubCount(int subCount) {
        this.subCount = subCount;
    }

    public int getDirectSubCount() {
        return directSubCount;
    }

    public void setDirectSubCount(int directSubCount) {
        this.directSubCount = directSubCount;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAllCount() {
        return allCount;
    }

    public void setAllCount(String allCount) {
        this.allCount = allCount;
    }

    public String getUnderCount() {
        return underCount;
    }

    public void setUnderCount(String underCount) {
        this.underCount = underCount;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }
}
