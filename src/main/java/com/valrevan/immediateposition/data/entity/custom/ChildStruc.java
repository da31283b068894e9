/*
 * Describes one node of a hierarchy: its name, id, device counts and whether it has children. The
 * type and code fields are private behind accessors, while the rest are public fields read
 * directly.
 */
package com.valrevan.immediateposition.data.entity.custom;

public class ChildStruc {
    private String objectType;
    private String entType;
    private String userType;
    private String code;
    public String name;
    public String id;
    /**
     * Both device counts are Strings, so callers must parse them before doing arithmetic and
     * expect null when unset.
     */
    public String allDeviceCount;
    public String deviceCount;
    public boolean hasChild;

    public String getObjectType() {
        return objectType;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    public String getEntType() {
        return entType;
    }

    public void setEntType(String entType) {
        this.entType = entType;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
