package com.valrevan.immediateposition.services.entities;

import com.google.gson.annotations.SerializedName;

/**
 * Description : 位置坐标属性
 */
public class Position {

    //终端号
    @SerializedName("imei")
    private String imei;
    //原始坐标系类型
    @SerializedName("dataDt")
    private String dataDt;
    //定位坐标系类型
    @SerializedName("pointDt")
    private String pointDt;
    //定位坐标系
    @SerializedName("pointType")
    private String pointType;
    //经度
    @SerializedName("lon")
    private double lon;
    //纠偏经度
    @SerializedName("lonc")
    private double lonc;
    //纬度
    @SerializedName("lat")
    private double lat;
    //纠偏纬度
    @SerializedName("latc")
    private double latc;
    //海拔
    @SerializedName("altitude")
    private double altitude;
    //速度
    @SerializedName("speed")
    private double speed;
    //扩展数据
    @SerializedName("exData")
    private String exData;
    /**
     * bit.0 ACC状态
     * bit.1 定位标志
     * bit.2-3 南北纬和东西经，纬度位：bit2=0为北纬，bit2=1为南纬；经度位bit3=0为东经，bit3=1，为西经
     * bit.4-7 保留
     * bit.8 是否已欠费
     * bit.9-31 省略-state
     */
    @SerializedName("status")
    private String status;
    /**
     * bit-0 紧急报警，触动报警开关后触发
     * bit1 超速报警
     * 位2：进入围栏区域内（0否，1是）
     * 位3：进入标注区域（0否，1是）
     * 位4：请示区域（0否，1是）
     * 位5：离开标注区域（0否，1是）
     * 位6：GPS模块故障报警（1故障，0正常）
     * 位7：为开路报警，0为终端路，1为断路
     * 位8：为短路报警，0为终端路，1为断路
     * 位9：进入盲区（0否，1是）
     * 位10：位移报警 ，靠盐号和gps精准定位
     * 位11：骑行报警（1报警，0关闭）
     * 位12：保留
     * 位13：震动报警
     * 位14:保留
     * 位15：拆除报警
     * 位16：块石模块检测到有卫星报警
     * 位17：保留
     * 位18：保留
     * 位19：超时停车报警
     * 位20：异常震动
     * 位21：进入围栏区域，09版本中2/3/4/5共用bit2位
     * 位22：离开围栏区域，09版本中共用bit2位
     * 位23：进入盲区，09版本中位bit9的报警
     * 位24：离开盲区，09版本中位bit9的报警
     * 位25-31：保留
     */
    @SerializedName("alarm")
    private String alarm;
    /**
     * dir is a String here, while Status and History hold dir as an int.
     */
    @SerializedName("dir")
    private String dir;
    //备注信息
    @SerializedName("remark")
    private String remark;


    /**
     * Only getters are exposed, and nothing in this class writes the fields apart from Gson, so
     * callers get read-only values.
     */
    public String getImei() {
        return imei;
    }

    public String getDataDt() {
        return dataDt;
    }

    public String getPointDt() {
        return pointDt;
    }

    public String getPointType() {
        return pointType;
    }

    public double getLon() {
        return lon;
    }

    public double getLonc() {
        return lonc;
    }

    public double getLat() {
        return lat;
    }

    public double getLatc() {
        return latc;
    }

    public double getAltitude() {
        return altitude;
    }

    public double getSpeed() {
        return speed;
    }

    public String getDir() {
        return dir;
    }

    /**
     * status and alarm arrive as text. The bit layouts documented on those fields apply only after
     * the caller parses them into a number.
     */
    public String getStatus() {
        return status;
    }

    public String getAlarm() {
        return alarm;
    }

    public String getExData() {
        return exData;
    }

    public String getRemark() {
        return remark;
    }
}
