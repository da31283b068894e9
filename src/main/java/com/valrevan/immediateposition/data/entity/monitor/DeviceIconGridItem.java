package com.valrevan.immediateposition.data.entity.monitor;

public class DeviceIconGridItem {
    private String Custom;
    private String Platform;
    private String logo;

    public String getCustom() {
        return Custom;
    }

    public void setCustom(String Custom) {
        this.Custom = Custom;
    }

    public String getPlatform() {
        return Platform;
    }

    public void setPlatform(String Platform) {
        this.Platform = Platform;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
