package com.valrevan.immediateposition.data.entity.user;

public class User {
    public String objectId;
    private boolean superAdmin;
    public String userName;
    public String imageUrl;
    public long userId;
    public String password;
    public String token;
    public int userType;
    public int entType;
    public String nickName;
    public String currentName;
    public String linkMan;
    public String linkPhone;
    public String email;
    public String address;
    public boolean rootEntEmployee;
    public String entId;
    public String timeScale;

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public boolean isSuperAdmin() {
        return superAdmin;
    }

    public void setSuperAdmin(boolean superAdmin) {
        this.superAdmin = superAdmin;
    }
}
