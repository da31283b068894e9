/*
 * Gathers the parameters of many different requests in one mutable object: a caller sets only the
 * fields its request needs and leaves the rest at their defaults. Most fields down to status are
 * private behind getter/setter pairs, and the later ones are public and assigned directly. Several
 * no-argument setters fill a field from app state at the moment of the call: pageSize from
 * PAGE_SIZE, mapType from MapTypeUtils, targetEntId, objectId and objectType from AddressResolver,
 * and subFlag and orderType from values stored through SharedPrefsHelper. Because they read that
 * state when called, call them while building each request, after any change the value depends on.
 */
package com.valrevan.immediateposition.data.entity.motorcade;

import com.valrevan.immediateposition.core.util.map.MapTypeUtils;
import com.valrevan.immediateposition.data.db.SharedPrefsHelper;
import com.valrevan.immediateposition.data.entity.event.EventCenterBean;
import com.valrevan.immediateposition.data.entity.sub.LabelAlarmSwitch;
import com.valrevan.immediateposition.data.entity.sub.SubTagsV2;
import com.valrevan.immediateposition.net.AddressResolver;
import java.util.ArrayList;
import java.util.List;

public class CommonParams {
    /**
     * This is the fixed page length of 20 that setPageSize() writes; setPageSize(int) can still
     * set any other value.
     */
    public static final int PAGE_SIZE = 20;

    /**
     * The fields from here to status are private and reached through the accessors below, except
     * name and orderType, which are public and also have accessors, so assigning the field and
     * calling its setter write the same value.
     */
    private String carId;
    /**
     * pageIndex and the other int fields default to 0, and booleans default to false, so an unset
     * one cannot be told apart from an explicit zero or false.
     */
    private int pageIndex;
    /**
     * resourceId and the other Long and Double fields are boxed and stay null until set; unboxing
     * one to a primitive while it is null throws.
     */
    private Long resourceId;
    /**
     * The plain and ToUtc start and end times are separate strings; nothing here converts between
     * them, so callers fill each one they need.
     */
    private String startTimeToUtc;
    private String endTimeToUtc;
    private int pageSize;
    private String startTime;
    private String endTime;
    private String interval;
    private String targetUserId;
    private int statusType;
    private int orderRule;
    private String searchContent;
    private String machineName;
    private String carNO;
    private int carType;
    public String name;
    private String objectId;
    private String groupId;
    public String orderType;
    private boolean statusFlag;
    private boolean filter;
    private int openStatus;
    private Double fuelConsumption;
    private Double totalMileage;
    private int pointType;
    private int pointCardType;
    private String entName;
    private Long maintenanceMileage;
    private Double maintenanceRuntime;
    private String maintenanceTime;
    private String sensor;
    private String openSensor;
    private String imagePath;
    private String driverTel;
    private Long mileageCycle;
    private Long runtimeCycle;
    private Long timeCycle;
    private Long advanceMileageReminder;
    private Long advanceRuntimeReminder;
    private Long advanceTimeReminder;
    private String content;
    private String userId;
    private int status;
    /**
     * The fields from labelId to the end are public with no accessors, and callers assign them
     * directly.
     */
    public String labelId;
    public String tagName;
    public SubTagsV2.LabelAlarmSwitch labelAlarmSwitch;
    public String maintenanceItem;
    /**
     * labelIds, alarmTypes, riskLevels, handleStatusList, tagIds, carIds and alarmItems start
     * null; assigning a list stores the caller's object, not a copy.
     */
    public List<String> labelIds;
    public int platform;
    public String entId;
    public String newParentId;
    public String activityIds;
    public String articleId;
    public int minorKind;
    public String userType;
    /**
     * setMapType() overwrites any value assigned to this field directly, and a later direct
     * assignment overwrites what it wrote.
     */
    public int mapType;
    public String proclamatIds;
    public String deviceId;
    public int deviceType;
    public int moduleType;
    public int doorContactNumber;
    public int onSale;
    /** Null (left out of the request) when a caller sets no type. */
    public Integer type;
    public boolean isOpen;
    public String value;
    public ArrayList<String> alarmTypes;
    public ArrayList<String> riskLevels;
    public ArrayList<String> handleStatusList;
    public boolean includeSub;
    public String alarmId;
    public String tagId;
    public ArrayList<String> tagIds;
    public String busTradeNo;
    public String orderId;
    public String titleId;
    public String articleTitle;
    public int isSyncCustomerExpire;
    public String userName;
    public String perfenceId;
    public String perfenceString;
    /**
     * setSubFlag() keeps this at 1 or 0, taken from the saved boolean.
     */
    public int subFlag;
    public String machineTypeId;
    public String updatePassword;
    public String customExpireTime;
    public String simNo;
    public String remark;
    public String agentRemark;
    public String placeGroupId;
    public int sequence;
    public String placeId;
    /**
     * lat and lon are strings, and nothing here parses or checks them.
     */
    public String lat;
    public String lon;
    public int iconType;
    public String carGroupIds;
    public int centerPointFlag;
    public String carGroupId;
    public String maintenanceId;
    public String nextTime;
    public String nextMileage;
    public boolean notice;
    public String pushEndUser;
    public ArrayList<String> carIds;
    public int machineType;
    public int channelType;
    public String controlType;
    public String paramName;
    /**
     * setTargetEntId() fills this from AddressResolver at call time.
     */
    public String targetEntId;
    public String driverName;
    /**
     * Both setObject() and setObjectType() write this field, and the last call wins.
     */
    public int objectType;
    /**
     * setPayType() fixes this at 6; assign the field after that call to send another value.
     */
    public int payType;
    /**
     * title, subTitle and bottomContent are long, not String, and are 0 when unset.
     */
    public long title;
    public long subTitle;
    public long bottomContent;
    public List<EventCenterBean> alarmItems;
    public int handleType;
    public int handleResult;
    public String handleRemark;
    public String email;
    public String imei;

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public Long getResourceId() {
        return resourceId;
    }

