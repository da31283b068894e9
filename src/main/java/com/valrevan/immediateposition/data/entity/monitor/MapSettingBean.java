/*
 * Describes one switch setting by type, id, name and a chosen flag, each with a getter and setter.
 */
package com.valrevan.immediateposition.data.entity.monitor;

public class MapSettingBean {
    private int switchType;
    private int switchId;
    private String switchName;
    private boolean switchChose;

    public MapSettingBean() {
    }

    /**
     * Sets all four fields; the empty constructor leaves them at 0, 0, null and false.
     */
    public MapSettingBean(int switchType, int switchId, String switchName, boolean switchChose) {
        this.switchType = switchType;
        this.switchId = switchId;
        this.switchName = switchName;
        this.switchChose = switchChose;
    }

    public int getSwitchType() {
        return switchType;
    }

    public void setSwitchType(int switchType) {
        this.switchType = switchType;
    }

    public int getSwitchId() {
        return switchId;
    }

    public void setSwitchId(int switchId) {
        this.switchId = switchId;
    }

    public String getSwitchName() {
        return switchName;
    }

    public void setSwitchName(String switchName) {
        this.switchName = switchName;
    }

    /**
     * This boolean getter uses the get prefix, so call getSwitchChose; there is no isSwitchChose.
     */
    public boolean getSwitchChose() {
        return switchChose;
    }

    public void setSwitchChose(boolean switchChose) {
        this.switchChose = switchChose;
    }
}
