package com.valrevan.immediateposition.ui.widget.monitor;

/**
 * Describe: 设备监控状态监听
 */
public interface MonitorStateListener {

    //开关路况
    void onTrafficChanged(boolean isOn);

    //是否显示车牌号
    void onShowPlateNumberChanged(boolean isShow);

    //是否显示兴趣点
    void onPoiChanged(boolean isShow);

    //开关点聚合
    void onClusterChanged(boolean open);

    //是否显示设备名称
    void onShowDeviceNameChanged(boolean open);

    //切换卫星地图
    void onSatelliteMapSelected();

    //切换平面地图
    void onNormalMapSelected();

}
