package com.valrevan.immediateposition.data.entity.device

/**
 * Every field is nullable. Mileages and nextMileage are Int here, unlike the string mileages in
 * MileageMaintenanceBean.
 */
data class MileageMaintenanceMsgBean(
    var carId:String?,  //车辆id
    var createTime:String?,    //数据创建时间
    var machineName:String?,   //设备名
    var maintainMsgId:String?,   //保养id
    var mileages:Int?,    //当前里程
    var nextMileage:Int?,   //保养下次保养里程
    var nextTime:String?,   //下次保养时间
    var readFlag:Boolean?,    //是否已读
    var remark:String?,  //备注
    var state: Int?,     //处理标识
    var userId:Int?,        //用户id
    var userType:Int?        //用户类型
)
