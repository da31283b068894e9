package com.valrevan.immediateposition.data.entity.user;

public class DealerUser {
    public String message;
    public boolean isShowCheckbox;
    public String superiorCustomer;
    public long userId;
    public String list;
    public String ActivityType;
    public boolean isShowDealerCheck;
    public String userNameRenewal;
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

    private static final DealerUser INSTANCE = new DealerUser();

    public static DealerUser instance() {
        return INSTANCE;
    }
}
