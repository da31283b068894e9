package com.valrevan.immediateposition.data.entity.monitor;

public class MapSettingBean {
    private int switchType;
    private String selector_layer_road_condition;
    private String roadCondition;
    private boolean roadConditionStatus;

    public MapSettingBean() {
    }

    public MapSettingBean(int switchType, String selector_layer_road_condition, String roadCondition, boolean roadConditionStatus) {
        this.switchType = switchType;
        this.selector_layer_road_condition = selector_layer_road_condition;
        this.roadCondition = roadCondition;
        this.roadConditionStatus = roadConditionStatus;
    }

    public int getSwitchType() {
        return switchType;
    }

    public void setSwitchType(int switchType) {
        this.switchType = switchType;
    }

    public String getSelector_layer_road_condition() {
        return selector_layer_road_condition;
    }

    public void setSelector_layer_road_condition(String selector_layer_road_condition) {
        this.selector_layer_road_condition = selector_layer_road_condition;
    }

    public String getRoadCondition() {
        return roadCondition;
    }

    public void setRoadCondition(String roadCondition) {
        this.roadCondition = roadCondition;
    }

    public boolean isRoadConditionStatus() {
        return roadConditionStatus;
    }

    public void setRoadConditionStatus(boolean roadConditionStatus) {
        this.roadConditionStatus = roadConditionStatus;
    }
}
