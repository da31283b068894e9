/*
 * Carries the many values shared across dealer user screens as public, mutable fields, and exposes
 * one shared instance through instance(). Any caller can change a field on that instance and every
 * other caller of instance() sees the change. The constructors stay public, so separate instances
 * can also be made.
 */
package com.valrevan.immediateposition.data.entity.user;

import com.valrevan.immediateposition.data.entity.car.Device;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DealerUser {
    public String message;
    public boolean isShowCheckbox;
    public String superiorCustomer;
    public String allDeviceCount;
    public String deviceCount;
    public long userId;
    /**
     * Both collections start empty rather than null, so callers can add to them at once. The
     * LinkedHashMap keeps devices in the order they were put.
     */
    public List<String> list = new ArrayList<>();
    public Map<String, Device> deviceList = new LinkedHashMap<>();
    /**
     * ActivityType, a String, and activityType, an int, are two separate fields that differ only
     * in case.
     */
    public String ActivityType;
    public boolean isShowDealerCheck;
    public String userNameRenewal;
    public String batchRenewalImeis;
    public boolean isCheckBoxEnable;
    public String trackSwitch;
    public String playSwitch;
    public String selectSuperiorLeadersId;
    public int batchRenewalUserId;
    public int batchSalesUserId;
    public int batchTransferUserId;
    public String batchTransferCurrentName;
    public boolean isDiss;
    public int renewalCardType;
    public int transferImportUserType;
    public int pointHistoryType;
    public String userType;
    public int activityType;
    public String userNameSales;
    public String userNameTransfer;

    public DealerUser() {
    }

    public DealerUser(String message) {
        this.message = message;
    }

    /**
     * Created when the class is loaded and never replaced. instance() therefore returns the same
     * object each time, and its fields persist until something overwrites them.
     */
    private static final DealerUser INSTANCE = new DealerUser();

    public static DealerUser instance() {
        return INSTANCE;
    }
}