    public void setResourceId(Long resourceId) {
        this.resourceId = resourceId;
    }

    public String getStartTimeToUtc() {
        return startTimeToUtc;
    }

    public void setStartTimeToUtc(String startTimeToUtc) {
        this.startTimeToUtc = startTimeToUtc;
    }

    public String getEndTimeToUtc() {
        return endTimeToUtc;
    }

    public void setEndTimeToUtc(String endTimeToUtc) {
        this.endTimeToUtc = endTimeToUtc;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getInterval() {
        return interval;
    }

    public void setInterval(String interval) {
        this.interval = interval;
    }

    public String getTargetUserId() {
        return targetUserId;
    }

    public void setTargetUserId(String targetUserId) {
        this.targetUserId = targetUserId;
    }

    public int getStatusType() {
        return statusType;
    }

    public void setStatusType(int statusType) {
        this.statusType = statusType;
    }

    public int getOrderRule() {
        return orderRule;
    }

    public void setOrderRule(int orderRule) {
        this.orderRule = orderRule;
    }

    public String getSearchContent() {
        return searchContent;
    }

    public void setSearchContent(String searchContent) {
        this.searchContent = searchContent;
    }

    public String getMachineName() {
        return machineName;
    }

    public void setMachineName(String machineName) {
        this.machineName = machineName;
    }

    public String getCarNO() {
        return carNO;
    }

    public void setCarNO(String carNO) {
        this.carNO = carNO;
    }

    public int getCarType() {
        return carType;
    }

    public void setCarType(int carType) {
        this.carType = carType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public boolean isStatusFlag() {
        return statusFlag;
    }

    public void setStatusFlag(boolean statusFlag) {
        this.statusFlag = statusFlag;
    }

    public boolean isFilter() {
        return filter;
    }

    public void setFilter(boolean filter) {
        this.filter = filter;
    }

    public int getOpenStatus() {
        return openStatus;
    }

    public void setOpenStatus(int openStatus) {
        this.openStatus = openStatus;
    }

    public Double getFuelConsumption() {
        return fuelConsumption;
    }

    public void setFuelConsumption(Double fuelConsumption) {
        this.fuelConsumption = fuelConsumption;
    }

    public Double getTotalMileage() {
        return totalMileage;
    }

    public void setTotalMileage(Double totalMileage) {
        this.totalMileage = totalMileage;
    }

    public int getPointType() {
        return pointType;
    }

    public void setPointType(int pointType) {
        this.pointType = pointType;
    }

    public int getPointCardType() {
        return pointCardType;
    }

    public void setPointCardType(int pointCardType) {
        this.pointCardType = pointCardType;
    }

    public String getEntName() {
        return entName;
    }

    public void setEntName(String entName) {
        this.entName = entName;
    }

    public Long getMaintenanceMileage() {
        return maintenanceMileage;
    }

    public void setMaintenanceMileage(Long maintenanceMileage) {
        this.maintenanceMileage = maintenanceMileage;
    }

    public Double getMaintenanceRuntime() {
        return maintenanceRuntime;
    }

    public void setMaintenanceRuntime(Double maintenanceRuntime) {
        this.maintenanceRuntime = maintenanceRuntime;
    }

    public String getMaintenanceTime() {
        return maintenanceTime;
    }

    public void setMaintenanceTime(String maintenanceTime) {
        this.maintenanceTime = maintenanceTime;
    }

    public String getSensor() {
        return sensor;
    }

    public void setSensor(String sensor) {
        this.sensor = sensor;
    }

    public String getOpenSensor() {
        return openSensor;
    }

    public void setOpenSensor(String openSensor) {
        this.openSensor = openSensor;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getDriverTel() {
        return driverTel;
    }

    public void setDriverTel(String driverTel) {
        this.driverTel = driverTel;
    }

    public Long getMileageCycle() {
        return mileageCycle;
    }

    public void setMileageCycle(Long mileageCycle) {
        this.mileageCycle = mileageCycle;
    }

    public Long getRuntimeCycle() {
        return runtimeCycle;
    }

    public void setRuntimeCycle(Long runtimeCycle) {
        this.runtimeCycle = runtimeCycle;
    }

    public Long getTimeCycle() {
        return timeCycle;
    }

    public void setTimeCycle(Long timeCycle) {
        this.timeCycle = timeCycle;
    }

    public Long getAdvanceMileageReminder() {
        return advanceMileageReminder;
    }

    public void setAdvanceMileageReminder(Long advanceMileageReminder) {
        this.advanceMileageReminder = advanceMileageReminder;
    }

    public Long getAdvanceRuntimeReminder() {
        return advanceRuntimeReminder;
    }

    public void setAdvanceRuntimeReminder(Long advanceRuntimeReminder) {
        this.advanceRuntimeReminder = advanceRuntimeReminder;
    }

    public Long getAdvanceTimeReminder() {
        return advanceTimeReminder;
    }

    public void setAdvanceTimeReminder(Long advanceTimeReminder) {
        this.advanceTimeReminder = advanceTimeReminder;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /** Pages of PAGE_SIZE rows. */
    public void setPageSize() {
        // Overloads setPageSize(int), and both write pageSize, so the last call decides:
        // setPageSize(50) followed by setPageSize() leaves 20.
        this.pageSize = PAGE_SIZE;
    }

    /** The coordinate system of the map type the user chose. */
    public void setMapType() {
        // Reads the code once when called, so a request built before the user changes map type
        // keeps the old code; call this again to refresh it.
        this.mapType = MapTypeUtils.getMapTypeCode();
    }

    /** The customer viewed (AddressResolver.getEntId()): the account's own until the user switches to another. */
    public void setTargetEntId() {
        // Reads AddressResolver.getEntId() once at call time, so a later switch of customer does
        // not change a request already built.
        this.targetEntId = AddressResolver.getEntId();
    }

    /** The customer viewed as the object of the request: the account's own until the user switches to another (PosApp.currentUserId), as the Home tab sends it. */
    public void setObject() {
        // Sets objectId and objectType together from AddressResolver at call time, whereas
        // setObjectType() refreshes only the type and leaves objectId as it was.
        this.objectId = AddressResolver.getEntId();
        this.objectType = AddressResolver.getCurrentObjectType();
    }

    /**
     * Updates objectType alone, from the same AddressResolver call that setObject() uses, and
     * leaves objectId untouched.
     */
    public void setObjectType() {
        this.objectType = AddressResolver.getCurrentObjectType();
    }

    /** Card payment, the pay type that every renewal and import request sends. */
    public void setPayType() {
        // Writes the constant 6 on every call, overwriting any value assigned to payType earlier.
        this.payType = 6;
    }

    /** Includes the devices of sub-accounts when the list settings' "Include sub-customers" is on. */
    public void setSubFlag() {
        // Maps the saved boolean to an int: true gives a subFlag of 1, and false gives 0.
        this.subFlag = SharedPrefsHelper.getBoolean("show_include_sub") ? 1 : 0;
    }

    /** The sort order saved by the list settings. */
    public void setOrderType() {
        // Overloads setOrderType(String); this one copies the saved string as is, so the value
        // depends on what the list settings stored under that key.
        this.orderType = SharedPrefsHelper.getString("sort_order_type");
    }
}
