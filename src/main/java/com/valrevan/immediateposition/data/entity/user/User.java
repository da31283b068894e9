package com.valrevan.immediateposition.data.entity.user;

import com.valrevan.immediateposition.data.entity.MenuItem;

import java.util.List;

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
    /** How the account logged in (2: with a device's number), kept as PosApp.loginType. */
    public int loginType;
    /** The menus the account may open (FunctionCache) and its permission keys (PermissionUtils). */
    public List<MenuItem> menuItems;
    public List<String> permissions;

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
