/*
 * Gson-mapped alarm switch for one car: whether the alarm of a given type is on, plus a string
 * value. A helper turns a type code into a Chinese display name.
 */
package com.valrevan.immediateposition.services.entities;

import com.google.gson.annotations.SerializedName;

public class AlarmSwitchState {
    @SerializedName("carId")
    public String carId;

    @SerializedName("isOpen")
    public boolean isOpen;

    @SerializedName("type")
    public int type;

    @SerializedName("value")
    public String value;

    /**
     * Codes 0 through 6 each map to a fixed label. Any other code, such as 7 or -1, matches no
     * case and returns the default unknown label.
     */
    public static final String resolveName(int type) {
        String typeName = "未知";
        switch (type) {
            case 0:
                typeName = "震动告警";
                break;
            case 1:
                typeName = "断电告警";
                break;
            case 2:
                typeName = "低电告警";
                break;
            case 3:
                typeName = "SOS求救";
                break;
            case 4:
                typeName = "超速告警";
                break;
            case 5:
                typeName = "出围栏告警";
                break;
            case 6:
                typeName = "位移告警";
                break;
        }
        return typeName;
    }
}
