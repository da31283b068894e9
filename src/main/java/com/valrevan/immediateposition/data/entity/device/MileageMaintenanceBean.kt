package com.valrevan.immediateposition.data.entity.device

/**
 * Mileages and times are kept as strings, and mileages is the only read-only field. disable,
 * invalid and notice are non-null, so every instance must supply them.
 */
data class MileageMaintenanceBean(
    var carId:String?,  //车辆id
    var createTime:String?,    //数据创建时间
    var disable:Boolean,       //是否禁用
    var imei:String?,   //imei
    var invalid:Boolean,       //是否失效
    var machineName:String?,   //设备名
    var maintenanceId:String?,   //保养id
    val mileages:String?,  //总里程
    var nextMileage:String?,   //保养下次保养里程
    var nextTime:String?,    //保养下次保养时间
    var notice:Boolean,    //是否通知
    var preMileage:String?,    //上次保养里程
    var preTime:String?,   //保养上次保养时间
    var remark:String?,  //备注
    var state: String?,     //处理标识
    var updateTime:String?,    //数据更新时间
    var userId:String?,        //用户id
    var userType:String?        //用户类型
) {
    var type: Int = 0   //保养类型
    var maintenanceStatus: Int = 0   //保养状态
    var pushEndUser: Int = 0   //是否推送给终端用户：1=推送

    /** A new, empty setting, filled in by AddMaintainActivity. */
    constructor() : this(null, null, false, null, false, null, null, null, null, null, false, null, null, null, null, null, null, null)
}
